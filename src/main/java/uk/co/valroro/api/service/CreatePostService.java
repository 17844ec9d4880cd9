/*
 * Creates a post through DiscipleApi and records a make-post event with PurchaseEventTracker. When
 * storage was injected, it also saves the post's wall as the last group key. doWork returns the
 * API response unchanged.
 */
package uk.co.valroro.api.service;

import javax.inject.Inject;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreatePostRequest;
import uk.co.valroro.api.response.CreatePostResponse;

import app.data.PurchaseEventTracker;
import app.log2.DebugLog;
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage;

public class CreatePostService extends UncachedService<CreatePostResponse, CreatePostRequest> {

  @Inject public DiscipleApi discipleApi;
  @Inject public LocalDataStorage localDataStorage;

  @Inject
  public CreatePostService() {

  }

  @Override
  public CreatePostResponse doWork(CreatePostRequest request) {
    // The debug log is flushed before the network call, so earlier entries are written out even if
    // the call throws.
    DebugLog.flush();
    CreatePostResponse response = discipleApi.createPost(request);

    // Reached only if createPost did not throw, so failed posts log no event.
    new PurchaseEventTracker().logEventWithEmail(PurchaseEventTracker.MAKE_POST_EVENT);

    // The null check lets the service run without storage; in that case the last group key is
    // simply not updated.
    if (localDataStorage != null) localDataStorage.setLastGroupKey(request.getWall());
    return response;
  }
}
