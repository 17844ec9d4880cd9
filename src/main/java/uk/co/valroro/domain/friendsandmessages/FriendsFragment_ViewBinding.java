/*
 * Looks up views in the friends fragment's layout, stores them in the fragment's fields and wires
 * the add-friend button to the fragment's nextScreen.
 */
package uk.co.valroro.domain.friendsandmessages;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public final class FriendsFragment_ViewBinding implements Unbinder {
  public FriendsFragment_ViewBinding(final FriendsFragment target, View source) {
    View view;
    // findRequiredView throws if the id is absent from the layout; the description string appears
    // in that error.
    view = Utils.findRequiredView(source, R.id.addFriendButton, "field 'addFriendButton' and method 'nextScreen'");
    target.addFriendButton = view;
    // Debouncing drops rapid repeat clicks, so nextScreen is not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClick) {
        target.nextScreen();
      }
    });
    target.addFriendCta = Utils.findRequiredViewAsType(source, R.id.fm_add_friend_cta, "field 'addFriendCta'", TextView.class);
  }

  /**
   * Nothing is cleared here, so the fragment's fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
