/*
 * Holds four public sign-in integers, with two constructors and a toString.
 */
package com.syvotix.apps.bean;

public class UserSignInBean {
    public int AcAmount;
    public int ContinueSignDays;
    public int CouponsAmount;
    public int LuckDrawActivityId;

    /**
     * Leaves all four values at 0 until the public fields are assigned.
     */
    public UserSignInBean() {
    }

    /**
     * Assigns the arguments in declaration order. Swapping two int arguments at a call site still
     * compiles, so callers must follow the parameter order.
     */
    public UserSignInBean(int acAmount, int continueSignDays, int couponsAmount, int luckDrawActivityId) {
        AcAmount = acAmount;
        ContinueSignDays = continueSignDays;
        CouponsAmount = couponsAmount;
        LuckDrawActivityId = luckDrawActivityId;
    }

    @Override
    public String toString() {
        return "UserSignInBean{" +
                "AcAmount=" + AcAmount +
                ", ContinueSignDays=" + ContinueSignDays +
                ", CouponsAmount=" + CouponsAmount +
                ", LuckDrawActivityId=" + LuckDrawActivityId +
                '}';
    }
}
