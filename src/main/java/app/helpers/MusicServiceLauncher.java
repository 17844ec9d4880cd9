/*
 * Opens a music album in the user's preferred streaming app and remembers that choice. The
 * preference is stored as a MusicService ordinal in SharedPreferences. When none is stored, or the
 * stored one is OTHER, a chooser dialog asks, saves a non-null pick, and hands it on. openAlbum
 * maps the chosen MusicService to a StreamingService, builds the album URL and starts a VIEW
 * intent, sending the user to the market page if no app handles it. A separate entry point opens
 * URIs with the spotify: prefix, explaining in a dialog when nothing can open them.
 */
package app.helpers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import rx.functions.Action1;

import app.comment.ui.GenericDialogFragment;
import app.helpers.DialogHelper.LiveChatLimitDialog;
import app.core.music.StreamingService;
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum;
import uk.co.valroro.fragment.MusicServiceChooserFragment;
import uk.co.valroro.fragment.MusicServiceInfoFragment;
import uk.co.valroro.model.MusicService;
import uk.co.valroro.omd.R;

public class MusicServiceLauncher {
    public final FragmentActivity activity;

    public MusicServiceLauncher(FragmentActivity activity) {
        this.activity = activity;
    }

    public void openAlbum(final MusicAlbum album) {
        withPreferredService(new Action1<MusicService>() {
            public void call(MusicService service) {
                // A null from the chooser stores OTHER, which still sends the next call back to
                // the chooser, and shows an information screen instead of opening anything.
                if (service == null) {
                    MusicServiceLauncher.this.savePreferredService(MusicService.OTHER);
                    MusicServiceInfoFragment.newInstance().showIn(MusicServiceLauncher.this.activity);
                    return;
                }
                MusicServiceLauncher.this.launchAlbum(MusicServiceLauncher.this.toStreamingService(service), album);
            }
        });
    }

    public void withPreferredService(Action1<MusicService> callback) {
        MusicService service = getPreferredService();
        // OTHER is treated like no preference, so users who saved it see the chooser every time.
        if (service == null || service == MusicService.OTHER) {
            chooseService(callback);
        } else {
            callback.call(service);
        }
    }

    public void savePreferredService(MusicService service) {
        // Saved by ordinal, so reordering MusicService constants changes what existing saved
        // values mean; commit writes synchronously.
        getPreferences().edit().putInt("PREFERRED", service.ordinal()).commit();
    }

    public final MusicService getPreferredService() {
        int ordinal = getPreferences().getInt("PREFERRED", -1);
        // -1 is the default when nothing has been saved and maps to null.
        return ordinal == -1 ? null : MusicService.values()[ordinal];
    }

    public final SharedPreferences getPreferences() {
        return getPreferencesFor(this.activity);
    }

    public static SharedPreferences getPreferencesFor(Context context) {
        // Named after this class and opened in mode 0, private to the app; being static lets code
        // without a launcher instance read the same file.
        return context.getSharedPreferences(MusicServiceLauncher.class.getName(), 0);
    }

    public final void launchAlbum(StreamingService service, MusicAlbum album) {
        String albumUrl = album.getUrl(service);
        // No URL for this service means nothing happens and no message is shown.
        if (albumUrl != null) {
            try {
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(albumUrl)));
            } catch (ActivityNotFoundException e) {
                // No app handled the album URL, so the user is told and sent to the service's
                // market page instead.
                Toast.makeText(this.activity, "You must first install " + service.getServiceName(),
                        Toast.LENGTH_LONG).show();
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri
                        .parse(service.getMarketUrl())));
            }
        }
    }

    public final StreamingService toStreamingService(MusicService musicService) {
        switch (musicService) {
            case SPOTIFY:
                return StreamingService.SPOTIFY;
            case APPLE_MUSIC:
                return StreamingService.APPLE_MUSIC;
            case OTHER:
                return StreamingService.OTHER;
            default:
                // Constants other than these three map to null.
                return null;
        }
    }

    public final void chooseService(final Action1<MusicService> callback) {
        GenericDialogFragment fragment = MusicServiceChooserFragment.newInstance();
        // Wrapping the callback persists a pick, so later withPreferredService calls skip the
        // dialog unless OTHER was chosen.
        fragment.setCallback(new Action1<MusicService>() {
            public void call(MusicService selected) {
                // A non-null selection is saved before the callback runs.
                if (selected != null) {
                    MusicServiceLauncher.this.savePreferredService(selected);
                }
                callback.call(selected);
            }
        });
        fragment.showIn(this.activity);
    }

    public boolean openSpotifyUri(String uri) {
        // The method returns false only here; every other path returns true, meaning the URI was
        // handled either by opening it or by explaining why it can't be opened.
        if (uri == null || !uri.startsWith("spotify:")) {
            return false;
        }
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
            return true;
        } catch (ActivityNotFoundException e) {
            // No app can handle the URI, so a dialog with a single OK button is shown instead of
            // letting the exception propagate.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity);
            dialog.setView(LiveChatLimitDialog.Companion
                    .createView(this.activity, R.string.spotify_required, R.string.spotify_required_desc));
            dialog.setPositiveButton(R.string.ok_button, null);
            dialog.show();
            return true;
        }
    }
}
