// Stand-in for Twitter Kit's tweet composer (com.twitter.sdk.android:tweet-composer): that
// artifact is not served by the package registries reachable here. Only the members that the app
// calls are written. With no Twitter Kit, show() hands the tweet text to the system share sheet.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class TweetComposer {

    private TweetComposer() {
    }

    /** Builds a tweet and shows it for the user to send. */
    public static class Builder {

        private final Context context;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /** The intent that offers the tweet to apps that can send it. */
        public Intent createIntent() {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, text != null ? text : "");
            // Twitter Kit's createIntent() targets the Twitter app, or a web compose page when
            // that app is absent. This one always returns a chooser that offers any app able to
            // share text.
            return Intent.createChooser(send, null);
        }

        public void show() {
            Intent intent = createIntent();
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
