/*
 * Collects device, locale and app version details into a flat map that both the registration and
 * IAA requests use as the base of their bodies.
 */
package app.common

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import app.util.ActivityUtils
import java.util.HashMap
import java.util.Locale

object DeviceInfo {

    var cachedValue: String? = null

    /**
     * Build a Map with client info.
     *
     * @param context the context
     * @return Map with Client info.
     */
    fun buildClientInfo(context: Context): Map<String, Any?> {
        val appId = context.packageName
        val language = Locale.getDefault().language
        val country = Locale.getDefault().country
        // Language and country are joined with a hyphen, so language "en" and country "US" give
        // "en-US". A locale with no country leaves a trailing hyphen.
        val locale = "$language-$country"
        val versionCode = ActivityUtils.getVersionCode(context, -1)
        val uuid = Settings.Secure.getString(context.contentResolver,
                Settings.Secure.ANDROID_ID)
        var versionName = ""
        // If the package lookup fails, the stack trace is printed and versionName keeps its
        // initial value.
        try {
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val map = HashMap<String, Any?>()
        map["platform"] = "android"
        map["platformVersion"] = Build.VERSION.SDK_INT
        map["appId"] = appId
        map["uuid"] = uuid
        map["language"] = language
        map["locale"] = locale
        val countryInfo = ActivityUtils.getCountry(context)
        map["country"] = countryInfo
        map["versionName"] = versionName
        // versionCode is sent as a string, while platformVersion and commonLibVersion stay
        // integers.
        map["versionCode"] = versionCode.toString()
        map["commonLibVersion"] = 10909
        map["manufacturer"] = Build.MANUFACTURER
        map["model"] = Build.MODEL
        return map
    }
}
