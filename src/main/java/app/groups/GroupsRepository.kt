package app.groups

import m.b.g_2
import m.b.u.a

import uk.co.valroro.disciple.core.kernel.model.entity.Group

import app.groups.list.entry.GroupListEntry
import app.list.EndlessList

/**
 * Group list state for screens, plus a one-shot fetch of the account's groups.
 */
interface GroupsRepository {
    val groupList: a<EndlessList<GroupListEntry>>
    fun loadAllGroups()
    fun loadAccountGroups() : g_2<List<Group>>
}
