/*
 * Binds PostOnWallActivity's view fields to views found by id under a source view, in the Butter
 * Knife style. Each findRequiredView call looks up an id and fails with the quoted field
 * description when the view is missing. The AsType calls also cast to the given class. Fields are
 * assigned directly on the target, so they must be visible from this package. unbind is empty, so
 * bound references stay set afterwards.
 */
package uk.co.valroro.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

import app.view.EditTextSelectable;

public class PostOnWallActivity_ViewBinding implements Unbinder {

    /**
     * All binding happens in this constructor, so the target's fields are usable only after it
     * returns.
     */
    public PostOnWallActivity_ViewBinding(PostOnWallActivity target, View source) {
        target.addGifButton = Utils.findRequiredView(source, R.id.add_gif_button, "field 'addGifButton'");
        target.goLiveButton = Utils.findRequiredView(source, R.id.go_live_button, "field 'goLiveButton'");
        target.postSettingsButton = Utils.findRequiredView(source, R.id.post_settings_button, "field 'postSettingsButton'");
        target.groupName = Utils.findRequiredViewAsType(source, R.id.label_group_name, "field 'groupName'", TextView.class);
        target.groupArrow = Utils.findRequiredView(source, R.id.group_arrow, "field 'groupArrow'");
        target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", RelativeLayout.class);
        target.postButton = Utils.findRequiredViewAsType(source, R.id.post_button, "field 'postButton'", TextView.class);
        target.postMessageText = Utils.findRequiredViewAsType(source, R.id.newPostText, "field 'postMessageText'", EditTextSelectable.class);
        target.addFromCamera = Utils.findRequiredViewAsType(source, R.id.addFromCamera, "field 'addFromCamera'", ImageView.class);
        target.addFromGallery = Utils.findRequiredViewAsType(source, R.id.addFromGallery, "field 'addFromGallery'", ImageView.class);
        target.linkPreview = Utils.findRequiredViewAsType(source, R.id.link_preview, "field 'linkPreview'", LinearLayout.class);
        target.imageContainer = Utils.findRequiredViewAsType(source, R.id.image_container, "field 'imageContainer'", RecyclerView.class);

        // Several ids differ from their field names, e.g. attachLayout feeds bottomActionWrap and
        // advanced_options_button feeds cogwheelButton; rename ids and fields together.
        target.bottomActionWrap = Utils.findRequiredViewAsType(source, R.id.attachLayout, "field 'bottomActionWrap'", ViewGroup.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.profile_save_button, "field 'saveButton'", TextView.class);
        target.cogwheelButton = Utils.findRequiredView(source, R.id.advanced_options_button, "field 'cogwheelButton'");
    }

    /**
     * Leaves every bound field assigned; nothing is nulled or released here.
     */
    @Override
    public void unbind() {
    }
}
