/*
 * Holds the drawable id passed as the default image when the vault viewer loads group and item
 * icons.
 */
package com.dortevo.securevault;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {

public static int defaultItemImage = R.drawable.default_item_image;

}
