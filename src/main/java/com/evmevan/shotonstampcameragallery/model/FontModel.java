/*
 * Pairs an Integer fontres with a fontName string. Both are set at construction and can be
 * replaced later through setters, and neither value is checked.
 */
package com.evmevan.shotonstampcameragallery.model;

public class FontModel {
    private Integer fontres;
    private String fontName;

    public FontModel(Integer fontres, String fontName) {
        this.fontres = fontres;
        this.fontName = fontName;
    }

    public Integer getFontres() {
        return fontres;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontres(Integer fontres) {
        this.fontres = fontres;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

}
