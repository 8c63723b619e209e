/*
 * Read-only chat entry that Gson fills from the "sender" and "message" keys, with no setters or
 * constructor.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

public class ChatDTO {

    @SerializedName("sender")
    private String mSender;
    @SerializedName("message")
    private String mMessage;

    public String getmSender() {
        return mSender;
    }

    public String getmMessage() {
        return mMessage;
    }
}
