package com.priririx.amemori.util;

import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.google.gson.Gson;
import com.priririx.amemori.BaseTypeBean;
import com.priririx.amemori.contract.AmemoriKey;

/**
 * The repair-type cache, kept as Gson JSON under BASE_TYPE_BEAN. Every get parses a new copy, so
 * callers may change what they get without touching the cache.
 */
public class TypeBaseUtils {

    /**
     * Null until MainActivity has stored the three type lists.
     */
    public static BaseTypeBean getBaseTypeBean() {
        // Parsed on every call, so no two callers share an instance; a change is lost unless it is
        // saved back.
        return new Gson().fromJson(SPfUtil.getInstance().getString(AmemoriKey.BASE_TYPE_BEAN), BaseTypeBean.class);
    }

    public static void setBaseTypeBean(BaseTypeBean baseTypeBean) {
        // Replaces the whole stored JSON; a null bean is written as Gson's "null", which reads
        // back as null.
        SPfUtil.getInstance().setString(AmemoriKey.BASE_TYPE_BEAN, new Gson().toJson(baseTypeBean));
    }
}
