/*
 * Fetches the friends list page by page from DiscipleApi and keeps the response's pagination
 * metadata so later calls know which page to ask for. add and remove edit the cached Friends list
 * in place and push it through subject to subscribers. hasNextPage first consults the stored
 * metadata and otherwise defers to the base service.
 */
package uk.co.valroro.api.service;

import javax.inject.Inject;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.FriendItem;
import uk.co.valroro.model.Friends;
import uk.co.valroro.model.MetaPagination;

public class FriendsService extends UncachedService<Friends, Void> {

  @Inject public DiscipleApi discipleApi;

  @Inject
  public FriendsService() {

  }

  @Override
  public Friends doWork(Void param) {
    final Friends friends = discipleApi.getFriends(getPage(), getPerPage());
    // The metadata is stored after every fetch, and the next getPage reads it; a response with
    // null meta resets the page to the empty string.
    setMetaPagination(friends.getMeta());
    return friends;
  }

  private String getPage() {
    final MetaPagination metaPagination = getMetaPagination();
    return metaPagination != null ? metaPagination.getPage() : "";
  }

  private String getPerPage() {
    return "";
  }

  public void add(FriendItem friend) {
    // add and remove only touch an existing cached value; with nothing cached they return without
    // emitting.
    Friends cachedValue = getCachedValue(null);
    if (cachedValue == null) {
      return;
    }
    cachedValue.getList().add(friend);
    // Re-emits the same mutated cached object, so subscribers receive the list with the new friend
    // appended.
    subject.onNext(getCachedValue(null));
  }

  public void remove(long id) {
    Friends cachedValue = getCachedValue(null);
    if (cachedValue == null) {
      return;
    }

    // The index is tracked by hand because the enhanced for loop gives no position; only the first
    // item with a matching id is removed.
    int index = 0;
    for (FriendItem item : cachedValue.getList()) {
      if (item.getId() == id) {
        cachedValue.getList().remove(index);
        // Leaving the loop right after the removal avoids iterating over a list that has just been
        // changed.
        break;
      }
      index++;
    }

    // The list is emitted even when no id matched, so subscribers are notified either way.
    subject.onNext(getCachedValue(null));
  }

  @Override public boolean hasNextPage() {
    // Stored metadata saying there is more wins; otherwise the decision falls back to
    // UncachedService.
    if ((getMetaPagination() != null) && getMetaPagination().hasMore()) {
      return true;
    }
    return super.hasNextPage();
  }
}
