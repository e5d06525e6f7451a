/*
 * Serializable directory entry whose id, name, spouse name, home city and image strings are fixed
 * by the constructor; only its list of ItemDetailsClass entries can change afterwards.
 */
package prirenia.apps.Class;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryClass_Directory implements Serializable {

    private String category_id="";
    private String category_name="";
    private String spousename="";
    private String memberimage="";
    private String homecity="";

    private List<ItemDetailsClass> itemList = new ArrayList<>();

    /**
     * Arguments run spouse name, home city, image, unlike the field order; swapping the last two
     * still compiles but stores the image as the city.
     */
    public CategoryClass_Directory(String category_id,String category_name,String spousename,String homecity,String memberimage) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.spousename=spousename;
        this.homecity=homecity;
        this.memberimage=memberimage;
    }

    public String getCategoryId() {
        return category_id;
    }
    public String getMemberImage() {
        return memberimage;
    }
    public String setCategoryName() {
        return category_name;
    }

    public String getSpousename() {
        return spousename;
    }
    public String getCategoryName() {
        return category_name;
    }

    /**
     * Returns the live list, not a copy, so callers fill the entry by adding to it; it starts
     * empty.
     */
    public List<ItemDetailsClass> getItemList() {
        return itemList;
    }

    public String gethomecity() {
        return homecity;
    }
}
