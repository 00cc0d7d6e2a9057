/*
 * Declares model-layer callbacks: success with a parsed bean, network failure, and JSON parsing
 * failure.
 */
package com.syvotix.apps.presenter.BPresenter;

/**
 * <p>Model操作的接口
 * <ul>
 * <li>loadDataSuccess 从Model层加载网络数据成功</li>
 * <li>loadDataFailure 网络有问题</li>
 * <li>paserDataFailure json解析有问题</li>
 * </ul>
 */
public interface IModelPresenter<B> {
    void loadDataSuccess(B bean);
    void loadDataFailure();
    void paserDataFailure();
}
