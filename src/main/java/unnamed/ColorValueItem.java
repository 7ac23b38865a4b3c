package unnamed;

/** A colour of a colour picker list. */
public final class ColorValueItem extends ColorItem {

    public final int color;

    public ColorValueItem(int color) {
        super(Type.COLOR);
        this.color = color;
    }
}
