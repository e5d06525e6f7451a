/*
 * Draws directory rows with a photo. It inflates list_item_directory_image, lets Adapter_Directory
 * fill in the texts, then loads the entry's image with Glide.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import prirenia.apps.Class.CategoryClass_Directory;
import prirenia.apps.R;

import java.util.List;

/**
 * The directory list with each entry's photo beside its texts (member_default when it has none).
 */
public class Adapter_Directory_Image extends Adapter_Directory {

    public Adapter_Directory_Image(Context ctx, List<CategoryClass_Directory> catList) {
        super(ctx, catList);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated before the super call so the parent sees a non-null row and fills the ids
            // in this layout instead of inflating its own.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.list_item_directory_image, parent, false);
        }
        // The returned view is the same convertView, so the result is not needed.
        super.getGroupView(groupPosition, isExpanded, convertView, parent);
        CategoryClass_Directory item = (CategoryClass_Directory) getGroup(groupPosition);
        // No placeholder is set; a failed load shows member_default.
        Glide.with(ctx).load(item.getMemberImage()).error(R.drawable.member_default)
                .into((ImageView) convertView.findViewById(R.id.ivMemberImage));
        return convertView;
    }
}
