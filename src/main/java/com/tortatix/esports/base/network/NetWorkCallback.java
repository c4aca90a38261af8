/*
 * Reports a result either as data on success or as an error code and message on failure.
 */
package com.tortatix.esports.base.network;

public interface NetWorkCallback<T> {

    void onSuccess(T data);

    void onFail(int errorCode, String msg);

}
