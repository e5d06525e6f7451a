/*
 * Keeps one event row's day, name and id; getData gives that name.
 */
package com.github.sundeepk.compactcalendarview.domain;

/**
 * Stand-in for compact-calendar-view's own Event class. The served 3.0.0 has only
 * Event(int color, long timeInMillis[, Object data]), while FragmentEvents_Grid builds each event
 * from its stored row with ten values and reads its id back with geteventid(). The build leaves
 * the library's copy out of target/classes (scripts/android-resources.sh), so CompactCalendarView
 * draws and files these: it calls getTimeInMillis() to put an event on its day and getColor()
 * for the day's dot.
 */
public class Event {
    /** The rows carry no colour, so every event day gets a dot of this one. */
    private static final int DOT_COLOUR = 0xFFC0392B;

    private final long timeInMillis;
    private final String name;
    private final String eventid;

    /**
     * The values of one event_master row as FragmentEvents_Grid passes them: the day (midnight,
     * in milliseconds), the name shown in the day's list, then the name, image, description, date,
     * venue, event id, action buttons and time. Only the day, the first name and the id are read.
     */
    public Event(long timeInMillis, String data, String name, String image, String description, String date,
                 String venue, String eventid, String buttonArray, String time) {
        this.timeInMillis = timeInMillis;
        this.name = data;
        this.eventid = eventid;
    }

    public int getColor() {
        // Always this colour here, while the library's Event returns the colour given to its
        // constructor.
        return DOT_COLOUR;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    /** The text of the event's row in the day's list: its name. */
    public Object getData() {
        return name;
    }

    public String geteventid() {
        return eventid;
    }

    @Override
    public String toString() {
        return "Event{timeInMillis=" + timeInMillis + ", data=" + name + ", eventid=" + eventid + "}";
    }
}
