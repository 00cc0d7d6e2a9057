/*
 * Holds two strings, SignRule and SignReward.
 */
package com.syvotix.apps.bean;

public class SignRuleBean {
    public String SignRule;
    public String SignReward;
}
