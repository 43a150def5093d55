package com.priririx.amemori.util;

import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.google.gson.Gson;
import com.priririx.amemori.contract.AmemoriKey;
import com.priririx.amemori.ui.me.bean.UserInfoBean;

/**
 * The signed-in user, kept as Gson JSON under USER_BEAN like the presenters write it. Every get
 * parses a new copy; a changed copy is saved back with setUserBean.
 */
public class UserBaseUtils {

    /**
     * Null while nothing is stored.
     */
    public static UserInfoBean getUserBean() {
        // Each call builds a new bean from the stored JSON.
        return new Gson().fromJson(SPfUtil.getInstance().getString(AmemoriKey.USER_BEAN), UserInfoBean.class);
    }

    public static void setUserBean(UserInfoBean userBean) {
        // Overwrites the whole record; null is stored as "null" and getUserBean then returns null.
        SPfUtil.getInstance().setString(AmemoriKey.USER_BEAN, new Gson().toJson(userBean));
    }
}
