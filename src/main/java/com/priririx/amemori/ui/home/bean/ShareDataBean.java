/*
 * Holds one share task as plain fields with direct getters and setters and no checks.
 */
package com.priririx.amemori.ui.home.bean;

/**
 * One share task; sort picks the action and shareType "unlimited" means no limit.
 */
public class ShareDataBean {

    private String id;
    private String remark;
    /**
     * coins, sort and availableSharesCount are ints that read 0 until set. Nothing here lowers
     * availableSharesCount or checks it against shareType, so any count a caller stores comes back
     * as it is.
     */
    private int coins;
    /**
     * shareType is kept as a plain string, and the class defines no constant for the unlimited
     * value.
     */
    private String shareType;
    private String activityName;
    private int sort;
    private int availableSharesCount;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getAvailableSharesCount() {
        return availableSharesCount;
    }

    public void setAvailableSharesCount(int availableSharesCount) {
        this.availableSharesCount = availableSharesCount;
    }
}
