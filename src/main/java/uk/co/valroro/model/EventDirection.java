/*
 * Chooses whether upcoming or already past events are meant.
 */
package uk.co.valroro.model;

public enum EventDirection
{
  FUTURE, PAST
}
