/*
 * User profile fields for an update, plus packParams, which turns an object's declared fields into
 * a map from field name to string by reflection.
 */
package com.syvotix.apps.member.bean;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * @描述: 更改用户实体类
 */
public class UpdateUser {

    /**
     * QQ
     * Age
     * Sex :2           // 未设置 1;男 2; 女3
     * UID:         //用户ID
     * UserPic：              UserPic为用户上传的头像图片URL，例如 http://xxx.xx.png
     * ProvinceCity:         ProvinceCity为省市，例如 北京|北京|北京市|北京市
     * RealName:          名字
     */
    public int Age;
    public int Sex;
    public int UID;
    public String QQ;
    public String UserPic;
    public String ProvinceCity;
    public String RealName;

    /**
     * Uses obj's runtime class, so only fields declared on that class count, not inherited ones.
     * Ints become decimal strings and null fields map to null, e.g. Sex=2 gives "Sex" -> "2", and
     * an unreadable field is skipped without failing the whole map.
     */
    public static Map<String, String> packParams(Object obj) {
        Class<?> userCla = obj.getClass(); /* 得到类对象 */
        Field[] fs = userCla.getDeclaredFields(); /* 得到所有的fields */

        Map<String, String> params = new HashMap<>();

        for (Field field : fs) {
            field.setAccessible(true); /* 设置些属性是可以访问的 */

            String fieldName = field.getName();

            String val;
            try {
                Object value = field.get(obj); /* 得到此属性的值 */
                val = value == null ? null : value.toString();
            } catch (IllegalArgumentException | IllegalAccessException e) {
                continue;
            }

            params.put(fieldName, val);
        }

        return params;
    }
}
