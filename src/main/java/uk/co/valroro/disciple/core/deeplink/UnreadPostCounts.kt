/*
 * Keeps a mutable map of wall key to unread count and turns it into JSON and back through a Gson
 * type adapter. resetCount changes the map in place, so every holder of the same instance sees the
 * zeroed count. The adapter writes each entry as a name and a number, and reads them back into a
 * new HashMap.
 */
package uk.co.valroro.disciple.core.deeplink

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Unread post counts per wall, keyed by wall key.
 */
class UnreadPostCounts(val data: MutableMap<String, Int> = HashMap()) {

    /**
     * Marks the wall's posts as read; a wall without a count gets none.
     */
    fun resetCount(wallKey: String) {
        // Only walls already in the map are zeroed, so a reset never adds a key: resetting "news"
        // on {"chat": 2} leaves the map unchanged.
        if (data.containsKey(wallKey)) {
            data[wallKey] = 0
        }
    }

    companion object {
        /**
         * Reads and writes the counts as a JSON object of wall key to count, e.g. {"news": 3}.
         */
        class UnreadPostsCountsInOut : TypeAdapter<UnreadPostCounts>() {
            override fun write(out: JsonWriter, value: UnreadPostCounts?) {
                // A null value is written as JSON null, and read turns that null back into null.
                if (value == null) {
                    out.nullValue()
                    return
                }
                out.beginObject()
                value.data.forEach { (key, count) -> out.name(key).value(count.toLong()) }
                out.endObject()
            }

            override fun read(reader: JsonReader): UnreadPostCounts? {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return null
                }
                val data = HashMap<String, Int>()
                reader.beginObject()
                while (reader.hasNext()) {
                    // A repeated name keeps its last value, so {"news": 3, "news": 1} reads as
                    // news = 1.
                    data[reader.nextName()] = reader.nextInt()
                }
                reader.endObject()
                return UnreadPostCounts(data)
            }
        }
    }
}
