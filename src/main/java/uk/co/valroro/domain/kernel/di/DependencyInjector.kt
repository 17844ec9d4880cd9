/*
 * Gives the friends list fragment its dependencies by wrapping the injector the application
 * returns and forwarding inject to it.
 */
package uk.co.valroro.domain.kernel.di

import androidx.fragment.app.Fragment
import app.di.friendslist.FriendsListFragment
import uk.co.valroro.application.DiscipleApplication

/**
 * Injects the friends lists from the application's dependency graph.
 */
object DependencyInjector {

    fun component(fragment: Fragment): Component = Component(DiscipleApplication.getComponent())

    class Component(private val injector: app.di.Injector) {
        fun inject(fragment: FriendsListFragment) = injector.injectFriendsListFragment(fragment)
    }
}
