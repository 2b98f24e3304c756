package app.common;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

public class JsonPostRequest extends StringRequest {

    public final JSONObject body;

    public JsonPostRequest(
            RequestRetryPolicy retryPolicy,
            int method,
            String url,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener,
            JSONObject requestBody) {
        // requestBody must be non-null; getBody() serializes it again on each call.
        super(method, url, listener, errorListener);
        this.body = requestBody;
    }

    // Body type for POST Request
    @Override
    public byte[] getBody() {
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        return body.toString().getBytes();
    }

    // Header type for POST Request
    @Override
    public String getBodyContentType() {
        return "application/json";
    }
}
