/*
 * Each call to component wraps DiscipleApplication's injector in a new Component, whose inject
 * hands a PostClickListener to injectPostClickHandler.
 */
package app.endlesslist.adapter.di

import android.content.Context
import app.posts.feed.PostClickListener
import uk.co.valroro.application.DiscipleApplication

/**
 * Injects the handlers of the post lists from the application's dependency graph.
 */
object ComponentProvider {

    fun component(context: Context): Component = Component(DiscipleApplication.getComponent())

    class Component(private val injector: app.di.Injector) {
        fun inject(listener: PostClickListener) = injector.injectPostClickHandler(listener)
    }
}
