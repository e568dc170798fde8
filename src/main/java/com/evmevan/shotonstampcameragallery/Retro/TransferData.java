/*
 * Holds one entry of the response's "transfer" list: an enable flag, a title, a text and a link,
 * all Strings read from the JSON keys in SerializedName. Gson builds it through the empty
 * constructor, and the accessors do no parsing, so callers must interpret the enable flag
 * themselves.
 */
package com.evmevan.shotonstampcameragallery.Retro;

import com.google.gson.annotations.SerializedName;

public class TransferData {

    @SerializedName("enable")
    private String enable;

    @SerializedName("transfer_title")
    private String transfer_title;

    @SerializedName("transfer_text")
    private String transfer_text;

    @SerializedName("link")
    private String link;

    public TransferData() {}

    public String getEnable() {
        return enable;
    }

    public String getTransfer_title() {
        return transfer_title;
    }

    public String getTransfer_text() {
        return transfer_text;
    }

    public String getLink() {
        return link;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setTransfer_title(String transfer_title) {
        this.transfer_title = transfer_title;
    }

    public void setTransfer_text(String transfer_text) {
        this.transfer_text = transfer_text;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
