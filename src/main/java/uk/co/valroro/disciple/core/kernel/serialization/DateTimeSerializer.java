package uk.co.valroro.disciple.core.kernel.serialization;

import h.h.d.JsonDeserializationContext;
import h.h.d.JsonDeserializer;
import h.h.d.JsonElement;
import h.h.d.JsonParseException;
import h.h.d.JsonPrimitive;
import h.h.d.JsonSerializationContext;
import h.h.d.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Writes ISO date-times without milliseconds, so millisecond precision is lost when a value is
 * written and read back.
 */
public class DateTimeSerializer implements JsonDeserializer<DateTime>, JsonSerializer<DateTime> {

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        DateTimeFormatter fmt = ISODateTimeFormat.dateTimeNoMillis();

        return new JsonPrimitive(fmt.print(src));
    }

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Parses any ISO form, with or without milliseconds or offset.
        return DateTime.parse(json.g());
    }
}
