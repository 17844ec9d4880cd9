/*
 * Adapts the library's JSON response callbacks, which carry a status code and headers, to shorter
 * hooks that take only the body. Each overridden callback calls the matching short hook first and
 * then the superclass method. Every hook is empty by default, so a subclass overrides just the
 * cases it handles. Failures go through a two-argument form holding the throwable, which by
 * default drops it and forwards only the body.
 */
package net.lanvarel.bintu.bintusdk.handler;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonHttpResponseHandlerAdapter extends JsonHttpResponseHandler {
    public JsonHttpResponseHandlerAdapter() {}

    public JsonHttpResponseHandlerAdapter(String encoding) {
        super(encoding);
    }

    public JsonHttpResponseHandlerAdapter(boolean useRFC5179CompatibilityMode) {
        super(useRFC5179CompatibilityMode);
    }

    public JsonHttpResponseHandlerAdapter(String encoding, boolean useRFC5179CompatibilityMode) {
        super(encoding, useRFC5179CompatibilityMode);
    }

    /**
     * Override this form instead of the one-argument hook to see the throwable alongside the error
     * body.
     */
    public void onFailure(Throwable e, JSONArray errResponse) {
        onFailure(errResponse);
    }

    public void onFailure(Throwable e, JSONObject errResponse) {
        onFailure(errResponse);
    }

    public void onFailure(JSONArray errResponse) {}

    public void onFailure(JSONObject errResponse) {}

    public void onSuccess(String response) {}

    public void onSuccess(JSONArray response) {}

    public void onSuccess(JSONObject response) {}

    public void onFailure(String responseString){

    }

    public void onFailure(Throwable throwable, String responseString){
        onFailure(responseString);
    }

    /**
     * The short hook runs before the superclass method, here as in the object and string variants
     * below.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray array) {
        onSuccess(array);
        super.onSuccess(statusCode, headers, array);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject array) {
        onSuccess(array);
        super.onSuccess(statusCode, headers, array);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String array) {
        onSuccess(array);
        super.onSuccess(statusCode, headers, array);
    }

    /**
     * String failures also pass through onFailure(Throwable, String) before reaching
     * onFailure(String).
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
        onFailure(t, res);
        super.onFailure(statusCode, headers, res, t);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errResponse) {
        onFailure(e, errResponse);
        super.onFailure(statusCode, headers, e, errResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errResponse) {
        onFailure(e, errResponse);
        super.onFailure(statusCode, headers, e, errResponse);
    }
}
