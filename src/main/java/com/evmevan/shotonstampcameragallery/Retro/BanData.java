/*
 * Holds one entry of the response's "data" array as Gson fills it. Each field is read from the
 * JSON key named in its SerializedName, and every value is kept as a String, including the id, the
 * flag, the colors and the date. The getters and setters only read and write fields, with no
 * parsing or checks, so a key missing from the JSON leaves its field null.
 */
package com.evmevan.shotonstampcameragallery.Retro;

import com.google.gson.annotations.SerializedName;

public class BanData {

    @SerializedName("id")
    private String id;

    @SerializedName("app_package_name")
    private String app_package_name;

    /**
     * This flag stays text, so callers must compare or parse it themselves; nothing here limits
     * its values.
     */
    @SerializedName("multi_enable")
    private String multi_enable;

    @SerializedName("type")
    private String type;

    @SerializedName("banner_text")
    private String banner_text;

    /**
     * Both color values are stored exactly as received, and this class never checks that they
     * parse as colors.
     */
    @SerializedName("banner_color")
    private String banner_color;

    @SerializedName("text_color")
    private String text_color;

    @SerializedName("last_modified_date")
    private String last_modified_date;

    /**
     * Gson uses this empty constructor to create the object and then sets only the fields whose
     * keys appear in the JSON.
     */
    public BanData() {}

    public String getId() {
        return id;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public String getMulti_enable() {
        return multi_enable;
    }

    public String getType() {
        return type;
    }

    public String getBanner_text() {
        return banner_text;
    }

    public String getBanner_color() {
        return banner_color;
    }

    public String getText_color() {
        return text_color;
    }

    public String getLast_modified_date() {
        return last_modified_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setApp_package_name(String app_package_name) {
        this.app_package_name = app_package_name;
    }

    public void setMulti_enable(String multi_enable) {
        this.multi_enable = multi_enable;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBanner_text(String banner_text) {
        this.banner_text = banner_text;
    }

    public void setBanner_color(String banner_color) {
        this.banner_color = banner_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public void setLast_modified_date(String last_modified_date) {
        this.last_modified_date = last_modified_date;
    }
}
