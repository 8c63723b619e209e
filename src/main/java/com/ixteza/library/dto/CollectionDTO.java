/*
 * Read-only collection record that Gson fills: a name, a description, a list of images and the
 * products it contains, each decoded as a ProductDTO. Because it is Serializable, MediaFileDTO and
 * ProductDTO must be Serializable as well, and both are. Each list stays null when the JSON omits
 * its key, so callers need a null check before iterating.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CollectionDTO implements Serializable {

    @SerializedName("_id")
    private String _id;
    @SerializedName("name")
    private String mCollectionName;
    @SerializedName("description")
    private String mCollectionDescription;
    @SerializedName("images")
    private List<MediaFileDTO> mListCollectionImages;
    @SerializedName("products")
    private List<ProductDTO> mCollectionProductList;

    public String get_id() {
        return _id;
    }

    public String getmCollectionName() {
        return mCollectionName;
    }

    public String getmCollectionDescription() {
        return mCollectionDescription;
    }

    public List<MediaFileDTO> getmListCollectionImages() {
        return mListCollectionImages;
    }

    public List<ProductDTO> getmCollectionProductList() {
        return mCollectionProductList;
    }
}
