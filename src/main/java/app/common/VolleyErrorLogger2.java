package app.common;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shared stateless error listener; logs the error with its stack trace.
 */
public final class VolleyErrorLogger2 implements Response.ErrorListener {
    public static final VolleyErrorLogger2 INSTANCE = new VolleyErrorLogger2();

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("TAG", error.getMessage(), error);
    }
}
