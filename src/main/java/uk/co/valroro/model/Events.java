/*
 * Holds a list of events plus optional category names and a category-to-events multimap; the list
 * constructor copies the given list but keeps the same Event objects.
 */
package uk.co.valroro.model;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.List;

public class Events {
    public List<Event> events = new ArrayList<>();
    public List<String> categoryNames;
    public Multimap<Integer,Event> byCategory;

    public Events() {
    }

    public Events(List<Event> events) {
        this.events = new ArrayList<>(events);
    }

    public List<Event> getList() {
        return events;
    }
}
