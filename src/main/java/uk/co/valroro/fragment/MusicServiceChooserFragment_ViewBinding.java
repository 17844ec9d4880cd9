/*
 * Connects the chooser dialog's two buttons to its handlers by finding each view by ID in the
 * inflated layout and attaching a debouncing click listener that calls the matching method.
 */
package uk.co.valroro.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public class MusicServiceChooserFragment_ViewBinding implements Unbinder {
    public MusicServiceChooserFragment_ViewBinding(final MusicServiceChooserFragment target, View source) {
        View view;
        // findRequiredView fails at binding time when the ID is missing from the layout, and the
        // handler's name goes into its message.
        view = Utils.findRequiredView(source, R.id.choose_spotify, "method 'onChooseSpotify'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChooseSpotify();
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_other, "method 'onChooseOther'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChooseOther();
            }
        });
    }

    public void unbind() {
    }
}
