package unnamed;

/**
 * A state of a {@link StateMachine}; subclasses hold the data of the state and react to being
 * entered and left.
 */
public abstract class BaseState {
    protected final StateMachine stateMachine;

    public BaseState(StateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    /** Called when the machine enters this state. */
    public void onEnter() {
    }

    /** Called when the machine leaves this state. */
    public void onExit() {
    }
}
