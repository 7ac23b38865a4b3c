package com.ixvano.android.msg.provisioning.rcspromotion

/**
 * Reuses the promotion screen unchanged under a separate activity class.
 */
class RcsPromotionTabletActivity : com.ixvano.android.msg.provisioning.rcspromotion.RcsPromotionActivity()
