/*
 * Holds the user profile as plain fields, each read and written directly by its getter and setter
 * with no checks.
 */
package com.priririx.amemori.ui.me.bean;

/**
 * The user profile; the login request sends language, userType, regType and userId.
 */
public class UserInfoBean {

    private String language;
    private String userType;
    /**
     * 2 Google, 3 Facebook.
     */
    private int regType;
    private String userId;
    private String nickName;
    private String avatar;
    /**
     * 1 means VIP.
     */
    private int isVip;
    /**
     * The usage object is stored and returned by reference, and it reads null until set.
     */
    private UserUsageVO userUsageVO;


    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * An unset regType reads 0, which is neither of the two listed values.
     */
    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * An unset isVip reads 0, so a profile whose flag was never filled is not the VIP value.
     */
    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public UserUsageVO getUserUsageVO() {
        return userUsageVO;
    }

    public void setUserUsageVO(UserUsageVO userUsageVO) {
        this.userUsageVO = userUsageVO;
    }
}
