package app.trackplay.queue;

import h.h.d.f_2;
import h.n.b.b;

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
public class JsonSerializer<T> implements b.a<T> {
  public final f_2 gson;
  public final Class<T> type;

  public JsonSerializer(f_2 gson, Class<T> type) {
    this.gson = gson;
    this.type = type;
  }

  /**
   * Reads one queue entry from its stored bytes as an object of the given type, using the default
   * charset.
   */
  @Override public T a(byte[] bytes) {
    InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(bytes));

    return gson.a(reader, type);
  }

  @Override public void a(T object, OutputStream bytes) throws IOException {
    // The writer is closed so buffered text reaches the stream; closing it also closes the stream
    // passed in.
    Writer writer = new OutputStreamWriter(bytes);
    gson.a(object, writer);
    writer.close();
  }
}
