/*
 * Holds a category page response. Its data carries a raw Banner list, category tags and two lists
 * of course entries that share the TagInfo type.
 */
package com.syvotix.apps.bean;

import java.util.ArrayList;

public class ECategoryEntity {

    /**
     * data : {"Banner":[...],"CurriCategoryJson":[{"Name":"日常口语","VID":1},{"Name":"社会热点","VID":2},{"Name":"影视剧","VID":3},{"Name":"励志句子","VID":4}],"MightlikeJson":[{"CurriId":1012,"IsPay":0,"ClassB":"2董三国演义(2)","ClassA":"第一集"}],"CurriInfoJson":[{"CompletionRate":"66.99","CurriId":1012,"PlayVolume":100,"ClassB":"2董三国演义(2)","IsPay":0,"ClassA":"第一集"}]}
     * code : 0
     * msg :
     */

    public TagsEntity data;
    public int code;
    public String msg;

    public static class TagsEntity {

        /**
         * An array, as in the sample.
         */
        public ArrayList Banner;
        /**
         * Each tag pairs a Name with a numeric VID, which runs from 1 to 4 in the sample.
         */
        public ArrayList<TagsInfo> CurriCategoryJson;
        /**
         * MightlikeJson and CurriInfoJson share the TagInfo type. The sample's MightlikeJson
         * entries carry no CompletionRate or PlayVolume keys.
         */
        public ArrayList<TagInfo> MightlikeJson;
        public ArrayList<TagInfo> CurriInfoJson;

        public static class TagInfo {

            public int CurriId;
            public String Url1;
            public String Url2;
            public int IsPay;
            public String ClassB;
            public String ClassA;
            /**
             * The sample sends "66.99" as a decimal string, so it maps into a double.
             */
            public double CompletionRate;
            public int PlayVolume;

        }

        /**
         * TagsInfo is an inner, non-static class, so creating one in Java needs an enclosing
         * TagsEntity instance.
         */
        public class TagsInfo {
            public String Name;
            public int VID;
        }

    }
}
