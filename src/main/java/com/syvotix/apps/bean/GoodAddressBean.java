/*
 * Holds a recipient's name, phone, address and address detail.
 */
package com.syvotix.apps.bean;

public class GoodAddressBean {
    private String SignName;
    private String SignPhone;
    private String SignAddress;
    private String SignAddressDetail;

    /**
     * The constructor is the only way to set values, because the fields are private and have
     * getters but no setters. A changed address therefore needs a new instance.
     */
    public GoodAddressBean(String signName, String signPhone, String signAddress, String signAddressDetail) {
        SignName = signName;
        SignPhone = signPhone;
        SignAddress = signAddress;
        SignAddressDetail = signAddressDetail;
    }

    public String getSignName() {
        return SignName;
    }

    public String getSignPhone() {
        return SignPhone;
    }

    public String getSignAddress() {
        return SignAddress;
    }

    public String getSignAddressDetail() {
        return SignAddressDetail;
    }

}
