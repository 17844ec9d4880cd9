/*
 * Dagger member injector for PostSettingsDialog. On each injectMembers call it runs the
 * DialogFragment injector first, then sets postSettingsStore from its provider. create is a static
 * factory over the constructor.
 */
package app.dialogs;

import android.app.DialogFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import account.repository.AccountService;

public final class PostSettingsDialogInjector implements MembersInjector<PostSettingsDialog> {
    public final MembersInjector<DialogFragment> superInjector;
    public final Provider<AccountService> postSettingsStoreProvider;


    public PostSettingsDialogInjector(
            MembersInjector<DialogFragment> superInjector,
            Provider<AccountService> postSettingsStoreProvider) {
        this.superInjector = superInjector;
        this.postSettingsStoreProvider = postSettingsStoreProvider;
    }

    @Override
    public void injectMembers(PostSettingsDialog instance) {
        if (instance == null) {
            // A null instance fails fast, before any injection happens.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        superInjector.injectMembers(instance);
        // get() is called once per injection. Whether each dialog gets its own instance depends on
        // the provider's scope.
        instance.postSettingsStore = postSettingsStoreProvider.get();
    }

    public static MembersInjector<PostSettingsDialog> create(
            MembersInjector<DialogFragment> superInjector,
            Provider<AccountService> postSettingsStoreProvider) {
        return new PostSettingsDialogInjector(superInjector, postSettingsStoreProvider);
    }
}
