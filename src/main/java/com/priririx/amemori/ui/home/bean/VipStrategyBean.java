/*
 * Holds one VIP plan entry as plain string fields, each read and written directly by its getter
 * and setter.
 */
package com.priririx.amemori.ui.home.bean;

/**
 * One VIP plan and the payment fields sent with it.
 */
public class VipStrategyBean {

    private String id;
    private String vipStrategyId;
    private String productId;
    private String remark;
    /**
     * amount is kept as a string with no parsing or format check. Any arithmetic on it needs a
     * conversion by the caller, and that conversion fails for text that is not a number.
     */
    private String amount;
    private String payType;
    /**
     * payResult is a plain string set by callers; nothing here ties it to payType.
     */
    private String payResult;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVipStrategyId() {
        return vipStrategyId;
    }

    public void setVipStrategyId(String vipStrategyId) {
        this.vipStrategyId = vipStrategyId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }
}
