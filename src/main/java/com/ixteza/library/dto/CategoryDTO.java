/*
 * Holds one category as Gson reads it from JSON: a name, a description, an image and child
 * categories. The "subCategories" key holds more CategoryDTO objects, so the data forms a tree of
 * any depth. There are only getters, and every field stays null when its key is absent. Because
 * the class is Serializable, MediaFileDTO must be Serializable too, and it is.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryDTO implements Serializable {

    @SerializedName("_id")
    private String _id;
    @SerializedName("name")
    private String mCategoryName;
    @SerializedName("description")
    private String mCategoryDescription;
    @SerializedName("image")
    private MediaFileDTO mCategoryImage;
    @SerializedName("subCategories")
    private List<CategoryDTO> mListSubCategory;

    public String get_id() {
        return _id;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    public String getmCategoryDescription() {
        return mCategoryDescription;
    }

    public MediaFileDTO getmCategoryImage() {
        return mCategoryImage;
    }

    public List<CategoryDTO> getmListSubCategory() {
        return mListSubCategory;
    }
}
