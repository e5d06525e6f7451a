/*
 * Adapts BoardList to the names the leadership list reads, adding getEmial and getMobile on top of
 * BoardList's own accessors.
 */
package prirenia.apps.Class;

import prirenia.apps.model.BoardList;

/**
 * One leader, as the list reads it. The constructor takes the leadership table's columns in
 * order: id, category, name, description, image, email, mobile, date_time.
 */
public class ItemDetailsClass_leadership extends BoardList {

    public ItemDetailsClass_leadership(String id, String category, String name, String description, String image,
                                       String emial, String mobile, String date_time) {
        super(id, category, name, description, image, mobile, emial, date_time);
    }

    /**
     * Reads BoardList's email through getEmailBord.
     */
    public String getEmial() {
        return getEmailBord();
    }

    /**
     * Reads BoardList's phone through getPhoneBord.
     */
    public String getMobile() {
        return getPhoneBord();
    }
}
