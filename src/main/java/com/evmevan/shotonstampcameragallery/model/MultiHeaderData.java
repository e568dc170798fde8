package com.evmevan.shotonstampcameragallery.model;

/**
 * One banner of the remote banner strip, as parsed from the "banner_data_1" config. The
 * constructor takes every field of the entry in its JSON order; id, is_banner, link and
 * redirection are not kept because nothing reads them.
 */
public class MultiHeaderData {

    private final String type;
    private final String user;
    private final String banner_text;
    private final String image_url;
    private final String banner_color;
    private final String text_color;
    private final String last_modified_date;

    public MultiHeaderData(String id, String type, String user, String is_banner, String banner_text, String image_url,
                           String link, String redirection, String banner_color, String text_color, String last_modified_date) {
        this.type = type;
        this.user = user;
        this.banner_text = banner_text;
        this.image_url = image_url;
        this.banner_color = banner_color;
        this.text_color = text_color;
        this.last_modified_date = last_modified_date;
    }

    public String getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public String getBanner_text() {
        return banner_text;
    }

    public String getImage_url() {
        return image_url;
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
}
