package unnamed;

/**
 * Base of the toolbar screens whose toolbar logo is loaded in the background and put on the
 * toolbar when it is ready (through an {@link ApduChannel} made for the screen).
 */
public abstract class LogoFragment extends ToolbarFragment implements ChannelOwner {
}
