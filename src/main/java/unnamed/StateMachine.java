package unnamed;

import androidx.annotation.Nullable;

/**
 * Holds the current {@link BaseState} and moves between states, telling the old state it is left
 * and the new one it is entered.
 */
public class StateMachine {
    @Nullable
    private BaseState currentState;

    @Nullable
    public synchronized BaseState getCurrentState() {
        return currentState;
    }

    /** Leaves the current state, if any, and enters {@code state}. */
    public synchronized void transitionTo(@Nullable BaseState state) {
        BaseState previous = currentState;
        if (previous == state) {
            return;
        }
        if (previous != null) {
            previous.onExit();
        }
        currentState = state;
        if (state != null) {
            state.onEnter();
        }
    }
}
