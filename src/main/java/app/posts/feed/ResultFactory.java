/*
 * Singleton factory that returns a newly constructed PostCache from each get call, never a shared
 * one.
 */
package app.posts.feed;

import dagger.internal.Factory;

public enum ResultFactory implements Factory<PostCache> {
  INSTANCE;

  ResultFactory() {}

  public static Factory<PostCache> getInstance() {
    return INSTANCE;
  }

  @Override
  public PostCache get() {
    return new PostCache();
  }
}
