/*
 * Pairs one Group with one Participant as a single membership request entry.
 */
package uk.co.valroro.api.response

import uk.co.valroro.model.Group
import uk.co.valroro.model.Participant

class GroupMembershipRequest(val group: Group, val user: Participant)
