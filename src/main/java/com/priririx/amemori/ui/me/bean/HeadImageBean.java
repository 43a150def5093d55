/*
 * Holds one avatar address as a single string with a direct getter and setter.
 */
package com.priririx.amemori.ui.me.bean;

/**
 * One preset avatar.
 */
public class HeadImageBean {

    private String avatar;


    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
