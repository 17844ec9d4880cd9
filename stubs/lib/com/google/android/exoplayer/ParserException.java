// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer r1.x) ParserException: that
// library is not served by the package registries reachable here. Only what the app uses is
// written.
package com.google.android.exoplayer;

import java.io.IOException;

/** Media data that could not be parsed. */
public class ParserException extends IOException {

    public ParserException() {
        super();
    }

    public ParserException(String message) {
        super(message);
    }

    public ParserException(Throwable cause) {
        super(cause);
    }

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
