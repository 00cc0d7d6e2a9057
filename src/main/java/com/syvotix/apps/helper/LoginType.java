/*
 * Source-retained annotation holding two login-type integer constants and a string constant.
 */
package com.syvotix.apps.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginType {

    int type_password=0;
    int type_captcha =1;
    String Type="loginType";

}
