package unnamed;

/** The controllers of a one-to-one chat screen ({@link ChatControllers}); its options carry its revoke controller. */
public class SingleChatControllers extends ChatControllers {

    /** What a one-to-one chat adds to its controllers: a {@link SingleChatRevokeController}. */
    public static class Options extends ChatControllers.Options {
    }
}
