/*
 * Describes a translation reply as public fields: a status_code, a msg, and a DataBean holding a
 * word's content, pronunciation and definitions in nested holders. The only method is one toString
 * on the pronunciations holder. Field names are the keys a name-based JSON mapper binds, so
 * renaming a field changes which key fills it.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class Translation {

    /**
     * status_code : 0
     * msg : null
     */

    public int status_code;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * conent_id : 2
         * content_id : 3
         * id : 8
         * definition : 中文介绍
         * pron : pron_str
         * object_id : 1
         * has_audio : true
         * content : 中文测试
         * content_type : html
         * sense_id : 13
         * num_sense : 3
         * pronunciation : pron_str
         * audio_name : audio_name_str
         * pronunciations : {"us":"us pronunciation","uk":"uk pronunciation"}
         * cn_definition : {"pos":"词性","defn":"释义"}
         * en_definition : {"pos":"pos_str","defn":"defn_content"}
         * en_definitions : {"n":["definition1","definition2"]}
         */

        public int conent_id;
        public int content_id;
        /**
         * url, audio, audio_addresses, uk_audio and us_audio are fields the sample above does not
         * show; each stays null when its key is missing.
         */
        public String url;
        public int id;
        public String definition;
        public String pron;
        public int object_id;
        /**
         * has_audio is a primitive boolean, so a missing key leaves it false.
         */
        public boolean has_audio;
        public String content;
        public String content_type;
        public int sense_id;
        public int num_sense;
        public String audio;
        public String pronunciation;
        public String audio_name;
        public AudioAddressesBean audio_addresses;
        public PronunciationsBean pronunciations;
        public String uk_audio;
        public String us_audio;
        public CnDefinitionBean cn_definition;
        public EnDefinitionBean en_definition;
        public EnDefinitionsBean en_definitions;

        /**
         * Holds a list of audio addresses for each of two keys; either list is null if its key is
         * absent.
         */
        public static class AudioAddressesBean {
            public List<String> us;
            public List<String> uk;
        }

        public static class PronunciationsBean {
            /**
             * us : us pronunciation
             * uk : uk pronunciation
             */

            public String us;
            public String uk;

            /**
             * Puts both values on one line: us "a" and uk "b" give "us [a]    uk [b]", with four
             * spaces between. A null value prints as null inside its brackets.
             */
            @Override
            public String toString() {
                return "us [" + us + "]    uk [" + uk + "]";
            }
        }

        public static class CnDefinitionBean {
            /**
             * pos : 词性
             * defn : 释义
             */

            public String pos;
            public String defn;
        }

        public static class EnDefinitionBean {
            /**
             * pos : pos_str
             * defn : defn_content
             */

            public String pos;
            public String defn;
        }

        /**
         * Only the key n has a field, so definitions listed under any other key of en_definitions
         * are not kept.
         */
        public static class EnDefinitionsBean {
            public List<String> n;
        }
    }
}
