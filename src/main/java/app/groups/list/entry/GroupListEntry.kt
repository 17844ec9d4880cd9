package app.groups.list.entry

import app.kernel.value.Identifiable
import uk.co.valroro.disciple.core.kernel.model.entity.Group

sealed class GroupListEntry(override val id: String) : Identifiable {

    // The entry id prefers the group's keys and falls back to the group id.
    class GroupItem(val group: Group) : GroupListEntry(id = group.key ?: group.id)

    /**
     * The footer's id is the enum constant's name, so every footer shares one id and a list should
     * hold only one.
     */
    class GroupFooter : GroupListEntry(id = GroupEntryType.GROUP_FOOTER.name)
}
