/*
 * Performs a GET for a full URL and gives the caller a domain object. The URL is split into an
 * endpoint and a query map, and a Retrofit adapter is built for that endpoint. On success, the raw
 * body is parsed again with the stored converter into the GSON type, then turned into T by the
 * response processor. Errors from parsing or processing are reported through the caller's failure
 * callback rather than thrown.
 */
package uk.co.valroro.api;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;

import app.log2.DebugLog;

public class GenericRequestor<T, GSON> {

    public final Class<T> clazz;
    public final Class<GSON> gsonClazz;
    public final ResponseProcessor<T, GSON> responseProcessor;
    /**
     * The same builder is reused: each request sets a new endpoint on it before building.
     */
    public      RestAdapter.Builder         restAdapterBuilder;
    public Converter converter;

    public GenericRequestor(Class<T> clazz,
                            Class<GSON> gsonClazz,
                            ResponseProcessor<T, ?> responseProcessor,
                            Converter converter,
                            RestAdapter.Builder restAdapterBuilder) {
        this.clazz = clazz;
        this.gsonClazz = gsonClazz;
        this.restAdapterBuilder = restAdapterBuilder;
        this.converter = converter;
        // The processor is accepted with any source type and then cast; its second type argument
        // is not checked against gsonClazz.
        this.responseProcessor = (ResponseProcessor<T, GSON>) responseProcessor;
    }

    private void doGetSomething(String url, Callback<?> callback) {
        DebugLog.logEvent(url);
        Uri uri = Uri.parse(url);
        // Each parameter keeps only its first value, so for a query a=1&a=2 the map holds a=1.
        Map<String, String> query = new HashMap<>();
        for (String parameter : uri.getQueryParameterNames()) {
            query.put(parameter, uri.getQueryParameter(parameter));
        }
        // getPath returns the decoded path, so an encoded %23 comes back as '#'. It is encoded
        // again before the path becomes part of the endpoint.
        String path = uri.getPath().replaceAll("#", "%23");
        RestAdapter restAdapter = getHostAdapter(uri.getScheme() + "://" + uri.getHost() + path);
        DiscipleGetAnythingApi uriGetter = restAdapter.create(DiscipleGetAnythingApi.class);
        uriGetter.getSomething(query, callback);
    }

    public RestAdapter getHostAdapter(String discipleAPIUrl) {
        return restAdapterBuilder
                .setEndpoint(discipleAPIUrl)
                .build();
    }

    public void getSomething(String url, final Callback<T> callback) {
        // The typed value handed to this inner callback is not used; the body is read again from
        // requestResponse.
        doGetSomething(url, new Callback<GSON>() {
            @Override
            public void success(GSON callbackResponse, Response requestResponse) {
                T resultObject;
                try {
                    TypedInput response = requestResponse.getBody();
                    GSON gsonResponse = (GSON) converter.fromBody(response, gsonClazz);
                    DebugLog.logEvent(gsonResponse);
                    resultObject = responseProcessor.convert(gsonResponse);
                } catch (Throwable e) {
                    DebugLog.logObject(e);
                    e.printStackTrace();
                    callback.failure(RetrofitError.unexpectedError(requestResponse.getUrl(), e));
                    return;
                }
                // success is called outside the try, so an exception thrown by the caller's own
                // handler is not turned into a failure call.
                callback.success(resultObject, requestResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                DebugLog.logObject(error);
                callback.failure(error);
            }
        });
    }
}
