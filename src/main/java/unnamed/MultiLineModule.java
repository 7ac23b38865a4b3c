package unnamed;

/**
 * The multi-line module (several phone lines on one account), as handed out by
 * {@link com.ixvano.android.msg.multiline.MultiLineManager#getInstance()}.
 */
public interface MultiLineModule extends FeatureModule {
}
