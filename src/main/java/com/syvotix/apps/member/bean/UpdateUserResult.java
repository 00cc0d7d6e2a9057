package com.syvotix.apps.member.bean;

/**
 * @描述: 修改用户
 */
public class UpdateUserResult {
    /**
     * code : 1
     * data : {"Age":25,"Sex":2,"ProvinceCity":"北京|北京|北京市|北京市"}
     * msg : 修改用户基本信息成功
     */

    public int code;
    /**
     * The data object only holds the changed fields, as in the Age, Sex and ProvinceCity sample;
     * the other fields stay at their defaults.
     */
    public UpdateUser data;
    public String msg;
}
