/*
 * Injects MenuFragment. Its BaseFragment2 fields are filled first through the parent injector,
 * which compiles only because MenuFragment is a BaseFragment2. Then menuPresenter is set from its
 * provider. create matches the constructor.
 */
package app.comment.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.fragment.MenuFragment;

import app.client.core.menu.MenuPresenter;

public final class MenuFragmentInjector implements MembersInjector<MenuFragment> {
    public final Provider<MenuPresenter> menuPresenterProvider;

    public final MembersInjector<BaseFragment2> parentInjector;

    public MenuFragmentInjector(MembersInjector<BaseFragment2> parentInjector,
                                Provider<MenuPresenter> menuPresenterProvider) {

        this.parentInjector = parentInjector;
        this.menuPresenterProvider = menuPresenterProvider;
    }

    @Override
    public void injectMembers(MenuFragment instance) {
        // A null fragment throws NullPointerException before any injection happens.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        parentInjector.injectMembers(instance);
        // get() runs once per injection, so whether fragments share the presenter follows the
        // provider's scope.
        instance.menuPresenter = menuPresenterProvider.get();
    }

    public static MembersInjector<MenuFragment> create(MembersInjector<BaseFragment2> parentInjector,
                                                       Provider<MenuPresenter> menuPresenterProvider) {

        return new MenuFragmentInjector(parentInjector, menuPresenterProvider);
    }

}
