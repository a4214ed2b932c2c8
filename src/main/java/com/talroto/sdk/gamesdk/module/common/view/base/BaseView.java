/*
 * Base for views built in code. The constructor calls initView, onViewCreated and setOnClick in
 * that order and keeps the built View for getView.
 */
package com.talroto.sdk.gamesdk.module.common.view.base;

import android.content.Context;
import android.view.View;

public abstract class BaseView {

    protected Context mContext;
    protected View mView;

    public BaseView(Context mContext) {
        this.mContext = mContext;
        // These overridable calls run inside the superclass constructor, before the subclass's own
        // field initializers, so subclass overrides must not rely on fields that the subclass
        // constructor sets.
        mView = initView();
        onViewCreated(mView);
        setOnClick();
    }

    public View getView() {
        return mView;
    }

    /**
     * 创建布局文件
     *
     * @return
     */
    public abstract View initView();

    public void onViewCreated(View view) {

    }

    /**
     * 绑定控件 设置点击监听
     */
    public abstract void setOnClick();
}
