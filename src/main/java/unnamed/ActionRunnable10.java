/*
 * Runs one of two posted actions chosen by kind, casting target to the type that kind expects, so
 * each kind must be paired with the matching target. Kind 0 refreshes a chat fragment's input and
 * attachment state, and any other kind applies a local or non-local switch to a provisioning
 * manager. The flag means "play the animation" in the first case and "is local" in the second.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.witsoftware.wmc.lottiewrapper.components.WMCLottieView;

public final class ActionRunnable10 implements Runnable
{
  public final int kind;
  public final Object target;
  public final boolean flag;

  public ActionRunnable10(int kind, Object target, boolean flag)
  {
    this.kind = kind;
    this.target = target;
    this.flag = flag;
  }

  @Override
  public final void run()
  {
    switch (kind)
    {
      case 0:
      {
        // Here the target is a ConnectionStateCallback, and only its fragment is used.
        BaseChatFragment session = ((ConnectionStateCallback) target).$fragment;
        if (flag)
        {
          BaseChatInputFragment am = session.getInputFragment();
          if (am == null)
          {
            // A missing input fragment is only logged; the send-state and location steps below
            // still run.
            SmsConcatenationSetting.logException("InputFormFragment not available!");
          }
          else
          {
            View animationView = am.animationView;
            if (animationView instanceof WMCLottieView)
            {
              ((WMCLottieView) animationView).playAnimation();
            }
          }
        }
        // The input fragment is looked up again whatever the flag, so send enablement is refreshed
        // even when no animation plays; send stays disabled while the input is empty.
        BaseChatInputFragment am = session.getInputFragment();
        if (am != null)
        {
          am.setSendEnabled(!am.isInputEmpty());
        }
        AnimatorHolder py = session.animatorHolder;
        if (py != null)
        {
          // The location panel is shown again only when the animator holder exists and is not
          // expanded and the attachment panel's state type is "LOCATION".
          if (!py.isExpanded())
          {
            AttachmentPanel panel = session.getAttachmentPanel();
            if (panel != null)
            {
              AttachmentPanel.State state = panel.state;
              if (state != null && state.type.equals("LOCATION"))
              {
                session.showLocationPanel();
              }
            }
          }
        }
        break;
      }
      default:
      {
        ProvisioningManagerImpl c = (ProvisioningManagerImpl)target;
        boolean b = flag;
        // Account tracking runs only when switching to non-local; an empty public identity returns
        // early and also skips the isLocal update below.
        if (!b)
        {
          c.getClass();
          String identity = ConfigManager.instance.getString("/application/public_user_identity_list/public_user_identity", "");
          if (TextUtils.isEmpty(identity))
          {
            AppLog.debug("ProvisioningManagerImpl", "onConfigurationUpdated.post", "Config has not a defined account.");
            return;
          }
          String lastUsername = PreferenceStore.getInstance(true).getString("last_config_username", "");
          // A differing stored username is replaced by the new identity, and the new-account flag
          // is set.
          if (!TextUtils.equals(lastUsername, identity))
          {
            AppLog.debug("ProvisioningManagerImpl", "onConfigurationUpdated.post", DialogMessageFormatter.concat("New account old=", lastUsername, " | new=", identity));
            PreferenceStore.getInstance(true).putString("last_config_username", identity);
            PreferenceStore.getInstance(true).putBoolean("new_account_registered", true);
          }
        }
        // Configuration is reapplied only when isLocal actually changes, so a repeated post with
        // the same flag applies nothing.
        if (c.isLocal != b)
        {
          LogHelper.logWithFlag((new StringBuilder("isLocal=")).append(b).append(" | wasLocal="), c.isLocal, "ProvisioningManagerImpl", "onConfigurationUpdated.post");
          c.isLocal = b;
          c.applyConfiguration(c.getConfiguration(), true);
        }
        break;
      }
    }
  }
}
