/*
 * Gives the groups fragment its dependencies: the component wraps the injector the application
 * returns and forwards inject to it.
 */
package uk.co.valroro.domain.injection.common

import androidx.fragment.app.Fragment
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.domain.groups.GroupsFragment

/**
 * Injects the groups list from the application's dependency graph.
 */
object DependencyInjector {
    fun forFragment(fragment: Fragment): Component = Component(DiscipleApplication.getComponent())

    class Component(private val injector: app.di.Injector) {
        fun inject(fragment: GroupsFragment) = injector.injectGroupsFragment(fragment)
    }
}
