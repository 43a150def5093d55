/*
 * Plain data holder for one user's usage and membership record. It has 28 fields, each with a
 * getter and setter that only read or write it, with no validation, conversion or link between
 * fields. Dates and times are kept as strings exactly as given, and numbers as ints. vip is a
 * primitive boolean and give is a boxed Boolean.
 */
package com.priririx.amemori.ui.me.bean;

public class UserUsageVO {
    /**
     * Read through isVip rather than getVip, the JavaBean form for boolean properties, so
     * introspection sees a property named vip.
     */
    private boolean vip;
    private String vipDate;
    /**
     * Fields with the visitor prefix parallel unprefixed ones further down: expireDate,
     * freeCountDaily, freeDay, totalFreeCountDaily, totalGoldCoins, unlimited and usableCount.
     * This class stores both sets separately and never copies one into the other.
     */
    private String visitorExpireDate;
    private int visitorFreeCountDaily;
    private String visitorFreeDay;
    private int visitorTotalFreeCountDaily;
    private int visitorTotalGoldCoins;
    /**
     * Stored as an int, not a boolean; nothing here limits it to 0 or 1.
     */
    private int visitorUnlimited;
    private int visitorUsableCount;
    private String area;
    private int coins;
    /**
     * Like the other date and time fields, a raw string. No format is parsed or checked, and it
     * stays null until set.
     */
    private String createTime;
    private String deviceId;
    private String expireDate;
    private int freeCountDaily;
    private String freeDay;
    /**
     * The only boxed field. It is null until set, whereas every primitive field starts at false or
     * 0. A caller that unboxes getGive into a boolean gets a NullPointerException on a record that
     * never set it.
     */
    private Boolean give;
    private String id;
    /**
     * Int flag with no range check; an unset record reads 0.
     */
    private int isDel;
    private String modifyTime;
    private int nftPassUsableCount;
    private String remark;
    private String syncDataTime;
    private int totalFreeCountDaily;
    private int totalGoldCoins;
    private int unlimited;
    /**
     * The int counters accept any value, negatives included, since setters store their argument
     * unchanged.
     */
    private int usableCount;
    /**
     * userId and id are separate strings that this class never relates.
     */
    private String userId;


    public boolean isVip() {
        return vip;
    }

    /**
     * Setters return void and do not chain, so each field takes its own call.
     */
    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getVipDate() {
        return vipDate;
    }

    public void setVipDate(String vipDate) {
        this.vipDate = vipDate;
    }

    public String getVisitorExpireDate() {
        return visitorExpireDate;
    }

    public void setVisitorExpireDate(String visitorExpireDate) {
        this.visitorExpireDate = visitorExpireDate;
    }

    public int getVisitorFreeCountDaily() {
        return visitorFreeCountDaily;
    }

    public void setVisitorFreeCountDaily(int visitorFreeCountDaily) {
        this.visitorFreeCountDaily = visitorFreeCountDaily;
    }

    public String getVisitorFreeDay() {
        return visitorFreeDay;
    }

    public void setVisitorFreeDay(String visitorFreeDay) {
        this.visitorFreeDay = visitorFreeDay;
    }

    public int getVisitorTotalFreeCountDaily() {
        return visitorTotalFreeCountDaily;
    }

    public void setVisitorTotalFreeCountDaily(int visitorTotalFreeCountDaily) {
        this.visitorTotalFreeCountDaily = visitorTotalFreeCountDaily;
    }

    public int getVisitorTotalGoldCoins() {
        return visitorTotalGoldCoins;
    }

    public void setVisitorTotalGoldCoins(int visitorTotalGoldCoins) {
        this.visitorTotalGoldCoins = visitorTotalGoldCoins;
    }

    public int getVisitorUnlimited() {
        return visitorUnlimited;
    }

    public void setVisitorUnlimited(int visitorUnlimited) {
        this.visitorUnlimited = visitorUnlimited;
    }

    public int getVisitorUsableCount() {
        return visitorUsableCount;
    }

    public void setVisitorUsableCount(int visitorUsableCount) {
        this.visitorUsableCount = visitorUsableCount;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public int getFreeCountDaily() {
        return freeCountDaily;
    }

    public void setFreeCountDaily(int freeCountDaily) {
        this.freeCountDaily = freeCountDaily;
    }

    public String getFreeDay() {
        return freeDay;
    }

    public void setFreeDay(String freeDay) {
        this.freeDay = freeDay;
    }

    public Boolean getGive() {
        return give;
    }

    public void setGive(Boolean give) {
        this.give = give;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getNftPassUsableCount() {
        return nftPassUsableCount;
    }

    public void setNftPassUsableCount(int nftPassUsableCount) {
        this.nftPassUsableCount = nftPassUsableCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSyncDataTime() {
        return syncDataTime;
    }

    public void setSyncDataTime(String syncDataTime) {
        this.syncDataTime = syncDataTime;
    }

    public int getTotalFreeCountDaily() {
        return totalFreeCountDaily;
    }

    public void setTotalFreeCountDaily(int totalFreeCountDaily) {
        this.totalFreeCountDaily = totalFreeCountDaily;
    }

    public int getTotalGoldCoins() {
        return totalGoldCoins;
    }

    public void setTotalGoldCoins(int totalGoldCoins) {
        this.totalGoldCoins = totalGoldCoins;
    }

    public int getUnlimited() {
        return unlimited;
    }

    public void setUnlimited(int unlimited) {
        this.unlimited = unlimited;
    }

    public int getUsableCount() {
        return usableCount;
    }

    public void setUsableCount(int usableCount) {
        this.usableCount = usableCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
