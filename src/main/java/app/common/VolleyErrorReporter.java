/*
 * Shared error listener that logs each Volley failure's message and stack trace under the tag
 * "TAG", with no retry.
 */
package app.common;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorReporter implements Response.ErrorListener {
    public static final VolleyErrorReporter INSTANCE = new VolleyErrorReporter();

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("TAG", error.getMessage(), error);
    }
}
