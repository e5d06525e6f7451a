/*
 * Mutable row model shared by several lists: string fields, each with a plain setter and most with
 * a getter, plus a selection flag. Each list reads only the subset it needs; the share grid, for
 * example, uses name and imageUrl.
 */
package prirenia.apps.Class;

/**
 * One row of the events, facilities and album lists.
 */
public class CategoryItemDetails {
    // Empty, not null: the events list's marker rows set only their type and are still read.
    private String name = "", imageUrl = "", description = "", categoryId = "", subDescription = "", subPrice = "",
            subVegNonVeg = "", event_type = "", phone = "", mail = "", eventid = "", event_button_array = "", json = "";
    /**
     * False until setSelected is called.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Setters store whatever they are given, so a null replaces the empty default and the
        // getter then returns null.
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubDescription() {
        return subDescription;
    }

    public void setSubDescription(String subDescription) {
        this.subDescription = subDescription;
    }

    public String getSubPrice() {
        return subPrice;
    }

    public void setSubPrice(String subPrice) {
        this.subPrice = subPrice;
    }

    public String getSubVegNonVeg() {
        return subVegNonVeg;
    }

    public void setSubVegNonVeg(String subVegNonVeg) {
        this.subVegNonVeg = subVegNonVeg;
    }

    public String getevent_type() {
        return event_type;
    }

    public void setevent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public void setevent_button_array(String event_button_array) {
        // event_button_array and json can be set here but have no getter in this class.
        this.event_button_array = event_button_array;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
