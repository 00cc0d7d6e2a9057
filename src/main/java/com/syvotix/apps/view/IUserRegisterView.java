/*
 * Registration view contract: toggle loading, read name, email and password, and clear name or
 * password.
 */
package com.syvotix.apps.view;

public interface IUserRegisterView {
    void showLoading();

    void hideLoading();

    String getUserName();

    String getUserEmail();

    String getUserPassword();

    void clearUserName();

    void clearPassword();

}
