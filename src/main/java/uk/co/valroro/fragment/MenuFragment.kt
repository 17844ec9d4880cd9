package uk.co.valroro.fragment

import app.client.core.menu.MenuPresenter
import uk.co.valroro.application.DiscipleApplication
import javax.inject.Inject

/**
 * The screen of the app's navigation menu; its entries come from the MenuPresenter injected with
 * the base fragment's services.
 */
class MenuFragment : app.comment.ui.BaseFragment2() {

    @Inject
    lateinit var menuPresenter: MenuPresenter

    init {
        DiscipleApplication.getComponent().injectMenuFragment(this)
    }
}
