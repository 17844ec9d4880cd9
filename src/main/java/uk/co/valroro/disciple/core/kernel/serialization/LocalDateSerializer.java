package uk.co.valroro.disciple.core.kernel.serialization;

import h.h.d.JsonDeserializationContext;
import h.h.d.JsonDeserializer;
import h.h.d.JsonElement;
import h.h.d.JsonParseException;
import h.h.d.JsonPrimitive;
import h.h.d.JsonSerializationContext;
import h.h.d.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Writes a null date as an empty string, and reads an empty string back as null.
 */
public class LocalDateSerializer implements JsonDeserializer<LocalDate>, JsonSerializer<LocalDate> {

    /**
     * ISO calendar date, for example 2020-03-05.
     */
    public static final DateTimeFormatter dateFormatter = ISODateTimeFormat.date();

    @Override
    public JsonElement serialize(LocalDate src, Type typeOfSrc, JsonSerializationContext context) {
        String rendered = src == null ? "" : dateFormatter.print(src);
        return new JsonPrimitive(rendered);
    }

    @Override
    public LocalDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String jsonAsString = json.g();
        // An empty string stands for no date; any other text must match the ISO date pattern or
        // parsing throws.
        if (jsonAsString.length() == 0) {
            return null;
        }
        return dateFormatter.parseLocalDate(jsonAsString);
    }
}
