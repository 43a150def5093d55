/*
 * Holds one layer entry as plain fields with direct getters and setters.
 */
package com.priririx.amemori.ui.home.bean;

/**
 * One Crypto Queenie layer; defaultSuccess and select are local UI state.
 */
public class QueenBean {

    private String layerId;
    private String thumbImage;
    private boolean defaultSuccess;
    /**
     * This is a boxed Boolean that starts at false, so getSelect returns false until it is set.
     * setSelect accepts null, and reading a stored null into a primitive boolean throws
     * NullPointerException on unboxing.
     */
    private Boolean select = false;


    public String getLayerId() {
        return layerId;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public boolean isDefaultSuccess() {
        return defaultSuccess;
    }

    public void setDefaultSuccess(boolean defaultSuccess) {
        this.defaultSuccess = defaultSuccess;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }
}
