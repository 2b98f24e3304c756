package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.telephony.TelephonyManager
import com.android.installreferrer.api.InstallReferrerClient
import com.mixerbox.weather.R
import java.util.Locale

object ActivityUtils {
    /** The client MainActivity connects; InstallReferrerHandler reads the referrer from it. */
    @JvmField
    var referrerClient: InstallReferrerClient? = null

    @JvmStatic
    fun getVersionCode(context: Context, defaultValue: Int): Int = try {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        defaultValue
    }

    /** The SIM's country, else the locale's, e.g. "TW". */
    @JvmStatic
    fun getCountry(context: Context): String {
        // The service can be missing, for example on a device without telephony. Null and an empty
        // ISO code both fall back to the locale.
        val simCountry = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.simCountryIso
        // The locale's country is returned as it is and may be empty. The SIM code is uppercased
        // to match it.
        return if (simCountry.isNullOrEmpty()) Locale.getDefault().country else simCountry.uppercase(Locale.US)
    }

    /**
     * Stores the referrer (or the error tag standing in for it) as the UTM string that MainActivity
     * checks and CommonRegistrar sends.
     */
    @JvmStatic
    fun saveReferrer(context: Context, referrer: String, @Suppress("UNUSED_PARAMETER") isReferrer: Boolean) {
        // isReferrer is ignored. apply writes to disk later, but a read in this process sees the
        // new value at once.
        context.getSharedPreferences(context.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE).edit()
            .putString(context.getString(R.string.pref_key_UTM_String), referrer).apply()
    }

    /** Opens the store page of appId, in the store app if there is one. */
    @JvmStatic
    fun openAppPage(activity: Activity, appId: String) {
        try {
            // market: needs a store app. Without one, startActivity throws
            // ActivityNotFoundException and the web page is tried instead.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId")))
        } catch (e: ActivityNotFoundException) {
            // This second start is not caught, so if no app handles the web URL either, the
            // exception reaches the caller.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appId")))
        }
    }

    @JvmStatic
    fun isActivityAlive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
