package prirenia.apps.Class;

import java.io.Serializable;

/**
 * One item of a category list, e.g. an album's name, id and image link in the gallery.
 */
public class ItemDetailsClass implements Serializable {
    private String subcategoryId, rateValue, quantity;

    public ItemDetailsClass(String subcategoryId, String rateValue, String quantity) {
        this.subcategoryId = subcategoryId;
        this.rateValue = rateValue;
        this.quantity = quantity;
    }

    public String getSubcategoryId() {
        return subcategoryId;
    }

    public String getRateValue() {
        return rateValue;
    }

    public String getQuantity() {
        return quantity;
    }
}
