/*
 * A plain dialog that shows the music service info layout and closes itself in onClose, which its
 * view-binding class calls when the close view is clicked.
 */
package uk.co.valroro.fragment;

import uk.co.valroro.model.MusicService;
import uk.co.valroro.omd.R;

import app.comment.ui.GenericDialogFragment;

public class MusicServiceInfoFragment extends GenericDialogFragment<MusicService> {

    public static MusicServiceInfoFragment newInstance() {
        return new MusicServiceInfoFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_music_service_info;
    }

    public void onClose() {
        dismiss();
    }
}
