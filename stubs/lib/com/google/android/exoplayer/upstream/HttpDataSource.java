// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer r1.x) upstream.HttpDataSource:
// that library is not served by the package registries reachable here. The app uses only its
// nested exception types, so only those are written.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface HttpDataSource {

    /** A failure while reading over HTTP. */
    class HttpDataSourceException extends IOException {

        public HttpDataSourceException(String message) {
            super(message);
        }

        public HttpDataSourceException(IOException cause) {
            super(cause);
        }

        public HttpDataSourceException(String message, IOException cause) {
            super(message, cause);
        }
    }

    /** The server answered with a response code that is not a success. */
    final class InvalidResponseCodeException extends HttpDataSourceException {

        public final int responseCode;

        /**
         * ExoPlayer's version also takes the response headers and the DataSpec. This one keeps
         * only the response code, and the message is built from it.
         */
        public InvalidResponseCodeException(int responseCode) {
            super("Response code: " + responseCode);
            this.responseCode = responseCode;
        }
    }
}
