/*
 * Completes a RetrieveUploadParametersService. After a null check, injectMembers runs the
 * UncachedService<S3UploadParameters, Void> supertype injector and then assigns discipleApi from
 * its provider. The constructor and the static create only store these two collaborators in final
 * fields.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.s3.S3UploadParameters;

public final class RetrieveUploadParametersService_MembersInjector implements MembersInjector<RetrieveUploadParametersService> {
  public final MembersInjector<UncachedService<S3UploadParameters, Void>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  
  public RetrieveUploadParametersService_MembersInjector(
      MembersInjector<UncachedService<S3UploadParameters, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(RetrieveUploadParametersService instance) {
    if (instance == null) {
      // The message names the cause directly, instead of leaving a later NullPointerException from
      // a field write on the missing instance.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<RetrieveUploadParametersService> create(
      MembersInjector<UncachedService<S3UploadParameters, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new RetrieveUploadParametersService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
