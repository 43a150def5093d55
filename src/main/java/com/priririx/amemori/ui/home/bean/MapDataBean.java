/*
 * Holds one thumbnail entry whose three values are set only by the constructor. With no setters,
 * an instance never changes once it is built.
 */
package com.priririx.amemori.ui.home.bean;

/**
 * Style thumbnail with its style and type.
 */
public class MapDataBean {

    private String imgUrl;
    private String style;
    private String type;

    public MapDataBean(String imgUrl, String style, String type) {
        this.imgUrl = imgUrl;
        this.style = style;
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStyle() {
        return style;
    }

    public String getType() {
        return type;
    }
}
