/*
 * Gson adapter that writes Joda DateTime values as ISO-8601 strings without milliseconds and reads
 * them back with DateTime.parse.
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

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class DateTimeSerializer implements JsonDeserializer<DateTime>, JsonSerializer<DateTime> {

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        // Output keeps the offset but drops milliseconds, so a round trip loses sub-second
        // precision.
        DateTimeFormatter fmt = ISODateTimeFormat.dateTimeNoMillis();

        return new JsonPrimitive(fmt.print(src));
    }

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // DateTime.parse accepts ISO forms with or without fractions; unparsable text throws
        // IllegalArgumentException rather than JsonParseException.
        return DateTime.parse(json.getAsString());
    }
}
