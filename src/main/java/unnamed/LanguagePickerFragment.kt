/*
 * Lets the user pick a language from a JSON list and hands the choice back to the calling activity
 * as RESULT_OK. onCreateView creates the binding, onActivityCreated loads, sorts and attaches the
 * list, and filtering swaps only the adapter's items.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvano.android.msg.R
import com.ixvano.android.msg.locale.LocaleManager
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView
import java.io.File
import java.text.Collator

class LanguagePickerFragment : WmcBaseFragment(), LanguageSelectionListener, FragmentCallback {

	/**
	 * The full sorted list, which each filter searches; it stays empty if the file is empty or
	 * fails to parse.
	 */
	private var languages = listOf<LanguageItem>()
	private var pickerType: Int = 0
	lateinit var binding: LanguagePickerBinding

	init {
		logTag = "LanguagePickerFragment"
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		val activity = activity!!
		// Without the extra, pickerType stays 0 and the sticker languages load.
		if (activity.intent.hasExtra("com.ixvano.android.msg.intent.extra.EXTRA_LANGUAGE_PICKER_TYPE")) {
			pickerType = activity.intent.getIntExtra("com.ixvano.android.msg.intent.extra.EXTRA_LANGUAGE_PICKER_TYPE", 0)
		}
		// Picker type 1 lists the bot languages, any other type the sticker languages
		val fileName = if (pickerType == 1) "bots_languages.json" else "stickers_languages.json"
		val languagesJson = FileHelper.readFile(context!!, "languages" + File.separator + fileName)
		// An empty file leaves the list empty and attaches no adapter.
		if(languagesJson.isEmpty()) {
			return
		}
		(JsonConverter().fromJson(LanguageListResponse::class.java, languagesJson) as LanguageListResponse?)?.let {
			languages = it.getLanguages()
			val locale = ((LocaleManager.getInstance()) as AppLocaleProvider).getLocale()
			// A locale Collator sorts the names by the app language's rules rather than by raw
			// character codes.
			val comparator = LanguageNameComparator(Collator.getInstance(locale))
			languages = languages.sortedWith(comparator)

			val layoutManager = LinearLayoutManager(context)
			val adapter = LanguagePickerAdapter(this, languages)
			with (binding.recyclerView) {
				setLayoutManager(layoutManager)
				setAdapter(adapter)
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// The layout's root must be a ListRecyclerView, and it serves as both the binding's root
		// and its list.
		val rootView = inflater.inflate(R.layout.language_picker_fragment, null, false) as ListRecyclerView
		binding = LanguagePickerBinding(rootView, rootView)
		return binding.root
	}

	override fun onLanguageSelected(languageItem: LanguageItem) {
		val data = Intent()
		data.putExtra("SELECTED_LANGUAGE", languageItem)
		activity?.setResult(Activity.RESULT_OK, data)
		activity?.finish()
	}

	override fun filterLanguages(filter: String?) {
		// A null or empty filter restores the whole list.
		if(filter.isNullOrEmpty()) {
			showLanguages(languages)
			return
		}

		val filteredList = mutableListOf<LanguageItem>()
		for(itemInfo in languages) {
			// The match is case-sensitive: "eng" does not match "English".
			if(itemInfo.getName().contains(filter)) {
				filteredList.add(itemInfo)
			}
		}
		showLanguages(filteredList)
	}

	private fun showLanguages(languages: List<LanguageItem>) {
		// Only the adapter's items change, so languages keeps the full list for the next filter.
		val adapter = binding.recyclerView.getAdapter() as LanguagePickerAdapter
		adapter.items = languages
		adapter.notifyItemsChanged()
	}

}
