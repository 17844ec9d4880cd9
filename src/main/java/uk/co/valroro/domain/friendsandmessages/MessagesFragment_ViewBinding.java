/*
 * Looks up views in the messages fragment's layout, stores the empty-state text in a field and
 * wires the new-chat control to the fragment's startNewChat.
 */
package uk.co.valroro.domain.friendsandmessages;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public final class MessagesFragment_ViewBinding implements Unbinder {
  public MessagesFragment_ViewBinding(final MessagesFragment target, View source) {
    View view;
    target.noChatsCta = Utils.findRequiredViewAsType(source, R.id.fm_messages_no_chats_cta, "field 'noChatsCta'", TextView.class);
    // This view is only looked up to attach the listener and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.start_new_chat, "method 'startNewChat'");
    // Debouncing drops rapid repeat clicks, so startNewChat is not triggered twice by a double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClick) {
        target.startNewChat();
      }
    });
  }

  /**
   * Nothing is cleared here, so the bound field keeps its view after unbinding.
   */
  @Override
  public void unbind() {
  }
}
