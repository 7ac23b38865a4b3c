package unnamed

import android.text.InputFilter
import android.view.View
import android.widget.AdapterView
import com.dortatra.wcl.ServiceProvider
import com.ixvano.android.msg.provisioning.ui.ProvisioningLoginACSActivity
import java.util.Objects

/**
 * The service provider picked on the login screen becomes the selected one, and the number
 * input's length follows its international prefix.
 */
class ItemSelectedListener(@JvmField val activity: ProvisioningLoginACSActivity) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val provider = parent?.getItemAtPosition(position) as ServiceProvider? ?: return
        ProvisioningUserInput.selectedServiceProvider = provider
        val input = activity.binding.numberInput
        val max = PhoneNumberFormatter.maxLength(Objects.toString(input.text, ""), provider.internationalPrefix,
            CountryUtils.defaultCountry())
        input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
