/*
 * Holds one row of a two-level list: an image, a title, a style and a type, a viewType separating
 * parent rows from child rows, and an optional list of children. The selection, expansion and
 * default-success flags start false and change only through their setters, so that state lives on
 * each item.
 */
package com.priririx.amemori.ui.home.bean;

import java.io.Serializable;
import java.util.List;

public class MapBean implements Serializable {

    /**
     * These are the expected viewType values. The constructor stores whatever int it receives and
     * does not check it against them.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;


    private String imgUrl;
    private String titleTxt;
    private String style;
    private String type;
    private int viewType;

    private boolean isSelect = false;
    private boolean expand = false;
    private boolean defaultSuccess = false;

    /**
     * This is null until setChildList is called, so callers must check it before iterating.
     */
    private List<MapBean> childList;

    public MapBean(String imgUrl, String titleTxt, int viewType,String style,String type) {
        this.imgUrl = imgUrl;
        this.titleTxt = titleTxt;
        this.viewType = viewType;
        this.style=style;
        this.type=type;
    }

    public String getStyle() {
        return style;
    }

    public int getViewType() {
        return viewType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitleTxt() {
        return titleTxt;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setChildList(List<MapBean> childList) {
        this.childList = childList;
    }

    public List<MapBean> getChildList() {
        return childList;
    }

    public boolean isDefaultSuccess() {
        return defaultSuccess;
    }

    public void setDefaultSuccess(boolean success) {
        defaultSuccess = success;
    }
    public boolean isExpand() {
        return expand;
    }
    public void setExpand(boolean expand) {
        this.expand = expand;
    }
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
