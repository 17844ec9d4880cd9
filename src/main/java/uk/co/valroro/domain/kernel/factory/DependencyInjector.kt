/*
 * Gives the event members fragment its dependencies by wrapping the injector the application
 * returns and forwarding inject to it.
 */
package uk.co.valroro.domain.kernel.factory

import androidx.fragment.app.Fragment
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.domain.events.EventMembersFragment

/**
 * Injects an event's member list from the application's dependency graph.
 */
object DependencyInjector {

    fun from(fragment: Fragment): Component = Component(DiscipleApplication.getComponent())

    class Component(private val injector: app.di.Injector) {
        fun inject(fragment: EventMembersFragment) = injector.injectEventMembersFragment(fragment)
    }
}
