package unnamed;

/**
 * The custom-colour entry of a colour picker list: shown as the image {@link #icon}, it picks
 * {@link #color}, the colour the user made.
 */
public final class CustomColorItem extends ColorItem {

    /** The drawable resource id of the entry's image. */
    public final int icon;

    public int color;

    public CustomColorItem(int icon, int color) {
        super(Type.CUSTOM);
        this.icon = icon;
        this.color = color;
    }
}
