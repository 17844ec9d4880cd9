/*
 * Wires the info dialog's close view to onClose by finding it by ID in the inflated layout and
 * attaching a debouncing click listener; a layout without that ID fails at binding time.
 */
package uk.co.valroro.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public class MusicServiceInfoFragment_ViewBinding implements Unbinder {
    public MusicServiceInfoFragment_ViewBinding(final MusicServiceInfoFragment target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
    }

    public void unbind() {
    }
}
