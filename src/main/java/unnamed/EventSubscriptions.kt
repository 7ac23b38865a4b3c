package unnamed

import com.dortatra.wcl.EventSubscription

/** Ends COMLib event subscriptions that may not have been made. */
object EventSubscriptions {

    /** Ends the subscription, if there is one. */
    @JvmStatic
    fun unsubscribe(subscription: EventSubscription?) {
        subscription?.unsubscribe()
    }

    /** Ends a subscription to history events, if there is one. */
    @JvmStatic
    fun unsubscribeHistory(subscription: EventSubscription?) {
        unsubscribe(subscription)
    }
}
