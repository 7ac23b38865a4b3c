package unnamed;

public final class BufferProvider extends MessageJunkFilter {
    @Override
    public final DialogTextConfig buildConfig() {
        return new DialogTimeViewType(4);
    }
}
