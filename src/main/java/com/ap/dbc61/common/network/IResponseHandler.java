package com.ap.dbc61.common.network;

/**
 * In RequestNetWork, success reports statusCode 1 or 200 with isCache 1. Failure reports 0, -1 or
 * the HTTP code with isCache 0.
 */
public interface IResponseHandler<T> {

    /**
     * 响应码在200以后的正常返回值情况。
     *
     * @param statusCode HTTP响应码.
     * @param content    统一字符串格式响应值.
     * @param t          该响应值对应的实体
     */
    public void onSuccess(int statusCode, int isCache, String content, T t);

    /**
     * 接收响应NetworkResponse.
     *
     * @param statusCode HTTP响应码.
     * @param response   响应值.
     * @param t          该响应值对应的实体
     */
    public void onSuccess(int statusCode, int isCache, byte[] response, T t);

    /**
     * 失败
     *
     * @param statusCode HTTP响应码
     * @param error      错误信息
     * @param t          错误类信息实体
     */
    public void onFailure(int statusCode, int isCache, Exception error,
                          T t);
}
