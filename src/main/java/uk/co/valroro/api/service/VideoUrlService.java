/*
 * Resolves a video URL for a Long id. Redirect following on the injected OkHttpClient is switched
 * off before the DiscipleApi call, so a redirect reply reaches the catch block as a RetrofitError,
 * and the URL is read from its Location header. A normal return value is used as it is, and an
 * error without that header is logged and rethrown. Redirect following is switched back on both on
 * the success path and before the rethrow.
 */
package uk.co.valroro.api.service;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RetrofitError;
import retrofit.client.Header;

import uk.co.valroro.api.DiscipleApi;

import app.log2.DebugLog;

public class VideoUrlService extends BaseService<String, Long> {

    public DiscipleApi discipleApi;

    public OkHttpClient okHttpClient;

    @Override
    public String doWork(Long argument) {

        String videoUrl;
        // Without this, the client would follow the redirect itself, and the target address
        // carried in the Location header would never be seen here.
        okHttpClient.setFollowRedirects(false);
        try {
            videoUrl = discipleApi.getVideoUrl(argument);
        } catch (RetrofitError e) {
            videoUrl = getRedirectUrl(e);
            if (videoUrl == null) {
                DebugLog.e("Cant get video url");
                // Redirect following is turned back on before the throw so the shared client
                // does not keep setFollowRedirects(false).
                okHttpClient.setFollowRedirects(true);
                throw e;
            }
        }
        okHttpClient.setFollowRedirects(true);
        return videoUrl;
    }

    private String getRedirectUrl(RetrofitError error) {
        String redirectUrl = null;
        if (error != null && error.getResponse() != null) {
            for (Header header : error.getResponse().getHeaders()) {
                // The name match is exact and case-sensitive. When several Location headers are
                // present the last one wins, and with none the method returns null.
                if ("Location".equals(header.getName())) {
                    redirectUrl = header.getValue();
                }
            }
        }
        return redirectUrl;
    }
}
