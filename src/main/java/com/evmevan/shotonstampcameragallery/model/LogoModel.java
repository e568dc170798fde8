/*
 * Holds an Integer logo value together with a LinearLayout reference for a list item. Only the
 * logo is set at construction. The layout field stays null until setLl_logo_model_list_item is
 * called.
 */
package com.evmevan.shotonstampcameragallery.model;

import android.widget.LinearLayout;

public class LogoModel {

    Integer logo;
    LinearLayout ll_logo_model_list_item;

    public LogoModel(Integer logo) {
        this.logo = logo;
    }

    public Integer getLogo() {
        return logo;
    }

    public void setLogo(Integer logo) {
        this.logo = logo;
    }

    public LinearLayout getLl_logo_model_list_item() {
        return ll_logo_model_list_item;
    }

    public void setLl_logo_model_list_item(LinearLayout ll_logo_model_list_item) {
        this.ll_logo_model_list_item = ll_logo_model_list_item;
    }
}
