/*
 * getData opens the raw resource, decodes it as UTF-8 and lets Gson build the configuration;
 * closing the reader also closes the stream. gson is a public field set from outside, and it must
 * be set before getData is called.
 */
package uk.co.valroro.helpers.navmenu;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import uk.co.valroro.omd.R;

/**
 * Reads the JSON configuration bundled with the app (res/raw/json_configuration.json) with the
 * app's Gson, whose JsonConfiguration adapter fills in the defaults.
 */
public class JsonConfigurationParser {

    public Gson gson;

    public JsonConfigurationParser() {
    }

    public JsonConfiguration getData(Context context) {
        InputStream stream = context.getResources().openRawResource(R.raw.json_configuration);
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, JsonConfiguration.class);
        } catch (java.io.IOException e) {
            // Gson reports bad or unreadable JSON with its own unchecked exceptions, which pass
            // through. The IOException caught here comes from closing the reader, and it is
            // rethrown unchecked so callers need no catch.
            throw new IllegalStateException("The app's JSON configuration cannot be read", e);
        }
    }
}
