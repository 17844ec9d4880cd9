package uk.co.valroro.api.response

import uk.co.valroro.model.Participant

/**
 * The user that is now ignored.
 */
class IgnoreUserResponse(val user: Participant?)
