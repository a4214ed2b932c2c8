/*
 * A plain mutable holder for a width and a height with no checks; both stay 0 until set.
 */
package com.talroto.sdk.video.mode;

/**
 * 原生模板广告的尺寸，单位dp；高度不大于0时由广告平台决定
 */
public class NativeConfig {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
