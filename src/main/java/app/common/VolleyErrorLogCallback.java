package app.common;

import android.util.Log;

import com.android.volley.VolleyError;

import f.a.b.l_2;

/**
 * Logs a Volley failure with its message and stack trace; the error is never passed on.
 */
public final class VolleyErrorLogCallback implements l_2.a {

    public static final VolleyErrorLogCallback INSTANCE = new VolleyErrorLogCallback();

    @Override
    public void a(VolleyError error) {
        Log.e("TAG", error.getMessage(), error);
    }
}
