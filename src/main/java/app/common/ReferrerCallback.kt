package app.common

import android.content.Context
import app.util.ActivityUtils

/**
 * Both the referrer and the error outcome are saved and trigger registration, while a disconnection
 * does neither.
 */
class ReferrerCallback(val context: Context) : ReferrerListener {
    override fun onReferrerReceived(referrer: String) {
        ActivityUtils.saveReferrer(context, referrer, true)
        CommonRegistrar.register(context, "service")
    }

    override fun onDisconnected() {
    }

    override fun onReferrerError(errorMessage: String) {
        // The error message is stored in place of a referrer, with false marking it as not a real
        // referrer.
        ActivityUtils.saveReferrer(context, errorMessage, false)
        CommonRegistrar.register(context, "service")
    }
}
