/*
 * Holds four strings about an update, a version code, type, text and title, as a mutable bean with
 * an empty constructor and a full one. The version code is kept as a String, so it has no numeric
 * value of its own.
 */
package com.evmevan.shotonstampcameragallery.model;

public class update {
    private String version_code;
    private String update_type;
    private String update_text;
    private String update_title;

    public update() {
    }

    /**
     * The argument order puts text before title, unlike the field and getter order, so passing
     * them swapped stores each in the other's field.
     */
    public update(String version_code, String update_type, String update_text, String update_title) {
        this.version_code = version_code;
        this.update_type = update_type;
        this.update_text = update_text;
        this.update_title = update_title;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }

    public String getUpdate_text() {
        return update_text;
    }

    public void setUpdate_text(String update_text) {
        this.update_text = update_text;
    }
}
