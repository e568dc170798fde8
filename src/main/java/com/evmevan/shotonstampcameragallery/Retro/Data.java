/*
 * Holds one entry of the response's "otherapps" list: an app's id, name, description, short link,
 * icon link and feature graphic, each a String read from the JSON key in its SerializedName.
 * MoreAppsAdapter shows the name and description, loads the icon and opens the short link.
 */
package com.evmevan.shotonstampcameragallery.Retro;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("id")
    private String id;

    @SerializedName("app_name")
    private String app_name;

    @SerializedName("app_desc")
    private String app_desc;

    /**
     * MoreAppsAdapter passes this value to GeneralPurpose.parseURL when either the row or its
     * button is tapped.
     */
    @SerializedName("app_short_url")
    private String app_short_url;

    /**
     * Picasso loads this value into the row's ImageView, so it must be a URL that Picasso can
     * fetch.
     */
    @SerializedName("app_icon_url")
    private String app_icon_url;

    @SerializedName("app_feature_garphic")
    private String app_feature_garphic;

    /**
     * The arguments follow the field order, from id to feature graphic. All six are Strings, so
     * swapping two of them still compiles but stores the data under the wrong fields.
     */
    public Data(String id, String app_name, String app_desc, String app_short_url, String app_icon_url, String app_feature_garphic) {
        this.id = id;
        this.app_name = app_name;
        this.app_desc = app_desc;
        this.app_short_url = app_short_url;
        this.app_icon_url = app_icon_url;
        this.app_feature_garphic = app_feature_garphic;
    }




    public String getId() {
        return id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public String getApp_short_url() {
        return app_short_url;
    }

    public String getApp_icon_url() {
        return app_icon_url;
    }

    public String getApp_feature_garphic() {
        return app_feature_garphic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public void setApp_short_url(String app_short_url) {
        this.app_short_url = app_short_url;
    }

    public void setApp_icon_url(String app_icon_url) {
        this.app_icon_url = app_icon_url;
    }

    public void setApp_feature_garphic(String app_feature_garphic) {
        this.app_feature_garphic = app_feature_garphic;
    }
}
