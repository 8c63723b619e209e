/*
 * One stored media file as Gson reads it: its record id from "_id", a separate file id, the store
 * it belongs to, its URL, and a nested metadata object holding the file name. Product, category,
 * collection and manufacturer DTOs embed it. It and MediaMetaData implement Serializable, as those
 * Serializable owners require.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaFileDTO implements Serializable {
    @SerializedName("_id")
    private String mMediaID;
    @SerializedName("fileId")
    private String mMediaFileID;
    @SerializedName("store")
    private String mMediaStore;
    @SerializedName("url")
    private String mMediaUrl;
    @SerializedName("metaData")
    private MediaMetaData mMediaMetaData;

    public String getmMediaID() {
        return mMediaID;
    }

    public String getmMediaFileID() {
        return mMediaFileID;
    }

    public String getmMediaStore() {
        return mMediaStore;
    }

    public String getmMediaUrl() {
        return mMediaUrl;
    }

    public MediaMetaData getmMediaMetaData() {
        return mMediaMetaData;
    }

    public static class MediaMetaData implements Serializable {
        @SerializedName("name")
        private String mMediaMetaDataName;

        public String getmMediaMetaDataName() {
            return mMediaMetaDataName;
        }
    }
}
