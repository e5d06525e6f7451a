/*
 * Groups leaders under a year for the leadership expandable list: the name heads the group, and
 * itemList holds its ItemDetailsClass_leadership entries.
 */
package prirenia.apps.Class;

import java.util.ArrayList;
import java.util.List;

/**
 * One leadership year of a category: its name (shown as the group header) and its leaders.
 */
public class CategoryClass_leadership {

    private String category_name = "";

    /**
     * Starts empty, so a new year reports no leaders until setItemList replaces the list.
     */
    private List<ItemDetailsClass_leadership> itemList = new ArrayList<>();

    /** The caller passes the year as both values; only the name is shown. */
    public CategoryClass_leadership(String category_name, String category_description) {
        this.category_name = category_name;
    }

    public String getCategoryName() {
        return category_name;
    }

    public List<ItemDetailsClass_leadership> getItemList() {
        return itemList;
    }

    /**
     * Stores the caller's list itself, so later changes to it show up here.
     */
    public void setItemList(List<ItemDetailsClass_leadership> itemList) {
        this.itemList = itemList;
    }
}
