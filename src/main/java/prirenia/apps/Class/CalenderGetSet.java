/*
 * Plain holder for one home-screen event's texts, filled through setters. Only date, time, event
 * and location have getters; the other values are reached through the package-visible fields.
 */
package prirenia.apps.Class;

/**
 * One upcoming event on the home screen.
 */
public class CalenderGetSet {
    /**
     * Every field is null until its setter runs, so readers of an unset value get null.
     */
    String id, date, dateForHeading, time, event, description, location, image, mail, phone;

    public void setId(String id) {
        this.id = id;
    }

    public String getdate() {
        return date;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public void setdateForHeading(String dateForHeading) {
        this.dateForHeading = dateForHeading;
    }

    public String gettime() {
        return time;
    }

    public void settime(String time) {
        this.time = time;
    }

    public String getevent() {
        return event;
    }

    public void setevent(String event) {
        this.event = event;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public String getlocation() {
        return location;
    }

    public void setlocation(String location) {
        this.location = location;
    }

    public void setimage(String image) {
        this.image = image;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
