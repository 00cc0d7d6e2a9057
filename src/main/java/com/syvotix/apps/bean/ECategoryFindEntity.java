/*
 * Holds a response whose data is a list of course entries. Its TagInfo is a separate type from the
 * one in ECategoryEntity, and it has no CompletionRate field.
 */
package com.syvotix.apps.bean;

import java.util.ArrayList;

public class ECategoryFindEntity {

    /**
     * data : [{"CurriId":1012,"IsPay":0,"ClassB":"2董三国演义(2)","ClassA":"第一集"},{"CurriId":1012,"IsPay":0,"ClassB":"2董三国演义(2)","ClassA":"第一集"}]
     * code : 0
     * msg :
     */

    public ArrayList<TagInfo> data;
    public int code;
    public String msg;

    public static class TagInfo {

        public int CurriId;
        public String Url1;
        public String Url2;
        public int IsPay;
        public String ClassB;
        public String ClassA;
        public int PlayVolume;
    }
}
