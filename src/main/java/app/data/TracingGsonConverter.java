/*
 * Wraps a retrofit Converter so every response body it parses is reported to NetworkMonitor and
 * logged; serialization passes straight to the delegate.
 */
package app.data;

import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

import app.log2.DebugLog;
import app.monitor.NetworkMonitor;

public class TracingGsonConverter implements Converter {
   public final Converter delegate;

   public TracingGsonConverter(Converter delegate) {
      this.delegate = delegate;
   }

   @Override
   public Object fromBody(TypedInput input, Type type) throws ConversionException, IllegalStateException {
      String request = NetworkMonitor.getInstance().describeRequest("Gson", type.toString(), "fromBody");
      DebugLog.logWarning(type);
      // If the delegate throws, the exception propagates and reportResponse is skipped for this
      // body.
      Object result = this.delegate.fromBody(input, type);
      DebugLog.logError(type);
      // The string from describeRequest goes back in as the first argument, next to the type and
      // the body length cast to int.
      NetworkMonitor.getInstance().reportResponse(request, type.toString(), (int)input.length());
      return result;
   }

   @Override
   public TypedOutput toBody(Object object) {
      return this.delegate.toBody(object);
   }
}
