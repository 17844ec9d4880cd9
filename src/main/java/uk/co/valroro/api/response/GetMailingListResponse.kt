/*
 * The list may be null when it is absent from the JSON, and so may each list's id and name.
 */
package uk.co.valroro.api.response

/**
 * The mailing lists the user can sign up to.
 */
class GetMailingListResponse(val mailingLists: List<MailingList>?) {

    class MailingList(val id: String?, val name: String?)
}
