package com.priririx.amemori.ui.home.bean;

/**
 * Saved payment record; id is the order id.
 */
public class SavePayBean {

    /**
     * Null until set; the class holds nothing else about the payment.
     */
    private String id;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
