package app.members.repository

import android.annotation.SuppressLint
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import either.Either
import either.asRight
import either.flatMap
import app.list.EndlessList
import app.list.EndlessListStoreImpl as EndlessListManagerImpl
import app.kernel.value.UserProfile as Friend
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import app.members.repository.converters.MembersConverter
import uk.co.valroro.disciple.core.repository.members.model.entity.GroupMembershipRequest
import uk.co.valroro.disciple.core.repository.members.model.entity.MemberListEntry
import app.members.api.GroupMembersService as MembersService

@SuppressLint("CheckResult")
class MembersRepositoryImpl(
  private val membersService: MembersService
) : MembersRepository {

  private val membersListManager = EndlessListManagerImpl<Friend>()
  private val requestsListManager = EndlessListManagerImpl<GroupMembershipRequest>()

  override fun groupMembersPublishList(): PublishSubject<EndlessList<Friend>> = membersListManager.publishList

  override fun groupMembersAndRequests(): Observable<EndlessList<MemberListEntry>> {
    // combineLatest emits nothing until both managers have published at least one list, and then
    // again on every change to either.
    return Observable.combineLatest(
      requestsListManager.list,
      membersListManager.list,
      object : BiFunction<EndlessList<GroupMembershipRequest>, EndlessList<Friend>, EndlessList<MemberListEntry>> {
        override fun apply(requests: EndlessList<GroupMembershipRequest>, members: EndlessList<Friend>): EndlessList<MemberListEntry> {
          val requestList = requests.list.map { MemberListEntry.MemberRequest(it) }.toList()
          val membersList = members.list.map { MemberListEntry.Member(it) }.toList()
          val list = mutableListOf<MemberListEntry>()
          // Each header is added only when its section has entries, so two empty lists give an
          // empty Ready or Loading list with no headers.
          if (requestList.isNotEmpty()) {
            list.add(MemberListEntry.RequestHeader())
            list.addAll(requestList)
          }
          if (membersList.isNotEmpty()) {
            list.add(MemberListEntry.MembersHeader())
            list.addAll(membersList)
          }
          // Only the members list decides the loading state; a loading requests list still yields
          // Ready once combined.
          return when (members) {
            is EndlessList.Loading ->
              EndlessList.Loading(list)
            else ->
              EndlessList.Ready(list)
          }
        }
      }
    )
  }

  override fun getGroup(groupKey: String): Observable<Either<BasicError, Group>> {
    return membersService.getGroup(groupKey)
      .subscribeOn(Schedulers.io())
      .map { response ->
        response.flatMap { Either.Right(MembersConverter.toGroup(it.group)) }
      }
  }

  override fun loadMembers(groupKey: String) {
    membersService.getGroupMembers(groupKey)
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .subscribe(
        { response ->
          response.fold({ error ->
            membersListManager.error(error.errorCode, error.errorMessage)
          }, { result ->
            val list = result.users.map { user -> MembersConverter.toParticipant(user) }
            // Both this and the request and more-members loads run their callbacks on an io
            // thread, so the managers are updated off the main thread.
            membersListManager.replaceList(list, result.meta.next)
          })
        },
        { t ->
          membersListManager.error(-1, t.localizedMessage, t)
        }
      )
  }

  override fun joinGroup(groupKey: String?, body: Any): Observable<Either<BasicError, Group>> {
    return membersService.joinGroup(groupKey, body)
      .subscribeOn(Schedulers.io())
      .map { response ->
        response.flatMap { dto ->
          // A pending request carries the group inside the request; a direct join returns the
          // membership instead, so the request group is preferred when present.
          val group = dto.groupMembershipRequest?.group ?: dto.groupMembership
          Either.Right(MembersConverter.toGroup(group!!))
        }
      }
  }

  override fun leaveGroup(groupKey: String?): Observable<Either<BasicError, Any>> {
    return membersService.leaveGroup(groupKey)
      .subscribeOn(Schedulers.io())
  }

  override fun cancelMembershipRequest(groupKey: String?): Observable<Either<BasicError, Any>> {
    return membersService.cancelMembershipRequest(groupKey)
      .subscribeOn(Schedulers.io())
  }

  override fun loadMoreMembers(groupId: String) {
    val state = membersListManager.list
    val value = state.value
    // A page request already in flight would otherwise fetch the same next page twice.
    if (value is EndlessList.Loading) {
      return
    }
    // A null next page means the last page has been loaded, so nothing is requested.
    val nextPage = membersListManager.nextPage ?: return
    membersListManager.loading()
    membersService.getNextMembersPage(nextPage)
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .subscribe(
        { response ->
          response.fold({ error ->
            membersListManager.error(error.errorCode, error.errorMessage)
          }, { result ->
            val list = result.users.map { user -> MembersConverter.toParticipant(user) }
            membersListManager.appendPages(list, result.meta.next)
          })
        },
        { t ->
          membersListManager.error(-1, t.localizedMessage, t)
        }
      )
  }

  override fun loadRequests(groupKey: String) {
    membersService.getMembershipRequests(groupKey)
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .subscribe(
        { response ->
          response.fold({ error ->
            requestsListManager.error(error.errorCode, error.errorMessage)
          }, { result ->
            val list = result.groupMembershipRequests.map { request -> MembersConverter.toGroupMembershipRequest(request) }
            requestsListManager.replaceList(list, result.metaPagination.next)
          })
        },
        { t ->
          requestsListManager.error(-1, t.localizedMessage, t)
        }
      )
  }

  override fun acceptRequest(groupId: String, element: MemberListEntry) {
    if (element is MemberListEntry.MemberRequest) {
      membersService.approveMembershipRequest(groupId, element.groupMembershipRequest.user.id.toLong())
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe {
          // Failures are only printed; the entry stays in the requests list and nothing is
          // published.
          it.fold({
            it.exception?.printStackTrace()
          }, {
            // The approved user is moved from the requests list to the members list locally, so no
            // reload of either list is needed.
            val request = removeRequest(element)
            if (request != null) {
              membersListManager.append(request.user)
            }
            fetchMoreRequestsIfRequired(groupId)
          })
        }
    }
  }

  override fun declineRequest(groupId: String, element: MemberListEntry) {
    if (element is MemberListEntry.MemberRequest) {
      membersService.declineMembershipRequest(groupId, element.groupMembershipRequest.user.id.toLong())
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe {
          it.fold({
            it.exception?.printStackTrace()
          }, {
            removeRequest(element)
            fetchMoreRequestsIfRequired(groupId)
          })
        }
    }
  }

  private fun removeRequest(entry: MemberListEntry): GroupMembershipRequest? {
    var request: GroupMembershipRequest? = null
    // Works on a copy of the current list so the manager's own list is changed only through
    // append.
    val requestsList: MutableList<GroupMembershipRequest> = requestsListManager.list.value?.list?.toMutableList() ?: mutableListOf()
    requestsList.firstOrNull { it.id == entry.id }?.also {
      requestsList.remove(it)
      request = it
    }
    // The list is republished even when no entry matched, so observers get an emission either way.
    requestsListManager.append(requestsList)
    return request
  }

  override fun updateMember(member: Friend) {
    val state = membersListManager.list
    val userMembers = state.value?.list ?: emptyList()
    // Members are matched by id and replaced in place, keeping order and list size; an unknown
    // member changes nothing.
    val list = userMembers.map { item ->
      if (item.id == member.id) {
        member
      } else {
        item
      }
    }
    membersListManager.append(list)
  }

  private fun fetchMoreRequestsIfRequired(groupId: String) {
    val state = requestsListManager.list
    val value = state.value
    // Requests are only refetched once the visible list is empty after accepts and declines; a
    // non-empty or missing list returns here without any call.
    if (value?.list?.isNotEmpty() == true) {
      return
    }
    val nextPage = requestsListManager.nextPage ?: return
    requestsListManager.loading()
    membersService.getNextGroupMembershipPage(nextPage)
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .subscribe(
        { response ->
          response.fold({ error ->
            requestsListManager.error(error.errorCode, error.errorMessage)
          }, { result ->
            val list = result.groupMembershipRequests.map { user -> MembersConverter.toGroupMembershipRequest(user) }
            requestsListManager.replaceList(list, result.metaPagination.next)
          })
        },
        { t ->
          requestsListManager.error(-1, t.localizedMessage, t)
        }
      )
  }
}
