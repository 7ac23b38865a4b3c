/*
 * Handles a click by branching on actionType, which is fixed at construction, and casting
 * targetInstance to the type that branch needs. A mismatched pair therefore fails with
 * ClassCastException only when the view is clicked. The branches open a profile-location choice
 * dialog, ask a group chat fragment to start a call, cancel a confirm dialog, close a sketch-map
 * host, or, for any other actionType, end the shared sketch session.
 */
package unnamed

import android.view.View
import com.ixvano.android.msg.R
import com.ixvano.android.msg.calls.sharedsketchandmap.SharedSketchAndMapManager
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleClose

class ClickActionListener2(
    private val targetInstance: Any,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                val fragment = targetInstance as ProfileEditFragment
                // The dialog offers three choices in this order: current city, choose a city on
                // the map, and none. show then attaches the dialog to the fragment.
                DialogBuilder("com.ixvano.android.msg.MY_PROFILE_SELECT_LOCATION").apply {
                    title = R.string.my_profile_location.toString()
                    addChoice(
                        ChoiceFactory.create(
                            "com.ixvano.android.msg.MY_PROFILE_LOCATION_CURRENT_CITY",
                            "id",
                            "com.ixvano.android.msg.MY_PROFILE_LOCATION_CURRENT_CITY"
                        ).apply {
                            label = R.string.my_profile_location_current_city.toString()
                        }
                    )
                    addChoice(
                        ChoiceBuilder("com.ixvano.android.msg.MY_PROFILE_LOCATION_CHOOSE_CITY_ON_MAP").apply {
                            label = R.string.my_profile_location_choose_city_on_map.toString()
                        }
                    )
                    addChoice(
                        ChoiceBuilder("com.ixvano.android.msg.MY_PROFILE_LOCATION_NONE").apply {
                            label = R.string.my_profile_location_none.toString()
                        }
                    )
                    show(fragment)
                }
            }


            1 -> {
                val item = targetInstance as ChatMessageGroupChatInvitationItem
                // Throws ClassCastException unless the item's listener is a GroupChatFragment.
                val listener = item.listener as GroupChatFragment
                listener.requestCall(true)
            }

            2 -> {
                val fragment = targetInstance as ConfirmDialogFragment
                // Throws NullPointerException if the fragment has no dialog when the click
                // arrives.
                fragment.dialog!!.cancel()
            }

            3 -> {
                (targetInstance as SketchMapHost).close()
            }

            else -> {
                (targetInstance as View).isEnabled = false
                // Runs for every actionType other than 0 to 3, including negative values, after
                // the target view is disabled. The manager singleton must be a
                // SharedSketchAndMapImpl or this cast throws.
                val manager: SharedSketchAndMapImpl =
                    SharedSketchAndMapManager.getInstance() as SharedSketchAndMapImpl
                AppLog.info("SharedSketchAndMapManager", "closeSharedSketchSession", "")
                manager.sendAction(EnrichedCallingSharedModuleClose())
            }
        }
    }
}
