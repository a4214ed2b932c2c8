/*
 * Lets a view be handed the presenter of type T that drives it.
 */
package com.talroto.sdk.gamesdk.module.common.view.base;

public interface IBaseView<T> {
    void setPresenter(T presenter);
}
