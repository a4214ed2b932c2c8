// Stand-in for OkGo's StringCallback: the answer body as text.
package com.ft.sdk.http.okgo.callback;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
