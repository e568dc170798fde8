/*
 * Holds four strings, type, title, text and link, as a plain mutable bean. The empty constructor
 * leaves every field null to be filled later by setters, while the four-argument constructor sets
 * them all at once.
 */
package com.evmevan.shotonstampcameragallery.model;

public class transfer {
    private String transfer_type;
    private String transfer_title;
    private String transfer_text;
    private String transfer_link;

    public transfer() {
    }

    /**
     * Takes its arguments in the order type, title, text, link and stores each as given, nulls
     * included.
     */
    public transfer(String transfer_type,String transfer_title, String transfer_text, String transfer_link) {
        this.transfer_type = transfer_type;
        this.transfer_title = transfer_title;
        this.transfer_text = transfer_text;
        this.transfer_link = transfer_link;
    }

    public String getTransfer_type() {
        return transfer_type;
    }

    public void setTransfer_type(String transfer_type) {
        this.transfer_type = transfer_type;
    }

    public String getTransfer_title() {
        return transfer_title;
    }

    public void setTransfer_title(String transfer_title) {
        this.transfer_title = transfer_title;
    }

    public String getTransfer_text() {
        return transfer_text;
    }

    public void setTransfer_text(String transfer_text) {
        this.transfer_text = transfer_text;
    }

    public String getTransfer_link() {
        return transfer_link;
    }

    public void setTransfer_link(String transfer_link) {
        this.transfer_link = transfer_link;
    }

}
