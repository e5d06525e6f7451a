package prirenia.apps.Class;

/**
 * One leader. The constructor takes the leadership table's columns in order: id, category, name,
 * description, image, email, mobile, date_time; the list shows name, description, image, email
 * and mobile.
 */
public class ItemDetailsClass_leadership {
    private String name, description, image, emial, mobile;

    public ItemDetailsClass_leadership(String id, String category, String name, String description, String image,
                                       String emial, String mobile, String date_time) {
        this.name = name;
        this.description = description;
        this.image = image;
        this.emial = emial;
        this.mobile = mobile;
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

    public String getEmial() {
        return emial;
    }

    public String getMobile() {
        return mobile;
    }
}
