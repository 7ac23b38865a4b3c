package unnamed;

/**
 * The multi-line module when multi-line is off: the account has its one line only.
 */
public final class MultiLineManagerDisabledImpl implements MultiLineModule {

    @Override
    public String toString() {
        return "MultiLineManagerDisabledImpl";
    }
}
