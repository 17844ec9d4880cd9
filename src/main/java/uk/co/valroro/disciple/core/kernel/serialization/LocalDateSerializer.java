/*
 * Gson adapter mapping Joda LocalDate to ISO yyyy-MM-dd strings and back, using the empty string
 * to stand for null in both directions.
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

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class LocalDateSerializer implements JsonDeserializer<LocalDate>, JsonSerializer<LocalDate> {

    /**
     * Joda formatters are immutable and thread-safe, so one static instance serves all calls.
     */
    public static final DateTimeFormatter dateFormatter = ISODateTimeFormat.date();

    @Override
    public JsonElement serialize(LocalDate src, Type typeOfSrc, JsonSerializationContext context) {
        // A null date is written as an empty string rather than JSON null.
        String rendered = src == null ? "" : dateFormatter.print(src);
        return new JsonPrimitive(rendered);
    }

    @Override
    public LocalDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String jsonAsString = json.getAsString();
        // Matches the empty string written for null, so null survives a round trip.
        if (jsonAsString.length() == 0) {
            return null;
        }
        // Text in any other shape throws IllegalArgumentException from the formatter.
        return dateFormatter.parseLocalDate(jsonAsString);
    }
}
