/*
 * Handles a Volley JSON response to registration by setting the IsSuccessRegister flag in the
 * library preferences when the response reports success. The listener is read from the owner when
 * the response arrives, so a listener set or cleared after sending is what counts.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.mixerbox.weather.R;

import org.json.JSONObject;


public final class ResponseListener implements Response.Listener<JSONObject> {
    public final ListenerHolder owner;

    public ResponseListener(ListenerHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(JSONObject json) {
        ListenerHolder.Listener listener = owner.listener;
        if (listener == null) {
            Log.e("CommonLib", "Register: null JSON response.");
            return;
        }
        // Requires the listener to be a ContextHolder; any other Listener type throws
        // ClassCastException.
        final Context context = ((ContextHolder) listener).context;

        // A missing success field reads as false and nothing is written, so an earlier stored true
        // is never cleared here.
        if (json.optBoolean("success")) {
            SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.lib_shared_pref_name), 0);
            sp.edit()
                    .putBoolean(context.getString(R.string.pref_key_IsSuccessRegister), true)
                    .apply();
        }
    }
}
