package app.groups2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.groups.GroupsRepository
import app.groups.list.entry.GroupListEntry
import app.list.EndlessList
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GroupsFragmentViewModel(
        val groupsRepository: GroupsRepository
) : ViewModel() {

    val list = MutableLiveData<EndlessList<GroupListEntry>>()
    private var bag = CompositeDisposable()

    fun attach() {
        bag.add(
                groupsRepository.groupList
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe { list.postValue(it) }
        )
        if (list.value == null || list.value?.list.isNullOrEmpty())
            groupsRepository.loadAllGroups()
    }

    fun detach() {
        bag.dispose()
        bag = CompositeDisposable()
    }

    fun loadGroups() {
        groupsRepository.loadAllGroups()
    }

}
