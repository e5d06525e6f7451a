/*
 * Pairs a title with an image id held as a string; toString returns the title, so an ArrayAdapter
 * of these rows displays the titles.
 */
package prirenia.apps.Class;

public class RowItem {

	private String Title;
	private String ImageId;

	public RowItem(String title, String imageId) {
		this.Title = title;
		this.ImageId = imageId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getImageId() {
		return ImageId;
	}

	public void setImageId(String imageId) {
		this.ImageId = imageId;
	}

	@Override
	public String toString() {
		return Title;
	}
}
