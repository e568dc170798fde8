/*
 * Carries one record about another app, an int id plus six strings, and lets Android pass it
 * between components as a Parcelable. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR when the platform unmarshals the object, reads them
 * back in that same order. Beyond that, the fields are plain mutable getter and setter pairs with
 * no validation.
 */
package com.evmevan.shotonstampcameragallery.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherAppGetSet implements Parcelable {

    /**
     * The platform calls this to rebuild instances from a Parcel and to size arrays of them;
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<OtherAppGetSet> CREATOR = new Creator<OtherAppGetSet>() {
        @Override
        public OtherAppGetSet createFromParcel(Parcel in) {
            return new OtherAppGetSet(in);
        }

        @Override
        public OtherAppGetSet[] newArray(int size) {
            return new OtherAppGetSet[size];
        }
    };
    private int id;
    private String app_name;
    private String app_desc;
    private String app_package_name;
    private String app_short_url;
    private String app_icon_url;
    private String app_graphics;

    public OtherAppGetSet(int id, String app_name, String app_desc, String app_package_name, String app_short_url, String app_icon_url, String app_graphics) {
        this.id = id;
        this.app_name = app_name;
        this.app_desc = app_desc;
        this.app_package_name = app_package_name;
        this.app_short_url = app_short_url;
        this.app_icon_url = app_icon_url;
        this.app_graphics = app_graphics;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, then name, description,
     * package name, short URL, icon URL and graphics. Swapping any two reads would put strings
     * into the wrong fields.
     */
    protected OtherAppGetSet(Parcel in) {
        id = in.readInt();
        app_name = in.readString();
        app_desc = in.readString();
        app_package_name = in.readString();
        app_short_url = in.readString();
        app_icon_url = in.readString();
        app_graphics = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }


    public String getApp_package_name() {
        return app_package_name;
    }

    public void setApp_package_name(String app_package_name) {
        this.app_package_name = app_package_name;
    }

    public String getApp_short_url() {
        return app_short_url;
    }

    public void setApp_short_url(String app_short_url) {
        this.app_short_url = app_short_url;
    }

    public String getApp_icon_url() {
        return app_icon_url;
    }

    public void setApp_icon_url(String app_icon_url) {
        this.app_icon_url = app_icon_url;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public String getApp_graphics() {
        return app_graphics;
    }

    public void setApp_graphics(String app_graphics) {
        this.app_graphics = app_graphics;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The order here must match the Parcel constructor, so a new field has to be added at the
        // same position in both methods.
        dest.writeInt(id);
        dest.writeString(app_name);
        dest.writeString(app_desc);
        dest.writeString(app_package_name);
        dest.writeString(app_short_url);
        dest.writeString(app_icon_url);
        dest.writeString(app_graphics);


    }

}
