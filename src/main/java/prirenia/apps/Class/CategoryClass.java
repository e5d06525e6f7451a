/*
 * Groups gallery albums under a year for an expandable list: the year name heads the group, and
 * itemList holds that year's ItemDetailsClass albums.
 */
package prirenia.apps.Class;

import java.util.ArrayList;
import java.util.List;

/**
 * One gallery year: its name (shown as the group header) and the albums of that year.
 */
public class CategoryClass {

    private String category_name = "";

    /**
     * Starts empty, so a new category reports zero albums until setItemList replaces the list.
     */
    private List<ItemDetailsClass> itemList = new ArrayList<>();

    /** The caller passes the year as both values; only the name is shown. */
    public CategoryClass(String category_name, String category_description) {
        this.category_name = category_name;
    }

    public String getCategoryName() {
        return category_name;
    }

    public List<ItemDetailsClass> getItemList() {
        return itemList;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up here.
     */
    public void setItemList(List<ItemDetailsClass> itemList) {
        this.itemList = itemList;
    }
}
