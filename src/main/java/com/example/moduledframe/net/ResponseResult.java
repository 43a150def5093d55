/*
 * Read-only holder for one server reply: its fields have getters but no setters, so they are
 * filled when the reply is parsed.
 */
package com.example.moduledframe.net;

/**
 * Server envelope {"code":..,"message":..,"data":..}; DefaultObserver.SUCCESS_CODE marks success.
 */
public class ResponseResult<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
