/*
 * Holds one offer record as plain strings, filled either all at once through the twelve-argument
 * constructor or field by field through the setters after the empty constructor. Nothing is parsed
 * or checked, so priority, dateTime and phone stay text exactly as given, and any field that is
 * not passed or set stays null. The fields are package-private, so same-package code can also read
 * email and slNo, which have no getters.
 */
package prirenia.apps.Offer;

/**
 * One offer: its category, name, place, text, logo, phone and priority.
 */
public class PrivilegesModel {
    /**
     * Every field is a String; priority in particular is text, so any ordering by it compares
     * strings unless the caller parses it.
     */
    String id, category, categoryName, categoryLocation, categoryDescription, categoryImages, phone, phoneTxt, priority, dateTime, email, slNo;

    /**
     * Leaves every field null until its setter runs.
     */
    public PrivilegesModel() {
    }

    /**
     * The parameter order differs from the field order: dateTime comes sixth, after categoryImages
     * and before phone, so callers must pass it there.
     */
    public PrivilegesModel(String id, String category, String categoryName, String categoryLocation, String categoryDescription, String categoryImages, String dateTime, String phone, String phoneTxt, String priority, String email, String slNo) {
        this.id = id;
        this.category = category;
        this.categoryName = categoryName;
        this.categoryLocation = categoryLocation;
        this.categoryDescription = categoryDescription;
        this.categoryImages = categoryImages;
        this.dateTime = dateTime;
        this.phone = phone;
        this.phoneTxt = phoneTxt;
        this.priority = priority;
        this.email = email;
        this.slNo = slNo;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryLocation() {
        return categoryLocation;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public String getCategoryImages() {
        return categoryImages;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneTxt() {
        return phoneTxt;
    }

    public String getPriority() {
        return priority;
    }

    /**
     * dateTime has a getter but no setter, so only the full constructor or same-package code can
     * give it a value.
     */
    public String getDateTime() {
        return dateTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryLocation(String categoryLocation) {
        this.categoryLocation = categoryLocation;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public void setCategoryImages(String categoryImages) {
        this.categoryImages = categoryImages;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneTxt(String phoneTxt) {
        this.phoneTxt = phoneTxt;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
