/*
 * Holds one home screen entry as plain fields with direct getters and setters. No field is checked
 * or derived, so what a caller sets is exactly what it reads back.
 */
package com.priririx.amemori.ui.home.bean;

/**
 * Banner or grid item of the home screen; type is "video" or "image".
 */
public class HomeDataBean {

    private String type;
    /**
     * Width and height are doubles that read 0.0 until set. A ratio taken from an unset pair is
     * 0.0 / 0.0, which in Java gives NaN rather than an error, so a zero check has to come before
     * any division.
     */
    private double width;
    private double height;
    private String originalIconImg;
    private String systemImgType;
    private String remark;
    private String style;
    private String path;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getOriginalIconImg() {
        return originalIconImg;
    }

    public void setOriginalIconImg(String originalIconImg) {
        this.originalIconImg = originalIconImg;
    }

    public String getSystemImgType() {
        return systemImgType;
    }

    public void setSystemImgType(String systemImgType) {
        this.systemImgType = systemImgType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
