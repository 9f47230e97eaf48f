/*
 * Generic envelope for server replies: a status flag, a message and a payload of type T. It has no
 * setters, so its fields are filled only by direct field writes.
 */
package com.torteren.pocket.network.response;

public class BaseResponse<T> {
    private boolean status;
    private String msg;
    private T data;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
