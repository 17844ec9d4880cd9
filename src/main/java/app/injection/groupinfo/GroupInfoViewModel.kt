package app.injection.groupinfo

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.groups.GroupsRepository
import app.kernel.value.UserProfile
import app.list.EndlessList
import app.members.repository.GroupService2
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.MembershipType
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership

@SuppressLint("CheckResult")
class GroupInfoViewModel(
    val membersRepository: GroupService2,
    val groupsRepository: GroupsRepository
) : ViewModel() {

    val membersLiveData = MutableLiveData<EndlessList<UserProfile>>()
    val groupLiveData = MutableLiveData<Group>()
    val cancelJoinRequestLiveData = MutableLiveData<String>()
    val joinGroupLiveData = MutableLiveData<Group>()
    val leaveGroupLiveData = MutableLiveData<String>()
    val noInternet = MutableLiveData<Boolean>()

    fun cancelJoinGroupRequest(groupKey: String) {
        membersRepository.cancelMembershipRequest(groupKey)
                .subscribe({
                    it.fold({ publishNoInternet() }, {
                        cancelJoinRequestLiveData.postValue(groupKey)
                    })
                })
    }

    fun getGroupMembers(groupKey: String) {
        membersRepository.observeMemberProfiles().subscribe({ membersLiveData.postValue(it) })
        membersRepository.loadMembers(groupKey)
    }

    fun joinGroup(groupKey: String) {
        membersRepository.joinGroup(groupKey, "").subscribe({
            it.fold({ publishNoInternet() }, { joinGroupLiveData.postValue(it) })
        })
    }

    fun leaveGroup(groupKey: String) {
        membersRepository.leaveGroup(groupKey).subscribe({
            it.fold({ publishNoInternet() }, { groupsRepository.loadAllGroups(); leaveGroupLiveData.postValue(groupKey) })
        })
    }

    fun loadGroupAndMembers(groupKey: String) {
        membersRepository.getGroup(groupKey).subscribe({
            it.fold({ publishNoInternet() },
                    {
                        groupLiveData.postValue(it)
                        // Members of a private group are only loaded for its members
                        if (it.membershipType != MembershipType.PRIVATE || it.userMembership == UserMembership.MEMBER)
                            getGroupMembers(it.key!!)
                    })
        })
    }

    fun publishNoInternet() {
        noInternet.postValue(true)
    }
}
