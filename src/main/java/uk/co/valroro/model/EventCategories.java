/*
 * Holds the list of event type names; getList returns that live list, not a copy.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.List;

public class EventCategories
{

  public List<String> eventTypes = new ArrayList<>();

  public List<String> getList()
  {
    return eventTypes;
  }
}
