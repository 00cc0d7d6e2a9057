/*
 * User view contract: toggle loading, read name, phone and password, and clear name or password.
 */
package com.syvotix.apps.view;

public interface IUserView {
    void showLoading();

    void hideLoading();

    String getUserName();

    String getUserPhone();

    String getUserPassword();

    void clearUserName();

    void clearPassword();

}
