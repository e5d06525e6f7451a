/*
 * Immutable record of an album's name, id and image link, all fixed at construction. It is
 * Serializable so that lists of them can be put into an Intent or Bundle.
 */
package prirenia.apps.Class;

import java.io.Serializable;

/**
 * One item of a category list, e.g. an album's name, id and image link in the gallery.
 */
public class ItemDetailsClass implements Serializable {
    private String albumName, albumId, imageUrl;

    public ItemDetailsClass(String albumName, String albumId, String imageUrl) {
        this.albumName = albumName;
        this.albumId = albumId;
        this.imageUrl = imageUrl;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
