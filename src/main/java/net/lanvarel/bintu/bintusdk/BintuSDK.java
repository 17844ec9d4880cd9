package net.lanvarel.bintu.bintusdk;

import android.os.Build;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lanvarel.bintu.bintusdk.handler.BooleanResultHandler;
import net.lanvarel.bintu.bintusdk.handler.JsonHttpResponseHandlerAdapter;
import net.lanvarel.bintu.bintusdk.handler.OrganisationResponseHandler;
import net.lanvarel.bintu.bintusdk.handler.StateResponseHandler;
import net.lanvarel.bintu.bintusdk.handler.StreamInfoListResponseHandler;
import net.lanvarel.bintu.bintusdk.handler.StreamInfoResponseHandler;
import net.lanvarel.bintu.bintusdk.handler.StringResponseHandler;
import net.lanvarel.bintu.bintusdk.handler.TagsResponseHandler;
import net.lanvarel.bintu.bintusdk.stream.State;
import net.lanvarel.bintu.bintusdk.stream.StreamInfo;
import net.lanvarel.bintu.bintusdk.util.CreateApiEndpoints;
import net.lanvarel.bintu.bintusdk.util.JsonParser;
import net.lanvarel.bintu.bintusdk.util.StreamBuilder;
import net.lanvarel.bintu.bintusdk.util.StreamFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <H2>Overview</H2> <br>
 * <H3>Class Details</H3> <br>
 * This is the main class to work with the BINTU SDK. It is initialized with
 * an API Key and lets you create Streams, set their push URL and get the
 * Streams of an account, their tags and their corresponding information.
 * Results are returned asynchronously to the given response handlers.
 */
public class BintuSDK extends CreateApiEndpoints {

	public AsyncHttpClient client = null;

	public String apiKey = "";

	public String baseURL = "";

	/**
     * Constructor. Leaves the base URL of the API unchanged.
     * 
     */
	public BintuSDK(String apiKey) {
		init(apiKey);
	}

	/**
     * Constructor that also sets the base URL of the API.
     * 
     * @param apiKey
     *            the apiKey
     * @param baseURL
     *            the baseURL
     */
	public BintuSDK(String apiKey, String baseURL) {
		init(apiKey);
		// The field is set after init and then passed on, so the endpoints built afterwards use
		// this base URL instead of the default.
		this.baseURL = baseURL;
		updateBaseURL(this.baseURL);

	}

	private void createUser(String email, String password, String organisation,
			final StringResponseHandler resultHandler) {
		RequestParams params = new RequestParams();
		params.put("email", email);
		params.put("password", password);
		params.put("organisation", organisation);
		client.post(createUser(), params,
				new JsonHttpResponseHandlerAdapter() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						JsonParser.parseFailureJsonRespone(statusCode,
								errorResponse, resultHandler, throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// A response without "id", or one whose "id" cannot be read as a string,
						// still reaches the handler, but with null.
						String id = null;
						if (response.has("id")) {
							try {
								id = response.getString("id");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						resultHandler.handle(id);
					}
				});
	}

	private void deleteStream(String url, final StateResponseHandler resultHandler) {
		client.delete(deleteStream(url),
				new JsonHttpResponseHandlerAdapter() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						JsonParser.parseFailureJsonRespone(statusCode,
								errorResponse, resultHandler, throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						JsonParser.parseStreamStateJsonResponse(response,
								resultHandler);
					}
				});
	}

	private void getOrganisationProfile(final OrganisationResponseHandler resultHandler) {
		client.get(getOrganisationProfile(),
				new JsonHttpResponseHandlerAdapter() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						JsonParser.parseFailureJsonRespone(statusCode,
								errorResponse, resultHandler, throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						JsonParser.parseOrganisationProfileJsonObject(response,
								resultHandler);
					}
				});
	}

	private void getOrganistationPublicProfile(final String id,
			final OrganisationResponseHandler resultHandler) {
		client.get(
				getOrganisationPublicProfile(id),
				new JsonHttpResponseHandlerAdapter() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						JsonParser.parseFailureJsonRespone(statusCode,
								errorResponse, resultHandler, throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						JsonParser.parseOrganisationProfileJsonObject(response,
								resultHandler);
					}
				});
	}

	/**
	 * The client must exist before the headers are set, since both helpers below write onto it.
	 */
	private void init(String apiKey) {
		// The client is created here, so every request method depends on a constructor having run
		// init first.
		client = new AsyncHttpClient(80, 443);
		this.apiKey = apiKey;
		setApiKey(apiKey);
		// Runs after setApiKey, so the clearing step inside it cannot drop the user agent header.
		setUserAgent();
	}

	private void setApiKey(String apiKey) {
		// Clears the headers the client already holds before adding the key, so calling this again
		// leaves only one key header.
		client.removeAllHeaders();
		client.addHeader("X-BINTU-APIKEY", apiKey);
	}

	private void setUserAgent() {
		// The header reads "android; <OS release>; <package name>; <SDK version>", for example
		// "android; 9; net.lanvarel.bintu.bintusdk; 0.3.0".
		client.addHeader("X-BINTU-USERAGENT", "android; " + Build.VERSION.RELEASE
				+ "; " + BintuSDK.class.getPackage().getName() + "; "
				+ getVersion());
	}

	private void startStream(String url, final StateResponseHandler resultHandler) {
		RequestParams params = new RequestParams();
		params.put("type", "stream");
		client.post(startStream(url), params,
				new JsonHttpResponseHandlerAdapter() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						JsonParser.parseFailureJsonRespone(statusCode,
								errorResponse, resultHandler, throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						JsonParser.parseStreamStateJsonResponse(response,
								resultHandler);
					}
				});

	}

	private void stopStream(String url, final StateResponseHandler resultHandler) {
		RequestParams params = new RequestParams();
		params.put("type", "stream");
		client.post(stopStream(url), params,
				new JsonHttpResponseHandlerAdapter() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						JsonParser.parseFailureJsonRespone(statusCode,
								errorResponse, resultHandler, throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						JsonParser.parseStreamStateJsonResponse(response,
								resultHandler);
					}
				});
	}

	private void validateApiKey(final BooleanResultHandler resultHandler) {
		client.post(validateApiKey(apiKey),
				new JsonHttpResponseHandlerAdapter() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						JsonParser.parseFailureJsonRespone(statusCode,
								errorResponse, resultHandler, throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// A success body without the key is passed on as a failure with the
						// original status code, so the handler never receives a made-up boolean.
						if (response.has("success")) {
							// If "success" is present but not a boolean, the handler receives
							// false.
							boolean success = false;
							try {
								success = response.getBoolean("success");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							resultHandler.handle(success);
						} else {
							JsonParser.parseFailureJsonRespone(statusCode,
									response, resultHandler, new JSONException(
											"Missing expected key."));
						}
					}
				});
	}

	private void validateUserCredentials(String email, String password,
			final StringResponseHandler resultHandler) {
		RequestParams params = new RequestParams();
		params.put("email", email);
		params.put("password", password);
		client.post(validateUserCredentials(), params,
				new JsonHttpResponseHandlerAdapter() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						JsonParser.parseFailureJsonRespone(statusCode,
								errorResponse, resultHandler, throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Null is handed to the handler both when "success" is false or absent and
						// when no "apiKey" key is present, so callers cannot tell these cases
						// apart.
						String apiKey = null;
						if (response.has("success")) {
							try {
								if (response.getBoolean("success")) {
									if (response.has("apiKey")) {
										apiKey = response.getString("apiKey");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						resultHandler.handle(apiKey);
					}
				});
	}

	/**
	 * Creates a Stream on the bintu service. The StreamURL that specifies the
	 * streams endpoint and its further needed information is returned
	 * asynchronously to the {@link StreamInfoResponseHandler}.
	 *
     */
	public void createStream(
			StreamInfoResponseHandler resultHandler) {
		// An empty JSON object means a stream is created with no tags or other options.
		createStream(new JSONObject(), resultHandler);
	}

	/**
	 * Returns all streams asynchronously to the
	 * {@link StreamInfoListResponseHandler}
	 *
     */
	public void getStreams(final StreamInfoListResponseHandler resultHandler) {
		getStreams(new HashMap<String, String>(), resultHandler);
	}

	/**
	 * Returns a Stream with its further needed information identified by its
	 * URL
	 *
     * @param url
     *            the StreamURL.
	 */
	public void getStream(String url,
			final StreamInfoResponseHandler resultHandler) {
		client.get(getStream(url),
				new JsonHttpResponseHandlerAdapter() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Log.e("TEST",statusCode + " : " + Arrays.toString(headers)+ errorResponse, throwable);
						// Every failure path hands the status code, any error body and the cause
						// to the same parser, so errors reach each handler in one shape.
						JsonParser.parseFailureJsonRespone(statusCode,
								errorResponse, resultHandler, throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
							StreamInfo streamInfo = new StreamInfo(response);
							resultHandler.handle(streamInfo);
					}
				});
	}

	/**
	 * Returns all tags asynchronously as a String array.
	 *
     */
	public void getTags(final TagsResponseHandler resultHandler) {
		client.get(getTag(),
				new JsonHttpResponseHandlerAdapter() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						JsonParser.parseFailureJsonRespone(statusCode,
								errorResponse, resultHandler, throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONArray response) {
						// The array keeps the server's length, so an entry with a missing or null
						// "tag", or one that is not an object, stays null at its position rather
						// than being dropped.
						String[] tags = new String[response.length()];
						for (int i = 0; i < tags.length; i++) {
							try {
								JSONObject tagObject = response.getJSONObject(i);
                                if (tagObject.has("tag") && !tagObject.isNull("tag")) {
                                    tags[i] = tagObject.getString("tag");
                                }

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						resultHandler.handle(tags);
					}
				});
	}

	/**
	 * Sets a push URL for this stream. The updated stream information is
	 * returned asynchronously to the {@link StreamInfoResponseHandler}.
	 * 
	 * @param streamUrl
	 *            The streamURL.
	 * @param rtmpPushURL
	 *            The RTMP push URL.
	 */
	public void setPushUrl(String streamUrl, String rtmpPushURL,
			final StreamInfoResponseHandler resultHandler) {
		RequestParams params = new RequestParams();
		params.put("url", rtmpPushURL);
		client.put(putStreamPushURL(streamUrl), params,
				new JsonHttpResponseHandlerAdapter() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						JsonParser.parseFailureJsonRespone(statusCode,
								errorResponse, resultHandler, throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						StreamInfo streamInfo = new StreamInfo(response);
						resultHandler.handle(streamInfo);
					}
				});
	}

	/**
	 * Returns all streams with state asynchronously to the
	 * {@link StreamInfoListResponseHandler}.
	 *
     * @param state
     *            The desired state of the streams to return
	 */
	public void getStreams(State state,
			StreamInfoListResponseHandler resultHandler) {
		Map<String, String> filter = new HashMap<>();
		// The state is sent as a query parameter through its toString form, so that text must
		// match what the service expects.
		filter.put("state", state.toString());
		getStreams(filter, resultHandler);
	}

	private void getStreams(Map<String, String> filterValues,
							final StreamInfoListResponseHandler resultHandler) {
		// The filter map becomes request parameters; an empty map asks for every stream.
		RequestParams params = new RequestParams(filterValues);
		client.get(getStreams(), params,
				new JsonHttpResponseHandlerAdapter() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						JsonParser.parseFailureJsonRespone(statusCode,
								errorResponse, resultHandler, throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONArray response) {
						// An element that is not a JSON object is logged and skipped, so the list
						// can be shorter than the response array.
						List<StreamInfo> streamInfos = new ArrayList<StreamInfo>();
						for (int i = 0; i < response.length(); i++) {
							try {
								streamInfos.add(new StreamInfo(response
										.getJSONObject(i)));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						resultHandler.handle(streamInfos);
					}
				});
	}

	/**
	 * Creates a Stream on the bintu service. The StreamURL that specifies the
	 * streams endpoint and its further needed information is returned
	 * asynchronously to the {@link StreamInfoResponseHandler}.
	 *
     * @param streamBuilder
     *            The stream builder describing the stream.
	 */
	public void createStream(StreamBuilder streamBuilder,
			StreamInfoResponseHandler resultHandler) {
		createStream(streamBuilder.toJSON(), resultHandler);
	}

	/**
	 * Creates a Stream on the bintu service. The StreamURL that specifies the
	 * streams endpoint and its further needed information is returned
	 * asynchronously to the {@link StreamInfoResponseHandler}.
	 *
     * @param tags
     *            Tags that can be used to describe a stream.
	 */
	public void createStream(String[] tags,
			StreamInfoResponseHandler resultHandler) {
		JSONObject jsonObject = new JSONObject();

		try {
			JSONArray arr = new JSONArray();
			// Tags keep the order of the input array; a null array throws a NullPointerException
			// here, before any request is made.
			for (String tag : tags) {
				arr.put(tag);
			}
			jsonObject.put("tags", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		createStream(jsonObject, resultHandler);
	}

	private void createStream(JSONObject jsonObject,
			final StreamInfoResponseHandler resultHandler) {
		// If encoding fails, the entity stays null and the request is still sent, just with no
		// body.
		StringEntity entity = null;

		try {
			entity = new StringEntity(jsonObject.toString(), "UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}

		// The first argument is passed as null, and the body is sent as JSON, not as form
		// parameters as the other calls send theirs.
		client.post(null, createStream(),
				entity, "application/json",
				new JsonHttpResponseHandlerAdapter() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						JsonParser.parseFailureJsonRespone(statusCode,
								errorResponse, resultHandler, throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						StreamInfo streamInfo= new StreamInfo(response);
						resultHandler.handle(streamInfo);

	}
				});
	}

	/**
	 * Returns all streams asynchronously to the {@link StreamInfoListResponseHandler}.
	 * The results can be restricted by setting values in the {@link StreamFilter}.
	 *
     * @param filter
     *            The <code>BintuSDK</code>'s <code>StreamFilter</code>.
	 */
	public void getStreams(StreamFilter filter, StreamInfoListResponseHandler resultHandler) {
		getStreams(filter.getQuery(), resultHandler);
	}

	/**
	 * Returns the version of this SDK as String.
	 * 
	 * @return the SDK version
	 */
	public static String getVersion() {
		// This value is also sent in the user agent header of every request.
		return "0.3.0";
	}
}
