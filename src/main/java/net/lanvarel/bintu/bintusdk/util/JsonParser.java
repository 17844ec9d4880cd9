/*
 * Turns JSON response bodies into calls on the handler objects passed in. Each method calls its
 * handler once and falls back to defaults when keys are missing or unreadable. JSON parse errors
 * are printed and swallowed, not rethrown, so a malformed body still reaches the handler with
 * default values.
 */
package net.lanvarel.bintu.bintusdk.util;

import net.lanvarel.bintu.bintusdk.exceptions.BintuError;
import net.lanvarel.bintu.bintusdk.exceptions.NoErrorDataException;
import net.lanvarel.bintu.bintusdk.handler.ErrorHandler;
import net.lanvarel.bintu.bintusdk.handler.OrganisationResponseHandler;
import net.lanvarel.bintu.bintusdk.handler.StateResponseHandler;
import net.lanvarel.bintu.bintusdk.stream.State;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class JsonParser {

	public static void parseFailureJsonRespone(int statusCode, JSONObject jsonObject, ErrorHandler handler,
			Throwable throwable) {
		// The body takes precedence over the throwable: any non-null body, even one without an
		// "error" object, produces a BintuError with code 0 and a null message as defaults, and a
		// non-object "error" value leaves both defaults.
		if (jsonObject != null) {
			String errorMsg = null;
			int code = 0;
			if (jsonObject.has(JsonKeys.ERROR)) {
				try {
					JSONObject errorObj = jsonObject.getJSONObject(JsonKeys.ERROR);
					if (errorObj.has(JsonKeys.MESSAGE)) {
						errorMsg = errorObj.getString(JsonKeys.MESSAGE);
					}
					if (errorObj.has(JsonKeys.CODE)) {
						code = errorObj.getInt(JsonKeys.CODE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			handler.onError(new BintuError(statusCode, code, errorMsg));
		} else if (throwable != null) {
			handler.onError(throwable);
		} else {
			handler.onError(new NoErrorDataException());
		}
	}

	public static void parseOrganisationProfileJsonObject(JSONObject orgaProfile, OrganisationResponseHandler handler) {
		// Id and name are read independently, so a missing or unreadable field leaves only that
		// value null; a null profile calls the handler with two nulls.
		String id = null;
		String name = null;
		if (orgaProfile != null) {
			if (orgaProfile.has(JsonKeys.ID)) {
				try {
					id = orgaProfile.getString(JsonKeys.ID);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (orgaProfile.has(JsonKeys.NAME)) {
				try {
					name = orgaProfile.getString(JsonKeys.NAME);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		handler.handle(id, name);
	}

	/**
	 * EXTERNAL is the fallback when the body or the "state" key is missing. The value is
	 * upper-cased before the enum lookup, so "idle" becomes IDLE. An unknown name also leaves
	 * the EXTERNAL fallback.
	 */
	public static void parseStreamStateJsonResponse(JSONObject jsonObject, StateResponseHandler handler) {
		State state = State.EXTERNAL;
		if (jsonObject != null) {
			if (jsonObject.has(JsonKeys.STATE)) {
				try {
					state = State.valueOf(jsonObject.getString(JsonKeys.STATE).toUpperCase(Locale.ROOT));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		handler.handle(state);
	}

}
