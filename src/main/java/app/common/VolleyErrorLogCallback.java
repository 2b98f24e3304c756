/*
 * Logs each Volley error with its message and stack trace under the tag "TAG"; the shared INSTANCE
 * holds no state.
 */
package app.common;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorLogCallback implements Response.ErrorListener {

    public static final VolleyErrorLogCallback INSTANCE = new VolleyErrorLogCallback();

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", error.getMessage(), error);
    }
}
