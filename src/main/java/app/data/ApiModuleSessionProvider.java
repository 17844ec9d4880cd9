/*
 * Builds an ApiModule.AuthHeaderInterceptor on each get() with its no-argument constructor, then
 * lets the delegate members injector fill its fields before returning it; with
 * SessionHolderInjector as delegate, that sets the interceptor's tokenProvider.
 */
package app.data;

import dagger.MembersInjector;
import dagger.internal.Factory;

import uk.co.valroro.application.ApiModule;

public final class ApiModuleSessionProvider implements Factory<ApiModule.AuthHeaderInterceptor> {
    public final MembersInjector<ApiModule.AuthHeaderInterceptor> delegate;

    public ApiModuleSessionProvider(MembersInjector<ApiModule.AuthHeaderInterceptor> delegate) {
        this.delegate = delegate;
    }

    public static Factory<ApiModule.AuthHeaderInterceptor> create(MembersInjector<ApiModule.AuthHeaderInterceptor> delegate) {
        return new ApiModuleSessionProvider(delegate);
    }

    @Override
    public ApiModule.AuthHeaderInterceptor get() {
        ApiModule.AuthHeaderInterceptor instance = new ApiModule.AuthHeaderInterceptor();
        this.delegate.injectMembers(instance);
        return instance;
    }
}
