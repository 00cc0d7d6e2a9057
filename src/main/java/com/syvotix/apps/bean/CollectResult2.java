/*
 * A response that holds both the code and the message as Strings.
 */
package com.syvotix.apps.bean;

public class CollectResult2 {
    public String code;
    public String msg;
}
