/*
 * Sends a one-time client registration to the server. It bumps a stored attempt counter, then
 * builds a JSON body from DeviceInfo's map plus install time, any stored campaign string, the
 * caller's source and the attempt count. It queues that body as a POST on the shared request
 * queue.
 */
package app.common

import android.content.Context
import android.util.Log
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.mixerbox.weather.R
import org.json.JSONException
import org.json.JSONObject

object CommonRegistrar {
    var registered = false
    fun register(context: Context, utmFrom: String) {
        // The flag is set before the request is built, so later calls in the same process return
        // here even if the request fails. It is held only in memory and is not persisted.
        if (registered) {
            return
        }
        registered = true
        Log.d("CommonLib", "Register utmFrom = $utmFrom")
        val contextHolder = ContextHolder(context)
        val libPreferences = context.getSharedPreferences(context.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE)
        // The body carries the count read before the increment: the first call on a fresh install
        // sends 0 and stores 1, and the next process sends 1.
        val retryTime = libPreferences.getInt(context.getString(R.string.pref_key_retryTime), 0)
        libPreferences.edit().putInt(context.getString(R.string.pref_key_retryTime), retryTime + 1).apply()
        val requestBody = JSONObject(DeviceInfo.buildClientInfo(context))
        val sharedPreferences = context.getSharedPreferences(context.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE)
        var installedTime = sharedPreferences.getLong(context.getString(R.string.pref_key_Installed_Time), -1L)
        // With no stored install time, the current time is sent, but it is not written back here,
        // so each such call sends a new value.
        if (installedTime == -1L) {
            installedTime = System.currentTimeMillis()
        }
        val utmString = sharedPreferences.getString(context.getString(R.string.pref_key_UTM_String), null)
        // If any put throws, the remaining fields are skipped and the request is still sent with
        // what was already added.
        try {
            requestBody.put("installedTime", installedTime)
            if (utmString != null) {
                requestBody.put("utmString", utmString)
            }
            requestBody.put("utmFrom", utmFrom)
            requestBody.put("retryTime", retryTime)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.d("CommonLib", "Register: requestBody = $requestBody")
        val holder = ListenerHolder(contextHolder)
        val request: Request<*> = JsonObjectRequest(Request.Method.POST,
                "https://client-api.example/prod/client/register",
                requestBody, ResponseListener(holder), VolleyErrorLogger.INSTANCE)
        // The queue instance is obtained with the application context rather than the caller's
        // context.
        RequestQueueManager.getInstance(context.applicationContext).addToQueue(request)
    }
}
