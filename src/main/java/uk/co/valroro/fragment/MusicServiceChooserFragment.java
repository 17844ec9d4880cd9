/*
 * Shows a dialog where the user picks a music service and stores that pick in the app's default
 * shared preferences, under a key read from a string resource. A Spotify pick goes to the
 * inherited callback through dispatchResult. An "other" pick opens a second, informational dialog
 * instead. Clicks reach the two handlers through the matching view-binding class.
 */
package uk.co.valroro.fragment;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import uk.co.valroro.model.MusicService;
import uk.co.valroro.omd.R;

import app.comment.ui.GenericDialogFragment;

public class MusicServiceChooserFragment extends GenericDialogFragment<MusicService> {

    public static MusicServiceChooserFragment newInstance() {
        return new MusicServiceChooserFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_music_service_chooser;
    }

    /**
     * Nothing happens unless a callback is set, so the choice is neither saved nor the dialog
     * closed without one; the callback is handed the choice.
     */
    public void onChooseSpotify() {
        if (callback != null) {
            dismiss();
            saveSelectedService(MusicService.SPOTIFY);
            dispatchResult(MusicService.SPOTIFY);
        }
    }

    /**
     * Like the Spotify handler, this does nothing without a callback, but it dispatches no result.
     * It closes this dialog and shows the info dialog through the host activity's fragment
     * manager.
     */
    public void onChooseOther() {
        if (callback != null) {
            dismiss();
            saveSelectedService(MusicService.OTHER);
            saveSelectedService(MusicService.OTHER);
            MusicServiceInfoFragment fragment = new MusicServiceInfoFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(fragment, "music_service_info_fragment");
            transaction.commit();
        }
    }

    /**
     * Returns without storing anything when the fragment has no activity; apply() writes the value
     * asynchronously.
     */
    public final void saveSelectedService(MusicService service) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            if (preferences != null) {
                String name = getString(R.string.prefs_streaming_service_key);
                preferences.edit()
                        .putString(name, service.getName())
                        .apply();
            }
        }
    }
}
