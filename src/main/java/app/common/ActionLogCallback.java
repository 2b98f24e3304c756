package app.common;

import android.util.Log;

import f.a.b.l_2;

/**
 * Treats a response as success only when it equals the JSON string literal "send", quotes
 * included; anything else is logged.
 */
public final class ActionLogCallback implements l_2.b_2 {

    public static final ActionLogCallback INSTANCE = new ActionLogCallback();

    @Override
    public void a(Object response) {
        String responseStr = (String) response;
        if (responseStr == null || !responseStr.equals("\"send\"")) {
            Log.e("InternetHelper", "ActionLog fail, response = " + (responseStr == null ? "null" : responseStr));
        }
    }
}
