/*
 * Loads groups from GroupsService into a ListStateManager, an EndlessListStoreImpl whose list
 * groupList exposes. loadAllGroups zips two service calls into entries, stores the next-page
 * cursor and appends the entries; loadAccountGroups returns a mapped Observable that runs only
 * once subscribed.
 */
package app.groups

import android.annotation.SuppressLint

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import either.Either
import either.asRight

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.groups.dto.GetGroupsResponseDto

import app.groups.api.GroupsService
import app.groups.list.entry.GroupListEntry
import app.list.EndlessList
import app.list.EndlessListStoreImpl
import app.list.ListStateManager

class GroupsRepositoryImpl constructor(private val groupsService: GroupsService) : GroupsRepository {

    private val groupListManager: ListStateManager<GroupListEntry>

    override val groupList: BehaviorSubject<EndlessList<GroupListEntry>>
        get() = groupListManager.list

    init {
        this.groupListManager = EndlessListStoreImpl()
    }

    /**
     * Both subscribeOn and observeOn use the io scheduler, so subscribers receive results off the
     * main thread.
     */
    override fun loadAccountGroups() = groupsService.getGroups()
                              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                              .observeOn(io.reactivex.schedulers.Schedulers.io())
                              .map(GroupListMapper)

    @SuppressLint("CheckResult")
    override fun loadAllGroups() {
        // zip waits for one emission from each call; a Left on either side is replaced by an empty
        // response, so one failed call does not hide the other's groups.
        Observable.zip(
                groupsService.getGroups(),
                groupsService.getJoinedGroups(),
                io.reactivex.functions.BiFunction { accountGroups: Either<BasicError, GetGroupsResponseDto>,
                             availableGroups: Either<BasicError, GetGroupsResponseDto> ->
                    val accountGroupsList: GetGroupsResponseDto = accountGroups.asRight() ?: GetGroupsResponseDto(listOf(), null)
                    // Example: two account groups and an empty joined-groups response give two
                    // items and no footer; an account Left with three joined groups gives only the
                    // footer.
                    val availableGroupsList: GetGroupsResponseDto = availableGroups.asRight() ?: GetGroupsResponseDto(listOf(), null)

                    val list: List<GroupListEntry> = mutableListOf<GroupListEntry>().apply {
                        // Every account group becomes an item.
                        addAll(accountGroupsList.groups.map { group -> GroupConverter.toGroup(group) }.map { group -> GroupListEntry.GroupItem(group) })
                        // footer entry only when further groups are available
                        if(availableGroupsList.groups.isNotEmpty())add(GroupListEntry.GroupFooter())
                    }

                    // The cursor comes from the account response only and is null when its meta is
                    // missing or the call failed.
                    groupListManager.nextPage = accountGroupsList.meta?.next
                    return@BiFunction list
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(io.reactivex.functions.Consumer { list: List<GroupListEntry> -> groupListManager.append(list) })
    }
}
