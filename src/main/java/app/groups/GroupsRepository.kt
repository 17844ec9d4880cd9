/*
 * Declares group access: a BehaviorSubject replaying the latest endless list of group entries, a
 * loader for it, and an account-groups Observable.
 */
package app.groups

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import uk.co.valroro.disciple.core.kernel.model.entity.Group

import app.groups.list.entry.GroupListEntry
import app.list.EndlessList

interface GroupsRepository {
    val groupList: BehaviorSubject<EndlessList<GroupListEntry>>
    fun loadAllGroups()
    fun loadAccountGroups() : Observable<List<Group>>
}
