package com.talroto.sdk.http.api;

/**
 * A server answer: code (200 = success), message and data (encoded text or JSON text).
 */
public class ResponseData {
    private int code;
    private String msg;
    private String data;

    /**
     * Code -1 marks an answer that could not be parsed; data then holds the raw body.
     */
    public ResponseData(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
