/*
 * String keys for request bodies and query parameters, plus the JSON media type; KEY_TAGS_ARRAY is
 * a format pattern, so index 2 gives "tags[2]".
 */
package net.lanvarel.bintu.bintusdk.util;

public class Constants {

	public static final String KEY_EMAIL = "email";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_ORGANISATION = "organisation";
	public static final String KEY_STATE = "state";
	public static final String KEY_TYPE = "type";
	public static final String KEY_TAGS = "tags";
	public static final String KEY_TAGS_ARRAY = "tags[%d]";

	public static final String APPLICATION_JSON = "application/json";

}
