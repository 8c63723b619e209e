/*
 * Read-only manufacturer record that Gson fills with a name, a description, a link string and a
 * MediaFileDTO image. The class and its image type are both Serializable, so an instance goes
 * through Java serialization with its image attached. Each field stays null when the JSON lacks
 * its key.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ManufacturerDTO implements Serializable {

    @SerializedName("_id")
    private String _id;
    @SerializedName("name")
    private String mManufacturerName;
    @SerializedName("description")
    private String mManufacturerDescription;
    @SerializedName("link")
    private String mManufacturerLink;
    @SerializedName("image")
    private MediaFileDTO mManufacturerImage;

    public String get_id() {
        return _id;
    }

    public String getmManufacturerName() {
        return mManufacturerName;
    }

    public String getmManufacturerDescription() {
        return mManufacturerDescription;
    }

    public String getmManufacturerLink() {
        return mManufacturerLink;
    }

    public MediaFileDTO getmManufacturerImage() {
        return mManufacturerImage;
    }
}
