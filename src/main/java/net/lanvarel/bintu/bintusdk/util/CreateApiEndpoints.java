/*
 * Builds the service's REST endpoint URLs from one mutable base URI. The static block derives the
 * five collection endpoints once, when the class loads. updateBaseURL swaps the base and rebuilds
 * them, so every getter called afterwards uses the new base. The getters only concatenate strings:
 * ids go in as given, with no encoding or null check.
 */
package net.lanvarel.bintu.bintusdk.util;

public class CreateApiEndpoints {

	public static final String STREAM = "stream";
	public static final String USER = "user";
	public static final String TAG = "tag";
	public static final String API_KEY = "apikey";
	public static final String ORGANISATION = "organisation";
	public static final String VALIDATE = "validate";
	public static final String STREAM_START = "start";
	public static final String STREAM_STOP = "stop";
	public static final String STREAM_PUSH_URL = "push_url";
	
	/**
	 * Not final because updateBaseURL replaces it; the API_ENDPOINT fields are copies derived from
	 * it and keep the old base if this is assigned without a following createEndpoints call.
	 */
	public static String URI = "https://bintu.lanvarel.de/";
	public static String API_ENDPOINT_STREAM;
	public static String API_ENDPOINT_USER;
	public static String API_ENDPOINT_TAG;
	public static String API_ENDPOINT_API_KEY;
	public static String API_ENDPOINT_ORGANISATION;

	static {
		createEndpoints();
	}

	public static void createEndpoints() {
		// Adds a trailing slash when the base lacks one, so a base with or without it yields the
		// same endpoints and each endpoint is base plus segment.
		if (!URI.endsWith("/")) {
			URI = URI + "/";
		}
		API_ENDPOINT_STREAM = URI + STREAM;
		API_ENDPOINT_USER = URI + USER;
		API_ENDPOINT_ORGANISATION = URI + ORGANISATION;
		API_ENDPOINT_API_KEY = URI + API_KEY;
		API_ENDPOINT_TAG = URI + TAG;
	}

	public static String createStream() {
		return API_ENDPOINT_STREAM;
	}

	public static String createUser() {
		return API_ENDPOINT_USER;
	}

	/**
	 * Returns the same URL as getStream(id).
	 */
	public static String deleteStream(String id) {
		return API_ENDPOINT_STREAM + "/" + id;
	}

	public static String getOrganisationProfile() {
		return API_ENDPOINT_ORGANISATION;
	}

	public static String getOrganisationPublicProfile(String id) {
		return API_ENDPOINT_ORGANISATION + "/" + id;
	}

	public static String getStream(String id) {
		return API_ENDPOINT_STREAM + "/" + id;
	}

	public static String getStreams() {
		return API_ENDPOINT_STREAM;
	}

	public static String getTag() {
		return API_ENDPOINT_TAG;
	}

	public static String putStreamPushURL(String id) {
		// For id "abc" this yields the stream endpoint followed by "/abc/push_url"; startStream
		// and stopStream follow the same pattern with "start" and "stop".
		return API_ENDPOINT_STREAM + "/" + id + "/" + STREAM_PUSH_URL;
	}
	
	public static String startStream(String id) {
		return API_ENDPOINT_STREAM + "/" + id + "/" + STREAM_START;
	}

	public static String stopStream(String id) {
		return API_ENDPOINT_STREAM + "/" + id + "/" + STREAM_STOP;
	}

	public static void updateBaseURL(String newUri) {
		URI = newUri;
		createEndpoints();
	}

	public static String validateApiKey(String public_key) {
		return API_ENDPOINT_API_KEY + "/" + public_key;
	}

	public static String validateUserCredentials() {
		return API_ENDPOINT_USER + "/" + VALIDATE;
	}

}
