/*
 * Adds a profile header to the post feed, using the account_header layout, so a profile screen
 * shows the account and its custom fields above its posts. The two setters replace the header
 * state and trigger a full rebind. onBindViewHolder copies that state into any
 * ProfileHeaderViewHolder before the base class binds the row.
 */
package app.account.register

import android.view.View
import app.kernel.value.Hashtag
import app.kernel.value.Mention
import app.posts.feed.IndexHolder
import app.posts.feed.PostFeedAdapter
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.repository.account.model.entity.Account
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.model.UrlIcons
import uk.co.valroro.omd.R

class PostAdapter(
        postClick: (Post, Int, View, Int) -> Unit,
        onMentionClick: (Mention) -> Unit,
        onHashtagClick: (Hashtag) -> Unit,
        onVoteClick: (Long, Post) -> Unit,
        private val headerClick: (Int, Account, ArrayList<CustomUserField>) -> Unit,
        private val onSocialIconClick: (Account, String) -> Unit,
        private val urlIcons: UrlIcons?

) : PostFeedAdapter(postClick, onMentionClick, onHashtagClick, onVoteClick, arrayListOf(R.layout.account_header)) {

    /**
     * Stays null until setAccount is called, so a header bound before then receives null.
     */
    private var account: Account? = null

    private var customFields: ArrayList<CustomUserField> = ArrayList()

    fun setAccount(account: Account) {
        this.account = account
        notifyDataSetChanged()
    }

    fun setCustomFields(fields: ArrayList<CustomUserField>) {
        customFields = fields
        notifyDataSetChanged()
    }

    /**
     * The header fields are assigned first so they are already in place when the base bind runs;
     * holders of other types are passed through untouched.
     */
    override fun onBindViewHolder(holder: BaseEndlessListViewHolder2<Post, IndexHolder>, position: Int) {
        if (holder is ProfileHeaderViewHolder) {
            holder.account = account
            holder.userFields = customFields
        }
        super.onBindViewHolder(holder, position)
    }

    /**
     * headerCellResource is not read, so every header row gets a ProfileHeaderViewHolder wired to
     * the header and social-icon callbacks.
     */
    override fun createHeaderViewHolder(itemView: View, headerCellResource: Int): BaseEndlessListViewHolder2<Post, IndexHolder> {
        return ProfileHeaderViewHolder(itemView, urlIcons, headerClick, onSocialIconClick)
    }

}
