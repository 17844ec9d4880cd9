package app.dialogs;

import android.app.DialogFragment;

import j.a;

import account.repository.AccountService;

/**
 * Fills the account service field of PostSettingsDialog after the DialogFragment injector runs.
 */
public final class PostSettingsDialogInjector implements a<PostSettingsDialog> {
    public final a<DialogFragment> superInjector;
    public final n.a.a<AccountService> postSettingsStoreProvider;


    public PostSettingsDialogInjector(
            a<DialogFragment> superInjector,
            n.a.a<AccountService> postSettingsStoreProvider) {
        this.superInjector = superInjector;
        this.postSettingsStoreProvider = postSettingsStoreProvider;
    }

    @Override
    public void injectMembers(PostSettingsDialog instance) {
        // Rejects null up front so no partial injection happens.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        superInjector.injectMembers(instance);
        // Set during onCreate, since that is where the dialog asks the component to inject it.
        instance.postSettingsStore = postSettingsStoreProvider.get();
    }

    public static a<PostSettingsDialog> create(
            a<DialogFragment> superInjector,
            n.a.a<AccountService> postSettingsStoreProvider) {
        return new PostSettingsDialogInjector(superInjector, postSettingsStoreProvider);
    }
}
