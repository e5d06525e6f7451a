/*
 * Holds one leader record as eight strings fixed at construction; there are getters but no
 * setters, so an instance never changes once built. Some getter names don't follow their fields:
 * getcategoryId and getcategory are lower-case after get, and getEmailBord and getPhoneBord return
 * email and phone.
 */
package prirenia.apps.model;

/**
 * One leader of a leadership category in a year.
 */
public class BoardList {
    String categoryId, category, name, description, image, phone, email, dateTime;

    /**
     * The parameters put phone before email; swapping them at a call site would store each value
     * in the other's field.
     */
    public BoardList(String categoryId, String category, String name, String description, String image, String phone, String email, String dateTime) {
        this.categoryId = categoryId;
        this.category = category;
        this.name = name;
        this.description = description;
        this.image = image;
        this.phone = phone;
        this.email = email;
        this.dateTime = dateTime;
    }

    public String getcategoryId() {
        return categoryId;
    }

    public String getcategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getEmailBord() {
        return email;
    }

    public String getPhoneBord() {
        return phone;
    }

    public String getDateTime() {
        return dateTime;
    }
}
