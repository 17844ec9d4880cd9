/*
 * Gives the media viewer activity its dependencies by wrapping the injector the application
 * returns and forwarding inject to it.
 */
package uk.co.valroro.domain.kernel.injection

import android.content.Context
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.domain.video.MediaViewActivity2

/**
 * Injects the media viewer from the application's dependency graph.
 */
object VideoInjector {

    fun component(context: Context): Component = Component(DiscipleApplication.getComponent())

    class Component(private val injector: app.di.Injector) {
        fun inject(activity: MediaViewActivity2) = injector.injectMediaViewActivity(activity)
    }
}
