/*
 * Holds one material entry as two string fields, each read and written directly by its getter and
 * setter with no checks.
 */
package com.priririx.amemori.ui.home.bean;

/**
 * One sample picture from the material library.
 */
public class MaterialBean {

    private String icon;
    private String imgBefore;


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImgBefore() {
        return imgBefore;
    }

    public void setImgBefore(String imgBefore) {
        this.imgBefore = imgBefore;
    }
}
