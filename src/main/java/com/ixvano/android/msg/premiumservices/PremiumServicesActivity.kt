package com.ixvano.android.msg.premiumservices

import com.ixvano.android.msg.FragmentHostActivity

/** The premium services the user can subscribe to (`unnamed.PremiumServicesFragment`). */
class PremiumServicesActivity : FragmentHostActivity() {

    init {
        logTag = "PremiumServicesActivity"
    }

    override val fragmentClassName: String? = "unnamed.PremiumServicesFragment"
}
