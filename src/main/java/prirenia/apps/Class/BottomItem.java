package prirenia.apps.Class;

/**
 * One entry of the share grid: the menu key and its web link.
 */
public class BottomItem {
    String name;
    String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
