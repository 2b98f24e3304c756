/*
 * Checks a Volley string response and logs an error unless the body is exactly the quoted JSON
 * string "send"; a null body also counts as failure.
 */
package app.common;

import android.util.Log;

import com.android.volley.Response;

public final class ActionLogCallback implements Response.Listener<String> {

    public static final ActionLogCallback INSTANCE = new ActionLogCallback();

    @Override
    public void onResponse(String responseStr) {
        if (responseStr == null || !responseStr.equals("\"send\"")) {
            Log.e("InternetHelper", "ActionLog fail, response = " + (responseStr == null ? "null" : responseStr));
        }
    }
}
