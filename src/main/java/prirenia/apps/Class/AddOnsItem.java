package prirenia.apps.Class;

import java.io.Serializable;

/**
 * Serializable, so an instance can be put in a Bundle or Intent extra. Every String starts as "",
 * so a getter returns null only if null was passed to its setter.
 */
public class AddOnsItem implements Serializable {


    private String name ="";
    private String small="";
    private String timestamp="";
    private String cat_id ="";
    private String WebView ="";
    boolean Selected = false;

    public AddOnsItem() {
        super();
    }

    public String getOptionName() {
        return name;
    }
    public void setOptionName(String OptionName) {
        this.name = OptionName;
    }

    /**
     * Backed by the small field.
     */
    public String getBirthDate() {
        return small;
    }
    public void setBirthDate(String Birthday) {
        this.small = Birthday;
    }


    /**
     * Backed by the timestamp field.
     */
    public String getHomePhone() {
        return timestamp;
    }
    public void setHomePhone(String homePhone) {
        this.timestamp = homePhone;
    }
    public String getOptionId() {
        return cat_id;
    }
    public void setOptionId(String OptionId) {
        this.cat_id = OptionId;
    }
    public boolean getSelected() {

        return Selected;
    }
    public void setSelected(boolean Selected) {
        this.Selected = Selected;
    }
    public String getWebView() {
        return WebView;
    }
    public void setWebView(String WebView) {
        this.WebView = WebView;
    }

}
