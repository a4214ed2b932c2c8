// Stand-in for OkGo's callback: converts the OkHttp answer, then onSuccess or onError.
package com.ft.sdk.http.okgo.callback;

import com.ft.sdk.http.okgo.model.Response;

public abstract class Callback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }
}
