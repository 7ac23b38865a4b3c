package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import androidx.annotation.StyleRes
import com.dortatra.wcl.COMLibApp

/** Writes the name of a contact as shown in titles, in a text style when one is given. */
class ContactNameFormatter {

    /** The contact and the text style of its name. */
    class Params : ContactNameResolver.Params() {
        @StyleRes
        var textStyle: Int = 0
            @JvmName("assignTextStyle") private set

        fun setTextStyle(@StyleRes style: Int) {
            textStyle = style
        }
    }

    /** The name of the contact of [params], styled. */
    fun format(params: Params): CharSequence {
        val name = ContactNames.resolve(params, "params", params)
        if (params.textStyle == 0) {
            return name
        }
        val styled = SpannableString(name)
        styled.setSpan(TextAppearanceSpan(COMLibApp.getContext(), params.textStyle), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return styled
    }
}
