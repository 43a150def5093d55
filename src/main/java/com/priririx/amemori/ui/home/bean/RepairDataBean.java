/*
 * Holds one repair style entry as plain fields: server values as strings and local flags as
 * booleans. Each getter and setter reads or writes only its own field, and no setter touches any
 * other field, so keeping the flags consistent with each other is left to callers.
 */
package com.priririx.amemori.ui.home.bean;

/**
 * One repair style from app/repair/style; the fields after originImage are local UI state.
 */
public class RepairDataBean {

    private String type;
    private String style;
    private String name;
    private String thumbImage;
    private String effectImage;
    private String originImage;
    /**
     * beforeImg and afterImg are separate fields from originImage and effectImage, so setting one
     * pair leaves the other unchanged.
     */
    private String beforeImg;
    private String afterImg;
    /**
     * Every flag except firstSelect starts false. A freshly built entry is therefore unselected,
     * with defaultSuccess, repair and enRepair all false until a caller sets them.
     */
    private boolean select;
    /**
     * Starts true so the first type shows as chosen.
     */
    private boolean firstSelect = true;
    private boolean defaultSuccess;
    private boolean repair;
    private boolean enRepair;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getEffectImage() {
        return effectImage;
    }

    public void setEffectImage(String effectImage) {
        this.effectImage = effectImage;
    }

    public String getOriginImage() {
        return originImage;
    }

    public void setOriginImage(String originImage) {
        this.originImage = originImage;
    }

    public String getBeforeImg() {
        return beforeImg;
    }

    public void setBeforeImg(String beforeImg) {
        this.beforeImg = beforeImg;
    }

    public String getAfterImg() {
        return afterImg;
    }

    public void setAfterImg(String afterImg) {
        this.afterImg = afterImg;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isFirstSelect() {
        return firstSelect;
    }

    /**
     * firstSelect changes only through this setter. Because neither setter touches the other
     * field, select and firstSelect can both be true at once.
     */
    public void setFirstSelect(boolean firstSelect) {
        this.firstSelect = firstSelect;
    }

    public boolean isDefaultSuccess() {
        return defaultSuccess;
    }

    public void setDefaultSuccess(boolean defaultSuccess) {
        this.defaultSuccess = defaultSuccess;
    }

    public boolean isRepair() {
        return repair;
    }

    public void setRepair(boolean repair) {
        this.repair = repair;
    }

    public boolean isEnRepair() {
        return enRepair;
    }

    public void setEnRepair(boolean enRepair) {
        this.enRepair = enRepair;
    }
}
