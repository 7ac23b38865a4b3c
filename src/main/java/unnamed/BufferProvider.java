/*
 * Supplies the dialog text config as a DialogTimeViewType built with 4.
 */
package unnamed;

public final class BufferProvider extends DialogConfigProvider {
    @Override
    public final DialogTextConfig buildConfig() {
        return new DialogTimeViewType(4);
    }
}
