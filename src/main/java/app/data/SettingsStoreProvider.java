/*
 * Dagger factory whose only dependency is the ApiModule instance itself; get() delegates to the
 * module and refuses a null uploader with a NullPointerException.
 */
package app.data;

import dagger.internal.Factory;

import uk.co.valroro.application.ApiModule;

import app.posts.AWSUploader;

public final class SettingsStoreProvider implements Factory<AWSUploader> {
  public final ApiModule module;

  public SettingsStoreProvider(ApiModule module) {
    this.module = module;
  }

  /**
   * Static factory equivalent to the constructor, matching the create method the other factories
   * here expose.
   */
  public static Factory<AWSUploader> create(ApiModule module) {
    return new SettingsStoreProvider(module);
  }

  /**
   * The AWSUploader is built by ApiModule.createAwsUploader and needs no inputs.
   */
  @Override
  public AWSUploader get() {
    AWSUploader result = this.module.createAwsUploader();
    if(result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
