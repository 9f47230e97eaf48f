package com.torteren.pocket.network;

/**
 * All network callbacks
 */
public interface NetworkCallBack {
    /**
     * On success.
     *
     * @param response the response
     * @param code     the code
     */
    public void onSuccess(Object response, int code);

    /**
     * On failure.
     *
     * @param errorBody the error body
     * @param code      the code
     */
    public void onFailure(String errorBody, int code);
}
