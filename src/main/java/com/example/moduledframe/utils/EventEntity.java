package com.example.moduledframe.utils;

/**
 * EventBus payload: a code (see contract.EventBusKey), a message and optional data.
 */
public class EventEntity {

    /**
     * Every EventEntity post reaches every registered onEvent; the code is what a subscriber uses
     * to pick its events.
     */
    private int code;
    private String msg;
    private Object data;

    public EventEntity(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    /** The data passed to the constructor. */
    public Object getExpress() {
        return data;
    }
}
