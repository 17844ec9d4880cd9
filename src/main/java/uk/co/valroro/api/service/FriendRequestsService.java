/*
 * Loads the friend requests list from DiscipleApi, passing a page taken from the pagination
 * metadata held by the base service, plus a per-page value.
 */
package uk.co.valroro.api.service;

import javax.inject.Inject;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.FriendRequests;

public class FriendRequestsService extends UncachedService<FriendRequests, Void> {

  @Inject public DiscipleApi discipleApi;

  @Inject
  public FriendRequestsService() {

  }

  @Override
  public FriendRequests doWork(Void param) {
    return discipleApi.getFriendRequests(getPage(), getPerPage());
  }

  private String getPage() {
    // Without pagination metadata the page is the empty string, which asks for the default first
    // page.
    return getMetaPagination() == null ? "" : getMetaPagination().getPage();
  }

  private String getPerPage() {
    // Per-page is always the empty string, so the server's default page size applies.
    return "";
  }
}
