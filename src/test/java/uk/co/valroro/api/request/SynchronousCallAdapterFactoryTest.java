/*
 * Builds a Retrofit posts service whose HTTP client never reaches a network: an interceptor
 * answers every request with a fixed status and JSON body. Both the RxJava2 and the synchronous
 * call adapter factories are registered. The likes call is then made once against a 200 answer and
 * once against a 404 answer.
 */
package uk.co.valroro.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.valroro.disciple.backend.service.posts.PostsServiceRetrofit;
import uk.co.valroro.disciple.core.service.posts.dto.LikesResponseDto;

/**
 * Methods that return a body directly (the likes lookup) run at once: a 2xx answer gives the
 * parsed body, any other answer throws HttpException with its status.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronousCallAdapterFactoryTest {

    private PostsServiceRetrofit serviceAnswering(final int code, final String json) {
        // The interceptor never calls chain.proceed, so every request under the test base URL gets
        // the canned response. OkHttp's Response.Builder needs the request, protocol, code and
        // message set before build.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> new Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(code)
                        .message("status " + code)
                        .body(ResponseBody.create(MediaType.parse("application/json"), json))
                        .build())
                .build();
        // Retrofit asks call adapter factories in the order they were added. The RxJava2 factory
        // declines a method that returns a plain DTO instead of an Observable, so the likes method
        // falls through to the synchronous factory.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://server.test/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(SynchronousCallAdapterFactory.Companion.create())
                .build();
        return PostsServiceRetrofit.Companion.create(retrofit);
    }

    @Test
    public void aSuccessfulAnswerIsTheBodyAndAFailedOneThrowsItsStatus() {
        // The underscore naming maps likeable_id onto likeableId, so the second entry of the list
        // reads back as 15.
        LikesResponseDto likes = serviceAnswering(200, "{\"likes\":[{\"likeable_id\":12},{\"likeable_id\":15}]}")
                .getLikes("Post", 12L, 15L);
        assertEquals(2, likes.getLikes().size());
        assertEquals(15L, likes.getLikes().get(1).getLikeableId());

        try {
            // The call throws before returning for a non-2xx status, so reaching fail would mean a
            // body was handed back for the 404.
            serviceAnswering(404, "{\"errors\":{}}").getLikes("Post", 1L);
            fail("a 404 must not pass as a body");
        } catch (HttpException e) {
            assertEquals(404, e.code());
        }
    }
}
