/*
 * Contract for binding a view to a presenter and later releasing it.
 */
package com.syvotix.apps.presenter.BPresenter;

/**
 * <p>View和Presenter的绑定接口
 * attachView 将view绑定到presenter中(viewPage,frag等)
 * detachView 将view从presenter中解绑(viewPage,frag等)
 * </p>
 */
public interface IViewPresenter<V> {
    void attachView(V view);
    void detachView();
}
