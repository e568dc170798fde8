/*
 * Wraps one mutable colour name string, set by the constructor or setter and returned unchanged by
 * the getter.
 */
package com.evmevan.shotonstampcameragallery.model;

public class ColorModel {
    private String ColorName;

    public ColorModel(String colorName) {
        ColorName = colorName;
    }

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String colorName) {
        ColorName = colorName;
    }
}
