/*
 * Hands out builders that produce the application's injector. createBuilder returns a fresh
 * ComponentBuilder, and the caller sets modules through chained setters that reject null. build
 * then fills in defaults for any module left unset and passes all three to AppInjector. Only the
 * application module has to be set before build.
 */
package app.shared.core.data.di;

import app.data.AppComponent;
import app.data.ContextHolder;
import app.di.Injector;
import uk.co.valroro.application.ApiModule;

/**
 * Entry to the application's component: a builder that takes the three modules and builds the
 * injector from them.
 */
public final class InjectorFactory {

    private InjectorFactory() {
    }

    /**
     * Each call returns a new builder, so separate builders share no state.
     */
    public static ComponentBuilder createBuilder() {
        return new ComponentBuilder();
    }

    /**
     * Collects the modules. The application module has to be given, since it holds the
     * application; the API module and the PubNub module are made here when they are not.
     */
    public static final class ComponentBuilder {
        private AppComponent appModule;
        private ApiModule apiModule;
        private ContextHolder pubnubModule;

        private ComponentBuilder() {
        }

        public ComponentBuilder setAppModule(AppComponent appModule) {
            if (appModule == null) {
                throw new NullPointerException("appModule");
            }
            this.appModule = appModule;
            return this;
        }

        public ComponentBuilder setApiModule(ApiModule apiModule) {
            if (apiModule == null) {
                throw new NullPointerException("apiModule");
            }
            this.apiModule = apiModule;
            return this;
        }

        public ComponentBuilder setPubnubModule(ContextHolder pubnubModule) {
            if (pubnubModule == null) {
                throw new NullPointerException("pubnubModule");
            }
            this.pubnubModule = pubnubModule;
            return this;
        }

        /**
         * Defaults are stored in the builder's own fields, so a second build on the same builder
         * reuses the ApiModule and ContextHolder made by the first.
         */
        public Injector build() {
            if (appModule == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            if (apiModule == null) {
                apiModule = new ApiModule();
            }
            if (pubnubModule == null) {
                // The default ContextHolder is made from appModule.application, which is why
                // appModule is checked before any defaults are filled in.
                pubnubModule = new ContextHolder(appModule.application);
            }
            return new AppInjector(appModule, apiModule, pubnubModule);
        }
    }
}
