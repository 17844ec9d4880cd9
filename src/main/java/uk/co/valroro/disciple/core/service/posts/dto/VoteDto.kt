/*
 * One vote by the account, naming the id of the voted question.
 */
package uk.co.valroro.disciple.core.service.posts.dto

class VoteDto(val questionId: Long)
