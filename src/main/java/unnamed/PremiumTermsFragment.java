/*
 * Shows a premium service's terms and conditions with reject and accept buttons and a toolbar.
 * onCreateView inflates the layout, then onActivityCreated fills it from the service passed in the
 * arguments. The text and buttons are set only when the availability check passes, while the
 * toolbar is set whenever a view exists.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.witsoftware.wmc.uicomponents.font.FontTextView;

public final class PremiumTermsFragment extends ActivityContextHolder
{
  
  public PremiumTermsFragment()
  {
    logTag = "PremiumServicesTermsAndConditionsFragment";
  }
  
  @Override
  public final void onActivityCreated(Bundle bundle)
  {
    super.onActivityCreated(bundle);
    if (ActivityStateChecker.isAvailable(this))
    {
      // The arguments must hold the service under this key, or reading its terms fails.
      PremiumService premiumService = (PremiumService) getArguments().getParcelable(".intent.extra.EXTRA_PREMIUM_SERVICE");
      
      FontTextView textView = (FontTextView) getView().findViewById(R.id.wmc_dialog_message);
      textView.setText(premiumService.terms);
      //Reject
      FontTextView reject = (FontTextView) getView().findViewById(R.id.tv_reject);
      reject.setVisibility(View.VISIBLE);
      reject.setText(R.string.terms_and_conditions_reject);
      reject.setOnClickListener(new FragmentClickListener(this, 1));
      //Accept
      FontTextView accept = (FontTextView) getView().findViewById(R.id.tv_accept);
      accept.setVisibility(View.VISIBLE);
      accept.setText(R.string.terms_and_conditions_accept);
      // The accept listener receives the service instance, while the reject listener gets only the
      // fragment.
      accept.setOnClickListener(new ServiceClickListener(this, premiumService, 1));
    }
    if (getView() != null)
    {
      CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
      toolbar.setTitle(R.string.terms_and_conditions_text);
      // The toolbar action in slot 0 is handled by a listener of kind 2 on this fragment.
      toolbar.setAction(0, new ToolbarClickListener(this, 2));
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
  {
    return inflater.inflate(R.layout.premium_services_terms_fragment, group, false);
  }
}
