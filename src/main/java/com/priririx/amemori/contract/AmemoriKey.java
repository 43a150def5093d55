/*
 * String keys with fixed names for login state, the user and base-type beans, the daily data
 * record, the API address and once-only share and reward flags.
 */
package com.priririx.amemori.contract;

public interface AmemoriKey {
    String IsLogin= "ISSINGIN";
    /**
     * 用户
     */
    String USER_BEAN= "USER_BEAN";
    /**
     * 基础类型
     */
    String BASE_TYPE_BEAN= "BASE_TYPE_BEAN";
    /**
     * 记录当天的时间和活动数据 (判断是否显示)
     */
    String TODAY_TIME_DAY= "TODAY_TIME_DAY";
    /**
     * api接口地址
     */
    String Base_URL="Base_URL";
    /**
     * 每个活动只能分享一次 判断有没有分享
     */
    String IS_OPEN_SHARE="is_open_share";
    /***
     * 判断打开兑换码是否有次数（一天一次）
     */
    String IS_OPEN_REWARD="is_open_reward";

}
