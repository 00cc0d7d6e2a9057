/*
 * Wraps one course's details in the code/msg/data shape so they can be turned into JSON and passed
 * to the payment screen.
 */
package com.syvotix.apps.bean;

/**
 * Detail of the course to pay for, wrapped as {code, msg, data} and handed to the pay screen as JSON.
 */
public class PayWechatByAli {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * data has only a setter here, so code holding this object can fill it but not read it back.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The course: id, title (the server spells it titie), text, price and saving as display strings.
     */
    public static class DataBean {
        public int id;
        public String titie;
        public String course;
        public String des;
        public String price;
        public String saveprice;
    }
}
