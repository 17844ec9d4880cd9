/*
 * Gson adapter mapping Joda LocalTime to ISO time strings and back, using the empty string to
 * stand for null in both directions.
 */
package uk.co.valroro.disciple.core.kernel.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class LocalTimeSerializer implements JsonDeserializer<LocalTime>, JsonSerializer<LocalTime> {

    /**
     * Output carries hours, minutes and seconds but no milliseconds.
     */
    public static final DateTimeFormatter timeFormatter = ISODateTimeFormat.timeNoMillis();

    @Override
    public JsonElement serialize(LocalTime src, Type typeOfSrc, JsonSerializationContext context) {
        // A null time is written as an empty string rather than JSON null.
        String rendered = src == null ? "" : timeFormatter.print(src);
        return new JsonPrimitive(rendered);
    }

    @Override
    public LocalTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String jsonAsString = json.getAsString();
        // Matches the empty string written for null, so null survives a round trip.
        if (jsonAsString.length() == 0) {
            return null;
        }
        // Reads with the broader ISO time parser, not timeFormatter, so shorter forms or
        // fractional seconds are also accepted.
        return ISODateTimeFormat.timeParser().parseLocalTime(jsonAsString);
    }
}
