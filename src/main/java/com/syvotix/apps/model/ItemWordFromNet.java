/*
 * Holds one word record as strings. The constructor sets five of them, so AmericanPhoneticSymbol
 * and BritishPhoneticSymbol stay null until they are assigned directly.
 */
package com.syvotix.apps.model;

public class ItemWordFromNet {


    public String Id;
    public String Title;
    public String AmericanPhoneticSymbol;
    public String BritishPhoneticSymbol;
    public String State;
    public String Content;
    public String CreateTime;

    public ItemWordFromNet(String id, String title, String state, String content, String createTime) {
        Id = id;
        Title = title;
        State = state;
        Content = content;
        CreateTime = createTime;
    }
}
