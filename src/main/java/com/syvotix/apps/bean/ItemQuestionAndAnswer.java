/*
 * Holds an AC_Acount number and a list of questions, each with a title, a Sort_Id and its own list
 * of answers. Each answer carries text, a Translate string, a Sort_Id and an Is_Add int.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class ItemQuestionAndAnswer {

    public int AC_Acount;
    public List<QuestionListBean> QuestionList;

    public static class QuestionListBean {

        public String Title;
        public int Sort_Id;
        /**
         * Kept as passed to the constructor; the list is not copied.
         */
        public List<AnswerListBean> AnswerList;

        public QuestionListBean(String title, int sort_Id, List<AnswerListBean> answerList) {
            Title = title;
            Sort_Id = sort_Id;
            AnswerList = answerList;
        }

        public static class AnswerListBean {

            public String Answer;
            public String Translate;
            /**
             * This Sort_Id orders answers within one question, separate from the question-level
             * Sort_Id.
             */
            public int Sort_Id;
            public int Is_Add;

            public AnswerListBean(String answer, String translate, int sort_Id, int is_Add) {
                Answer = answer;
                Translate = translate;
                Sort_Id = sort_Id;
                Is_Add = is_Add;
            }
        }
    }
}
