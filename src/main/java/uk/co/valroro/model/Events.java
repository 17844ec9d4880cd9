package uk.co.valroro.model;

import h.h.b.b.f_2;

import java.util.ArrayList;
import java.util.List;

public class Events {
    public List<Event> events = new ArrayList<>();
    public List<String> categoryNames;
    public f_2<Integer,Event> byCategory;

    public Events() {
    }

    /**
     * Copies the list so later changes to the caller's list do not affect this one.
     */
    public Events(List<Event> events) {
        this.events = new ArrayList<>(events);
    }

    public List<Event> getList() {
        return events;
    }
}
