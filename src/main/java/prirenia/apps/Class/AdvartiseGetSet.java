/*
 * Plain holder for one advertisement record: an id, image, link, phone, email, web link, type and
 * a content type/value pair. All fields are public and start as null, so code can read or assign
 * them directly or through the getters and setters, which only copy the value in or out.
 */
package prirenia.apps.Class;

public class AdvartiseGetSet {
    public String add_id;
    public String add_image;
    public String add_link;
    public String add_phone;
    public String add_email;
    public String add_type;
    public String add_web_link;
    public String getAddId() {
        return add_id;
    }

    public void setAddId(String add_id) {
        this.add_id = add_id;
    }

    public String getAddImage() {
        return add_image;
    }

    public void setAddImage(String add_image) {
        this.add_image = add_image;
    }

    public String getAddLink() {
        return add_link;
    }

    public void setAddLink(String add_link) {
        this.add_link = add_link;
    }

    public String getAddPhone() {
        return add_phone;
    }

    public void setAddPhone(String add_phone) {
        this.add_phone = add_phone;
    }
    public String getAddEmail() {
        return add_email;
    }

    public void setAddEmail(String add_email) {
        this.add_email = add_email;
    }


    public String getAddWebLink() {
        return add_web_link;
    }

    public void setAddWebLink(String add_web_link) {
        this.add_web_link = add_web_link;
    }

    /**
     * Declared between the methods but behaves like the fields above: public, null until set, and
     * readable without getContentType.
     */
    public String content_type;
    public String getContentType() {
        return content_type;
    }

    public void setContentType(String content_type) {
        this.content_type = content_type;
    }

    public String content_value;
    public String getContentValue() {
        return content_value;
    }

    public void setContentValue(String content_value) {
        this.content_value = content_value;
    }
}
