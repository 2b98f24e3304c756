package app.common;

import android.util.Log;

import com.android.volley.VolleyError;

import f.a.b.l_2;

/**
 * Shared stateless error listener; logs the error with its stack trace.
 */
public final class VolleyErrorLogger2 implements l_2.a {
    public static final VolleyErrorLogger2 INSTANCE = new VolleyErrorLogger2();

    @Override
    public final void a(VolleyError error) {
        Log.e("TAG", error.getMessage(), error);
    }
}
