package uk.co.valroro.api.service

import uk.co.valroro.model.Group

/**
 * A single group, under "group".
 */
class IndividualGroup(val group: Group?)
