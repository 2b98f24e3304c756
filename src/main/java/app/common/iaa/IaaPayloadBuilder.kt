/*
 * Builds the JSON body for an IAA request from stored preferences, the device info map and the
 * apps that are installed. buildIaaPayload reads counters, timestamps and history from the
 * library's preferences file. It keeps only those stored app ids that have a launcher activity on
 * the device, then adds the caller's flags. getPreferences opens the same preferences file that
 * the registrar uses.
 */
package app.common.iaa

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.common.DeviceInfo
import com.mixerbox.weather.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedHashMap

object IaaPayloadBuilder {
    @JvmField
    var currentDialog: BaseIaaDialog? = null

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(context.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE)
    }

    /**
     * Assemble the IAA payload
     *
     * @param context the context
     * @return JSON Object
     */
    fun buildIaaPayload(context: Context, fewIaa: Boolean, extra: JSONObject?): JSONObject {
        val preferences = getPreferences(context)
        val iaaHistory = preferences.getString(context.getString(R.string.iaa_history_json_name), "")
        val lastIaaTime = preferences.getLong(context.getString(R.string.pref_key_Last_IAA_Time), 0)
        // -1 is the "not set" default. The id is only sent when it is zero or more, as checked
        // near the end.
        val settingIaaId = preferences.getInt(context.getString(R.string.pref_key_setting_iaa_id), -1)
        var installApps: JSONArray? = JSONArray()
        val appIds = preferences.getString(context.getString(R.string.iaa_app_ids), "[]")
        val installedTime = preferences.getLong(context.getString(R.string.pref_key_Installed_Time), -1)
        var appIdsArr: JSONArray? = null
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        try {
            // If the stored text is not a JSON array, the exception skips the rest of the block:
            // appIdsArr stays null, installedApps stays empty and needCheckInstallAppsSize is
            // omitted.
            appIdsArr = JSONArray(appIds)
            val resolveInfoList = context.packageManager
                    .queryIntentActivities(mainIntent, 0)
            val arrlength = appIdsArr.length()
            if (arrlength > 0) {
                var i = 0
                // Each stored id is compared with every launcher activity's package and added
                // once, at the first match, in stored order. For ids ["a","b","c"] with launchers
                // from a and c, installedApps is ["a","c"] and needCheckInstallAppsSize is 3.
                do {
                    for (resolveInfo in resolveInfoList) {
                        // Compares against the activity's package name, whatever process it runs in.
                        val pkgStr = resolveInfo.activityInfo.packageName
                        if (appIdsArr.getString(i) == pkgStr) {
                            installApps!!.put(pkgStr)
                            break
                        }
                    }
                } while (++i < arrlength)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val runCount = preferences.getInt(context.getString(R.string.pref_key_Run_Count), 0)
        val lastIaaRunCount = preferences.getInt(context.getString(R.string.pref_key_Last_IAA_Run_Count), 0)
        // LinkedHashMap keeps the device info keys first, followed by the fields below in
        // insertion order.
        val requestBodyMap: MutableMap<String?, Any?> = LinkedHashMap(DeviceInfo.buildClientInfo(context))
        requestBodyMap["lastIAATime"] = lastIaaTime
        requestBodyMap["fewIAA"] = fewIaa
        requestBodyMap["installedApps"] = installApps
        requestBodyMap["installedTime"] = installedTime
        if (appIdsArr != null) {
            requestBodyMap["needCheckInstallAppsSize"] = appIdsArr.length()
        }
        // The history is sent as the raw stored string, under a key taken from a string resource.
        // extra is sent as its JSON text, not as a nested object.
        requestBodyMap[context.getString(R.string.iaa_history_json_name)] = iaaHistory
        requestBodyMap["runCount"] = runCount
        requestBodyMap["lastIAARunCount"] = lastIaaRunCount
        if (extra != null) {
            requestBodyMap["extra"] = extra.toString()
        }
        if (settingIaaId >= 0) {
            requestBodyMap["settingIaaId"] = settingIaaId
        }
        return JSONObject(requestBodyMap)
    }
}
