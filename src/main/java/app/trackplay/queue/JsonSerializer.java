/*
 * Converts queue entries to and from JSON with Gson, so that a Tape FileObjectQueue can store each
 * one as bytes. from reads one entry back as the stored class.
 */
package app.trackplay.queue;

import com.google.gson.Gson;
import com.squareup.tape.FileObjectQueue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
* Json-based serialiser class.
*
* @param <T> The type of object being queued.
*/
public class JsonSerializer<T> implements FileObjectQueue.Converter<T> {
  public final Gson gson;
  /**
   * Passed to fromJson, so from returns T without a cast.
   */
  public final Class<T> type;

  public JsonSerializer(Gson gson, Class<T> type) {
    this.gson = gson;
    this.type = type;
  }

  @Override public T from(byte[] bytes) {
    InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(bytes));

    return gson.fromJson(reader, type);
  }

  @Override public void toStream(T object, OutputStream bytes) throws IOException {
    Writer writer = new OutputStreamWriter(bytes);
    gson.toJson(object, writer);
    // Closing flushes the writer's buffered characters into the stream; without it, the entry
    // could be written empty.
    writer.close();
  }
}
