/*
 * Shows a friend's post feed under a header row holding that friend's profile and custom user
 * fields. The profile and fields are kept in this adapter and set through the two setters, each of
 * which rebinds every row. On each bind, a header holder is handed the current values before the
 * base feed adapter's binding runs. Post, mention, hashtag and vote callbacks go straight to
 * PostFeedAdapter, while the header callbacks go to FriendHeaderViewHolder when a header is
 * created.
 */
package app.di.friendaccount

import android.view.View

import app.kernel.value.UserProfile as Friend
import app.kernel.value.Hashtag
import app.kernel.value.Mention
import app.posts.feed.IndexHolder
import app.posts.feed.PostFeedAdapter

import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.model.UrlIcons
import uk.co.valroro.omd.R

class FriendsAdapter(
        private val fmEnabled: Boolean,
        private val onHeaderClicked: (Int, Friend) -> Unit,
        postClick: (Post, Int, View, Int) -> Unit,
        onMentionClick: (Mention) -> Unit,
        onHashtagClick: (Hashtag) -> Unit,
        onVoteClick: (Long, Post) -> Unit,
        private val onSocialIconClick: (Friend, String) -> Unit,
        private val urlIcons: UrlIcons?
) : PostFeedAdapter (
        postClick,
        onMentionClick,
        onHashtagClick,
        onVoteClick,
        arrayListOf(R.layout.account_friend_header)
) {

    /**
     * Stays null until setFriend is called, so a header bound before then gets a null profile.
     */
    private var friend: Friend? = null

    /**
     * The list passed to setCustomFields is kept by reference, not copied.
     */
    private var customFields = ArrayList<CustomUserField>()

    fun setFriend(friend: Friend) {
        this.friend = friend
        notifyDataSetChanged()
    }

    fun setCustomFields(fields: ArrayList<CustomUserField>) {
        this.customFields = fields
        notifyDataSetChanged()
    }

    /**
     * Header rows get the latest profile and fields on every bind, so a full refresh after a
     * setter call is enough to update the header.
     */
    override fun onBindViewHolder(holder: BaseEndlessListViewHolder2<Post, IndexHolder>, position: Int) {
        if (holder is FriendHeaderViewHolder) {
            holder.friend = friend
            holder.userFields = customFields
        }

        super.onBindViewHolder(holder, position)
    }

    override fun createHeaderViewHolder(view: View, viewType: Int): BaseEndlessListViewHolder2<Post, IndexHolder> {
        return FriendHeaderViewHolder(fmEnabled, view, urlIcons, onSocialIconClick, onHeaderClicked)
    }
}
