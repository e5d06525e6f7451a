/*
 * Serializable wrapper for one capture_image string, set through the constructor or setter and
 * also public for direct access; there is no no-argument constructor.
 */
package prirenia.apps.Class;

import java.io.Serializable;

public class StoreImage implements Serializable {
    public String capture_image;
    public String getCapture_image() {
        return capture_image;
    }

    public void setCapture_image(String capture_image) {
        this.capture_image = capture_image;
    }
    public StoreImage(String capture_image) {
        this.capture_image = capture_image;
    }
}
