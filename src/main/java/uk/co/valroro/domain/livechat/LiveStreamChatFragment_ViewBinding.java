/*
 * Looks up the live chat fragment's message list, comment views and overlays by id and assigns
 * them to a LiveStreamChatFragment in the constructor, with no click handlers.
 */
package uk.co.valroro.domain.livechat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public final class LiveStreamChatFragment_ViewBinding implements Unbinder {
  public LiveStreamChatFragment_ViewBinding(LiveStreamChatFragment target, View source) {
    target.chatView = Utils.findRequiredViewAsType(source, R.id.live_chat_view, "field 'chatView'", RecyclerView.class);
    // Both comment views are bound without a type, so any widget class is accepted at these ids.
    target.mWriteComment = Utils.findRequiredView(source, R.id.write_comment, "field 'mWriteComment'");
    target.mCommentLayout = Utils.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout'");
    // The overlays are required and typed, so a missing id or a different container class throws
    // IllegalStateException during construction.
    target.mConnectingOverlay = Utils.findRequiredViewAsType(source, R.id.connecting_overlay, "field 'mConnectingOverlay'", LinearLayout.class);
    target.mTooFullOverlay = Utils.findRequiredViewAsType(source, R.id.too_full_overlay, "field 'mTooFullOverlay'", RelativeLayout.class);
    target.mTooFullMessage = Utils.findRequiredViewAsType(source, R.id.too_full_message, "field 'mTooFullMessage'", TextView.class);
    target.mChatLimitedWhy = Utils.findRequiredViewAsType(source, R.id.chat_limited_why, "field 'mChatLimitedWhy'", TextView.class);
    target.mConnectingError = Utils.findRequiredViewAsType(source, R.id.connecting_error_overlay, "field 'mConnectingError'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
