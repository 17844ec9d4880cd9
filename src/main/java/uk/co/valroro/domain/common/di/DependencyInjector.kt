/*
 * Lets the members fragments get their dependencies. component wraps the application's injector,
 * and each inject overload calls the injector method that matches the fragment's type.
 */
package uk.co.valroro.domain.common.di

import androidx.fragment.app.Fragment
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.domain.members.MembersFragment
import uk.co.valroro.domain.members.MembersLikedFragment

/**
 * Injects the members lists (a group's members, a post's likers) from the application's
 * dependency graph.
 */
object DependencyInjector {
    /**
     * Each call builds a new wrapper around DiscipleApplication.getComponent().
     */
    fun component(fragment: Fragment): Component = Component(DiscipleApplication.getComponent())

    /**
     * Which overload runs is decided by the fragment's static type at the call site.
     */
    class Component(private val injector: app.di.Injector) {
        fun inject(fragment: MembersFragment) = injector.injectMembersFragment(fragment)

        fun inject(fragment: MembersLikedFragment) = injector.injectMembersLikedFragment(fragment)
    }
}
