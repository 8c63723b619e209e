/*
 * Holds an edited product template Bitmap, exposed only through a read-only getter.
 */
package com.ixteza.library.dto;

import android.graphics.Bitmap;

public class ProductDescriptionTemplateDTO {

    private Bitmap mProductEditedTemplateImage;

    public Bitmap getmProductEditedTemplateImage() {
        return mProductEditedTemplateImage;
    }
}
