/*
 * Holds a class offer response. Its data is a list of class types, each with a title, a
 * description and two package lists, Second_pack and Month_pack. Both package types carry the same
 * six fields but are separate classes, so one list cannot be assigned to the other.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class GetNewClassCourse {
    /**
     * ServerTime : 1496910576
     * code : 0
     * data : [{"Second_pack":[{"course":"精面授+订制班一站式学习，1对1专业老师辅导{150元红包，排课活动大礼}","price":"¥2999",
     * "saveprice":"省¥1000","des":"即可","id":20002,"titie":"学习起来更高效"},{"course":"精面授+订制班一站式学习，1对1专业老师辅导{150元红包，排课活动大礼}",
     * "price":"¥2999","saveprice":"省¥1000","des":"即可","id":55,"titie":"学习起来更高效"}],"Month_pack":[{
     * "course":"更适合自律党、零基础、时间无规律等","price":"¥299","saveprice":"省¥900","des":"享现价","id":20001,
     * "titie":"每月15元"},{"course":"更适合自律党、零基础、时间无规律等","price":"¥299","saveprice":"省¥900","des":"享现价",
     * "id":44,"titie":"每月15元"}],"description":"职场晋升或高中、大学升学，这一课都是必修课 ",
     * "title":"周末班"},{"Second_pack":[{"course":"精面授+订制班一站式学习，1对1专业老师辅导{150元红包，排课活动大礼}","price":"¥2999",
     * "saveprice":"省¥1000","des":"即可","id":20004,"titie":"学习起来更高效"},{"course":"精面授+订制班一站式学习，1对1专业老师辅导{150元红包，排课活动大礼}",
     * "price":"¥2999","saveprice":"省¥1000","des":"即可","id":89,"titie":"学习起来更高效"}],"Month_pack":[{
     * "course":"更适合自律党、零基础、时间无规律等","price":"¥299","saveprice":"省¥900","des":"享现价","id":20003,
     * "titie":"每月15元"},{"course":"更适合自律党、零基础、时间无规律等","price":"¥299","saveprice":"省¥900","des":"享现价",
     * "id":88,"titie":"每月15元"}],"description":"再学一遍，零基础也能掌握刚柔并济的软实力 ",
     * "title":"晚班"}]
     * msg : success
     */

    public int ServerTime;
    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Second_pack : [{"course":"精面授+订制班一站式学习，1对1专业老师辅导{150元红包，排课活动大礼}","price":"¥2999",
         * "saveprice":"省¥1000","des":"即可","id":20002,"titie":"学习起来更高效"},{"course":"精面授+订制班一站式学习，1对1专业老师辅导{150元红包，排课活动大礼}",
         * "price":"¥2999","saveprice":"省¥1000","des":"即可","id":55,"titie":"学习起来更高效"}]
         * Month_pack : [{"course":"更适合自律党、零基础、时间无规律等","price":"¥299","saveprice":"省¥900","des":"享现价","id":20001,
         * "titie":"每月15元"},{"course":"更适合自律党、零基础、时间无规律等","price":"¥299","saveprice":"省¥900","des":"享现价",
         * "id":44,"titie":"每月15元"}]
         * description : 职场晋升或高中、大学升学，这一课都是必修课
         * title : 周末班
         */

        public String description;
        public String title;
        public List<SecondPackBean> Second_pack;
        public List<MonthPackBean> Month_pack;

        public static class SecondPackBean {
            /**
             * course : 精面授+订制班一站式学习，1对1专业老师辅导{150元红包，排课活动大礼}
             * price : ¥2999
             * saveprice : 省¥1000
             * des : 即可
             * id : 20002
             * titie : 学习起来更高效
             */

            public String course;
            /**
             * Prices are display text with a currency sign, such as "¥2999", so turning one into a
             * number means stripping the sign first.
             */
            public String price;
            /**
             * saveprice is also display text, such as "省¥1000", rather than a number.
             */
            public String saveprice;
            public String des;
            /**
             * Every id in the sample is distinct, across both lists and both class types; for
             * example, 20002 and 55 both appear under 周末班.
             */
            public int id;
            /**
             * The key is spelled titie in the sample as well, so the field must keep that name to
             * match it.
             */
            public String titie;
        }

        /**
         * Has the same six fields as SecondPackBean, with sample values such as "¥299" and id
         * 20001.
         */
        public static class MonthPackBean {
            /**
             * course : 更适合自律党、零基础、时间无规律等
             * price : ¥299
             * saveprice : 省¥900
             * des : 享现价
             * id : 20001
             * titie : 每月15元
             */

            public String course;
            public String price;
            public String saveprice;
            public String des;
            public int id;
            public String titie;
        }
    }
}
