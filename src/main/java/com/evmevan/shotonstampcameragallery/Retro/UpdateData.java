/*
 * Holds one entry of the response's "update" list: a version code, an update type, a title and a
 * text, each a String from the JSON key in its SerializedName. Gson sets only the keys it finds,
 * so any missing one stays null.
 */
package com.evmevan.shotonstampcameragallery.Retro;

import com.google.gson.annotations.SerializedName;

public class UpdateData {

    /**
     * The version code is kept as text, so any numeric comparison with the installed version needs
     * parsing by the caller first.
     */
    @SerializedName("version_code")
    private String version_code;

    @SerializedName("update_type")
    private String update_type;

    @SerializedName("update_title")
    private String update_title;

    @SerializedName("update_text")
    private String update_text;

    public UpdateData() {}

    public String getVersion_code() {
        return version_code;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public String getUpdate_text() {
        return update_text;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }

    public void setUpdate_text(String update_text) {
        this.update_text = update_text;
    }
}
