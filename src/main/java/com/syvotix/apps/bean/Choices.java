package com.syvotix.apps.bean;

/**
 * * "question":{ "choices":[ { "answer":false, "choice":"Fiddling with your hands and
 * your chair" "cid":1 }, { "answer":false, "choice":"Trying to make yourself comfortable"
 * "cid":2 }, { "answer":true, "choice":"Daydreaming" "cid":3 }, { "answer":false,
 * "choice":"Listening to what others are saying" "cid":4 } ] }
 */

public class Choices {

    /**
     * answer : false
     * choice : Fiddling with your hands and your chair
     * cid : 1
     */

    public String answer;
    /**
     * The only private field, so choice text is read through getChoice.
     */
    private String choice;
    public String cid;

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }
}
