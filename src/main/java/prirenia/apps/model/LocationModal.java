/*
 * Stores a location id and name through setters only; it has no getters, so reading them needs
 * same-package access.
 */
package prirenia.apps.model;

/**
 * One event location.
 */
public class LocationModal {
    String locid, location;

    public void setLocid(String locid) {
        this.locid = locid;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
