/*
 * Injects WebViewFragment. The BaseFragment2 injector fills the inherited fields first, which
 * compiles only because WebViewFragment extends BaseFragment2. Then the AuthenticationToken
 * provider is stored in authienticationProvider. create matches the constructor.
 */
package app.comment.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.fragment.WebViewFragment;
import uk.co.valroro.model.AuthenticationToken;

public final class WebViewFragmentInjector implements MembersInjector<WebViewFragment> {

    public final Provider<AuthenticationToken> authenticationTokenProvider;
    public final MembersInjector<BaseFragment2> parentInjector;

    public WebViewFragmentInjector(MembersInjector<BaseFragment2> parentInjector, Provider<AuthenticationToken> authenticationTokenProvider) {

        this.parentInjector = parentInjector;
        this.authenticationTokenProvider = authenticationTokenProvider;
    }

    @Override
    public void injectMembers(WebViewFragment instance) {
        // Null throws NullPointerException before the parent injector runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        parentInjector.injectMembers(instance);
        // the provider itself is handed over, the token is resolved by the fragment
        instance.authienticationProvider = authenticationTokenProvider;
    }

    /**
     * Takes the same arguments, in the same order, as the constructor.
     */
    public static MembersInjector<WebViewFragment> create(MembersInjector<BaseFragment2> parentInjector, Provider<AuthenticationToken> authenticationTokenProvider) {

        return new WebViewFragmentInjector(parentInjector, authenticationTokenProvider);
    }

}
