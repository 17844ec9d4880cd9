/*
 * Looks up the add-friend button in the requests fragment's layout, stores it and wires its clicks
 * to the fragment's nextScreen.
 */
package uk.co.valroro.domain.friendsandmessages;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public final class RequestsFragment_ViewBinding implements Unbinder {
  public RequestsFragment_ViewBinding(final RequestsFragment target, View source) {
    View view;
    // Uses the addFriendBtn id, while the field keeps the name addFriendButton; the lookup throws
    // if the id is absent.
    view = Utils.findRequiredView(source, R.id.addFriendBtn, "field 'addFriendButton' and method 'nextScreen'");
    target.addFriendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClick) {
        target.nextScreen();
      }
    });
  }

  /**
   * Nothing is cleared here, so the button reference outlives unbinding.
   */
  @Override
  public void unbind() {
  }
}
