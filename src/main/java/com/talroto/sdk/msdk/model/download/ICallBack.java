/*
 * Either a typed result of any T or a failure message.
 */
package com.talroto.sdk.msdk.model.download;

public interface ICallBack<T> {

    void onSuccess(T data);

    void onFailure(String msg);
}
