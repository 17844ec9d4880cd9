/*
 * Hands out the module's InAppEventBus on demand. Its only state is the module reference fixed at
 * construction.
 */
package app.data;

import dagger.internal.Factory;

import app.events.InAppEventBus;

import uk.co.valroro.application.ApiModule;

/**
 * Yields InAppEventBus from createInAppEventBus; the module needs no other dependencies for
 * it.
 */
public final class ApiModuleServiceFactory implements Factory<InAppEventBus> {
    public final ApiModule module;

    public ApiModuleServiceFactory(ApiModule module) {
        this.module = module;
    }

    public static Factory<InAppEventBus> create(ApiModule module) {
        return new ApiModuleServiceFactory(module);
    }

    @Override
    public InAppEventBus get() {
        // The module is called anew on each get(), so whether callers share one bus depends on
        // createInAppEventBus, not on this factory.
        InAppEventBus eventBus = this.module.createInAppEventBus();
        if (eventBus != null) {
            return eventBus;
        }
        // A null bus from the module is rejected here rather than passed to the consumer.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
