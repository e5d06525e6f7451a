/*
 * Shows business directory entries in the same photo row as Adapter_Directory_Image and adds no
 * behaviour of its own.
 */
package prirenia.apps.Adapter;

import android.content.Context;

import prirenia.apps.Class.CategoryClass_Directory;

import java.util.List;

/**
 * The business directory list: company, business category and home city beside the photo.
 */
public class Adapter_Directory_Business_Image extends Adapter_Directory_Image {

    public Adapter_Directory_Business_Image(Context ctx, List<CategoryClass_Directory> catList) {
        super(ctx, catList);
    }
}
