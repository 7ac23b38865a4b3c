/*
 * BaseState bound to a StateMachine, with a public counter starting at zero.
 */
package unnamed;

public final class RetryState extends BaseState {

    public int count;

    public RetryState(final StateMachine state_machine) {
        super(state_machine);
    }
}
