/*
 * Holds two public strings, nickname and figureurl_qq_2, with no methods.
 */
package com.syvotix.apps.bean;

public class UserQQInfo {
    public String nickname;
    public String figureurl_qq_2;
}
