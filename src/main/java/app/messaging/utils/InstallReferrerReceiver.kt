/*
 * Handles the Play Store install-referrer broadcast by URL-decoding the referrer extra, splitting
 * it into key/value pairs and passing the resulting map to DeepLinkStore.
 */
package app.messaging.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import mob.llh.dat.deeplink.DeepLinkStore
import timber.log.Timber
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class InstallReferrerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null)
            return

        var referrer = intent.getStringExtra("referrer")

        // Only the INSTALL_REFERRER action with a non-empty referrer is handled; any other
        // broadcast is ignored.
        if ("com.android.vending.INSTALL_REFERRER" == intent.action && !TextUtils.isEmpty(referrer)) {
            try {
                // If decoding fails, the raw referrer is kept and parsing still goes ahead.
                referrer = URLDecoder.decode(referrer, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                Timber.e(e, "An error occurred while parsing install referrer")
            }

            val referralParams = HashMap<String, String>()

            try {
                val parts = referrer!!.split("&").toTypedArray()

                for (part in parts) {
                    val field = part.split("=").toTypedArray()

                    // A parameter without a value is recorded as "AndroidApp"
                    if (field.size == 1)
                        referralParams[field[0]] = "AndroidApp"
                    else if (field.size == 2 && field[1] != "(not set)")
                        referralParams[field[0]] = field[1]
                }
            } catch (e: Exception) {
                Timber.e(e, "An error occurred while parsing install referrer")
            }

            // The map is saved even when parsing threw part-way, so it may be empty or partly
            // filled.
            DeepLinkStore.instance.saveReferralParams(referralParams)
        }
    }
}
