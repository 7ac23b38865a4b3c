package unnamed;

/**
 * Shows in a chat's input form the technology the message being written goes with
 * ({@link #update}): the form takes the technology as the one it sends with and is drawn again.
 */
public final class TechIndicator {

    private final BaseChatInputFragment form;

    public TechIndicator(BaseChatInputFragment form) {
        this.form = form;
    }

    /** Shows {@code messagingTech} (and what the input writes for, {@code inputTech}) in the form. */
    public void update(TechPreference messagingTech, InputTech inputTech) {
        form.target = messagingTech;
        if (form.isAdded()) {
            form.refresh();
        }
    }
}
