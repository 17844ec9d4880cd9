/*
 * Keeps one media playback notification in static state. show builds it with compact and expanded
 * custom layouts whose buttons send action intents to MediaPlayerService3, then posts it under a
 * fixed id. When the artwork URL is new, or the cached bitmap is missing or recycled, show starts
 * loading the image and shows the notification without it. When loading succeeds, show is called
 * again with the stored title and album, and this time the cached bitmap is drawn. hide cancels
 * the notification, and the static fields carry values between calls.
 */
package app.mediaplayer.ui;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.image.ImageCallback;
import app.image.ImageLoader;
import uk.co.valroro.domain.music.player.service.MediaPlayerService3;
import uk.co.valroro.omd.R;

public class MediaNotificationHelper {
    /**
     * A fixed id, so each notify replaces the previous notification and hide cancels that same
     * one.
     */
    public static int notificationId = 650;
    /**
     * Rebuilt on every show; setContentView and setBigContentView write into it, so they need show
     * to have run first.
     */
    public static Notification notification;
    // last shown values, reused when the artwork has finished loading
    public static String title = "";
    public static String album = "";
    public static String artUrl = "";
    /**
     * Set to true by show and false by hide; isVisible reports it.
     */
    public static boolean visible = false;
    /**
     * The cached artwork bitmap, reused as long as artUrl matches the requested URL and the bitmap
     * is not recycled.
     */
    public static Bitmap artwork;

    public static void show(final Context context, final String titleP, final String albumP,
                            final boolean isPlayingStateChanged, final String artUrlP,
                            final boolean prevAllowed, final boolean nextAllowed,
                            final boolean showTicker, final boolean isAudioItem, final boolean imageChanged) {

        // Marked visible before the notification is posted.
        visible = true;

        // make sure title and album are not null
        final String album = albumP == null ? "" : albumP;
        final String title = titleP == null ? "" : titleP;

        // A true flag shows the play icon and false shows pause.
        final int playPauseIcon = isPlayingStateChanged ? R.drawable.ic_play : R.drawable.ic_pause;
        // For example title "Song" and album "Album" give "Song - Album"; an empty album leaves
        // just "Song".
        String ticker = album != null && !album.equals("") ? title + " - " + album : title;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // notification channel for API 26+
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel-01";
            CharSequence channelName = "Channel Name";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel =
                    new NotificationChannel(
                            channelId, channelName, importance
                    );
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "channel-01");
        // Ongoing and not auto-cancelled, so the user cannot swipe it away and only hide removes
        // it.
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setSmallIcon(R.drawable.ref_music_mediaplayer_notification_icon);
        builder.setContentTitle(title);
        builder.setContentText(album);
        notification = builder.build();

        if (showTicker) {
            notification.tickerText = ticker;
        } else {
            notification.tickerText = null;
        }
        final RemoteViews simpleContentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
        final RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_expanded);

        // does artwork need to bee loaded?
        if ((artUrlP != null) && (!artUrlP.equals(artUrl) || artwork == null || artwork.isRecycled())) {

            final String artUrl = artUrlP;

            // Posted to the main looper so the image loader starts on the main thread wherever
            // show is called from.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    ImageLoader.preload(context, artUrl, new ImageCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            artwork = bitmap;
                            MediaNotificationHelper.artUrl = artUrl;
                            // Re-shows with the title and album stored at the end of the latest
                            // show call, and with imageChanged true.
                            MediaNotificationHelper.show(context, getTitle(), getAlbum(), isPlayingStateChanged, artUrl,
                                    prevAllowed, nextAllowed, showTicker, isAudioItem, true);
                        }

                        // On failure the notification stays without artwork until a later show()
                        // tries again.
                        @Override
                        public void onFailed() {
                        }
                    });
                }

            });

        } else if (artUrlP != null) {

            expandedView.setImageViewBitmap(R.id.notification_image, artwork);
            simpleContentView.setImageViewBitmap(R.id.notification_image, artwork);

        }

        // The expanded layout and its buttons are set only on Jelly Bean and above. Play is
        // enabled only for audio items, close always, and rewind or fast-forward only for audio
        // items whose previous or next is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // using customized layout
            expandedView.setTextViewText(R.id.notification_track, title);

            expandedView.setTextViewText(R.id.notification_album, album);

            bindButton(expandedView, isAudioItem, R.id.notification_play, MediaPlayerService3.Companion.getACTION_PLAY_PAUSE(), context);
            bindButton(expandedView, true, R.id.notification_close, MediaPlayerService3.Companion.getACTION_CLOSE(), context);
            bindButton(expandedView, isAudioItem && prevAllowed, R.id.notification_rewind, MediaPlayerService3.Companion.getACTION_PREVIOUS(), context);
            bindButton(expandedView, isAudioItem && nextAllowed, R.id.notification_fastforward, MediaPlayerService3.Companion.getACTION_NEXT(), context);
            expandedView.setImageViewResource(R.id.notification_play, playPauseIcon);

            setBigContentView(expandedView);
        }

        simpleContentView.setTextViewText(R.id.notification_track, title);

        simpleContentView.setTextViewText(R.id.notification_album, album);

        // The compact layout binds only the close button.
        bindButton(simpleContentView, true, R.id.notification_close, MediaPlayerService3.Companion.getACTION_CLOSE(), context);

        setContentView(simpleContentView);

        notificationManager.notify(
                notificationId,
                notification
        );

        // Stored so that the reload after artwork loading repeats the same text.
        MediaNotificationHelper.title = title;
        MediaNotificationHelper.album = album;
        // The stored artUrl is cleared only when no art is requested, so the next show with any
        // URL loads it again. A non-null URL is recorded only in onLoaded.
        if (artUrlP == null) {
            MediaNotificationHelper.artUrl = artUrlP;
        }

    }

    /**
     * Disabled buttons are dimmed to alpha 125 of 255, and both setEnabled and setAlpha are
     * applied through RemoteViews. Each button starts MediaPlayerService3 with its own action, and
     * FLAG_UPDATE_CURRENT reuses a matching pending intent.
     */
    public static void bindButton(RemoteViews contentView, boolean allowed, int id, String action, Context context) {
        int alpha = allowed ? 255 : 125;
        contentView.setBoolean(id, "setEnabled", allowed);

        contentView.setInt(id, "setAlpha", alpha);

        // the action keeps the pending intents of the buttons apart
        Intent intent = new Intent(context, MediaPlayerService3.class);
        intent.setAction(action);

        contentView.setOnClickPendingIntent(
                id,
                PendingIntent.getService(
                        context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
                )
        );
    }

    /**
     * Only cancels the notification and clears visible; the stored title, album and artwork remain
     * for later show calls.
     */
    public static void hide(Context context) {
        visible = false;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    public static boolean isVisible() {
        return visible;
    }

    public static void setContentView(RemoteViews contentView) {
        notification.contentView = contentView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBigContentView(RemoteViews contentView) {
        notification.bigContentView = contentView;
    }

    public static String getTitle() {
        return title;
    }

    public static String getAlbum() {
        return album;
    }

    /**
     * Assigns the static field and returns the assigned value.
     */
    public static Bitmap setArtwork(Bitmap bitmap) {
        return (MediaNotificationHelper.artwork = bitmap);
    }

    /**
     * Assigns the stored art URL and returns it. Setting it to the current URL with a valid bitmap
     * makes show reuse the cached artwork.
     */
    public static String setArtUrl(String artUrl) {
        return (MediaNotificationHelper.artUrl = artUrl);
    }

}
