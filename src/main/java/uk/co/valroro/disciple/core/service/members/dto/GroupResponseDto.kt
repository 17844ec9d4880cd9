/*
 * Wraps the single group that a members endpoint replies with.
 */
package uk.co.valroro.disciple.core.service.members.dto

class GroupResponseDto(val group: GroupDto)
