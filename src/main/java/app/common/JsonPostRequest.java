package app.common;

import org.json.JSONObject;

import f.a.b.l_2;
import f.a.b.p.k_2;

public class JsonPostRequest extends k_2 {

    public final JSONObject body;

    public JsonPostRequest(
            RequestRetryPolicy rr,
            int method,
            String url,
            l_2.b_2 listener,
            l_2.a errorListener,
            JSONObject requestBody) {
        // requestBody must be non-null; f() serializes it again on each call.
        super(method, url, listener, errorListener);
        this.body = requestBody;
    }

    // Body type for POST Request
    @Override
    public byte[] f() {
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        return body.toString().getBytes();
    }

    // Header type for POST Request
    @Override
    public String g() {
        return "application/json";
    }
}
