/*
 * Reuses the members grid to list likes for a post. It changes the title and reads the post id and
 * user id before delegating view creation to MembersFragment, which reads the same argument keys
 * again.
 */
package uk.co.valroro.domain.members

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import javax.inject.Inject
import app.members.repository.GroupService2 as MembersRepository
import uk.co.valroro.domain.common.di.DependencyInjector
import app.mediaplayer.tabs.ActionBarSettings

open class MembersLikedFragment : MembersFragment() {
    @Inject
    override lateinit var membersRepository: MembersRepository

    override fun getActionBarSettings(): ActionBarSettings? = ActionBarSettings.withTitle("Likes")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        DependencyInjector.component(this).inject(this)
        // When ARG_ID is missing, this sets "0". The parent then reads the key again with an empty
        // default, so the parent's value is the one the view model is built with.
        id = arguments?.getString(ARG_ID, "0") ?: "0"
        userId = arguments?.getLong(ARG_USER_ID) ?: 0
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val ARG_ID = "ARG_ID"
        private const val ARG_USER_ID = "ARG_USER_ID"

        /**
         * A null userId leaves the key out, so both fragments read 0 for it.
         */
        fun newArguments(postId: String, userId: Long?) = Bundle().apply {
            putString(ARG_ID, postId)
            userId?.let {
                putLong(ARG_USER_ID, userId)
            }
        }
    }
}
