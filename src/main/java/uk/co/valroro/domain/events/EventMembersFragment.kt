/*
 * Shows an event's attendee list by reusing the members screen from MembersFragment with the title
 * "Attending". newArgs builds the argument bundle. onCreateView injects the repository and reads
 * the id and user id from that bundle, then lets the parent build the view.
 */
package uk.co.valroro.domain.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import javax.inject.Inject
import app.members.repository.GroupService2 as MembersRepository
import uk.co.valroro.domain.kernel.factory.DependencyInjector
import uk.co.valroro.domain.members.MembersFragment
import app.mediaplayer.tabs.ActionBarSettings

class EventMembersFragment : MembersFragment() {

    @Inject
    override lateinit var membersRepository: MembersRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection and argument reading come before super.onCreateView, so the repository and
        // both id fields are set by the time the parent's view creation runs.
        DependencyInjector.from(this).inject(this)
        id = arguments?.getString("ARG_ID", "0") ?: "0"
        // Bundle.getLong returns 0 for an absent key, so a bundle made with a null userId also
        // gives 0L here; the elvis only covers missing arguments.
        userId = arguments?.getLong("ARG_USER_ID") ?: 0L
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getActionBarSettings(): ActionBarSettings = ActionBarSettings.factory
            .withStaticTitle("Attending")

    companion object {
        fun newArgs(postId: String, userId: Long?): Bundle = Bundle().also {
            it.putString("ARG_ID", postId)
            // The user id key is written only for a non-null id.
            userId?.let { userId -> it.putLong("ARG_USER_ID", userId) }
        }
    }

}
