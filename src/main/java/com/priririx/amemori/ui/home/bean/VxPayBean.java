package com.priririx.amemori.ui.home.bean;

import java.util.Map;

/**
 * WeChat order: its id and the parameters for the pay request.
 */
public class VxPayBean {

    private String orderId;
    /**
     * Null until set; the getter returns this same map, so caller changes show here.
     */
    private Map<String, String> resultMap;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Map<String, String> getResultMap() {
        return resultMap;
    }

    public void setResultMap(Map<String, String> resultMap) {
        this.resultMap = resultMap;
    }
}
