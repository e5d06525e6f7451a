/*
 * Serializable holder for one selectable option, keeping a name, an id, a web view string, a
 * selected flag and two more strings. Each string starts as "" and the flag as false, so getters
 * return non-null values unless a setter was given null. The option name lives in name and the
 * option id in cat_id.
 */
package prirenia.apps.Class;

import java.io.Serializable;

public class AddOnsItem implements Serializable {


    private String name ="";
    private String birthDate="";
    private String homePhone="";
    private String cat_id ="";
    private String WebView ="";
    /**
     * Package-private, so classes in this package can flip it directly without going through
     * setSelected.
     */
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

    public String getBirthDate() {
        return birthDate;
    }
    public void setBirthDate(String Birthday) {
        this.birthDate = Birthday;
    }


    public String getHomePhone() {
        return homePhone;
    }
    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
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
