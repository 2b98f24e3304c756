package app.common;

import android.util.Log;

import com.android.volley.VolleyError;

import f.a.b.l_2;

/**
 * Logs a Volley failure with its message and stack trace; it never rethrows.
 */
public final class VolleyErrorLogger implements l_2.a {

    public static final VolleyErrorLogger INSTANCE = new VolleyErrorLogger();

    @Override
    public void a(VolleyError error) {
        Log.e("TAG", error.getMessage(), error);
    }
}
