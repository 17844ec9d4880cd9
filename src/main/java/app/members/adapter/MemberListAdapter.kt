/*
 * Builds the endless member list. MemberViewTypeFunction maps each MemberListEntry to an index
 * into viewTypes, which selects the layout and holder class for that row, and loadingItem gives
 * the shimmer row. Each new holder passes through onViewHolderCreated before the base hook sees
 * it.
 */
package app.members.adapter

import app.endlesslist.adapter.BaseEndlessListAdapter
import app.endlesslist.adapter.ShimmerViewHolder
import uk.co.valroro.disciple.core.repository.members.model.entity.MemberListEntry
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder
import uk.co.valroro.omd.R

/**
 * Indexes 1 and 2 share the extended member layout, so plain members and requests differ only in
 * the holder class that binds them.
 */
class MemberListAdapter(
        val friendsAndMembersEnabled: Boolean,
        onClick: ((model: MemberListEntry, action: Int) -> Unit)) :
        BaseEndlessListAdapter<MemberListEntry>(
                viewTypes = listOf(
                        Pair(R.layout.group_item_member_divider, MemberDividerViewHolder::class),
                        Pair(R.layout.group_info_member_item_extended, MemberListItemViewHolder::class),
                        Pair(R.layout.group_info_member_item_extended, MemberListRequestViewHolder::class)
                ),
                viewTypeFunction = MemberViewTypeFunction::viewTypeOf,
                onClick = onClick,
                loadingItem = Pair(R.layout.shimmer_item_member, ShimmerViewHolder::class)) {

    companion object {}

    /**
     * Only MemberListItemViewHolder receives the friendsAndMembersEnabled flag. Other holders go
     * straight to the base hook, and the same instance is returned either way.
     */
    override fun onViewHolderCreated(newViewHolder: BaseEndlessListViewHolder<MemberListEntry>): BaseEndlessListViewHolder<MemberListEntry> {

        if (newViewHolder is MemberListItemViewHolder) {
            newViewHolder.setFriendsAndMembersEnabled(friendsAndMembersEnabled)
        }
        super.onViewHolderCreated(newViewHolder)
        return newViewHolder
    }

    object MemberViewTypeFunction {
        // Index into viewTypes: headers use the divider layout
        fun viewTypeOf(position: Int, element: MemberListEntry): Int = when (element) {
            is MemberListEntry.MembersHeader -> 0
            is MemberListEntry.RequestHeader -> 0
            is MemberListEntry.Member -> 1
            is MemberListEntry.MemberRequest -> 2
        }
    }
}
