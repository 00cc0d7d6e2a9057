/*
 * Message centre response: a code, a message and a list of ReadMsg entries. In the sample, each
 * entry carries MID, MsgTitle, MsgTime and MsgContent, the same names as the ReadMsg fields.
 */
package com.syvotix.apps.member.bean;

import java.util.List;

/**
 * @描述: 消息中心
 */
public class ReadMsgResult {
    /**
     * code : 1
     * msg : 获取消息列表成功
     * data : [{"MID":48944,"MsgTitle":"您的课程将于2016/09/01开始上课","MsgTime":"2016-08-30","MsgContent":"您的1v1课程将于2016/09/01开始上课。有效期从2016/09/01-2017/03/30。买卖2.5个月，赠送2.5个月，累计买卖赠共5个月。"},{"MID":48659,"MsgTitle":"您的课程将于2016/08/01开始上课","MsgTime":"2016-07-29","MsgContent":"您的1v1课程将于2016/08/01开始上课。有效期从2016/08/01-2017/01/30。买卖3个月，赠送2个月，累计买卖赠共5个月。"},{"MID":48229,"MsgTitle":"您的课程将于2016/08/23开始上课","MsgTime":"2016-07-29","MsgContent":"您的2v1课程将于2016/08/23开始上课。有效期从2016/08/23-2017/08/22。买卖180天，赠送180天，累计买卖赠共360天。"}]
     */

    public int code;
    public String msg;
    public List<ReadMsg> data;

}
