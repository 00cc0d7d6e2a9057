/*
 * Holds one category entry: a numeric ID, a name and a cover image URL, each through a getter and
 * setter pair. CategoryResult carries a list of these.
 */
package com.syvotix.apps.bean;

public class Category {

    /**
     * CatID : 1
     * CatName : Friends 亲密哈利第 1 季
     */

    private int CatID;
    private String CatName;
    /**
     * The sample JSON above has no CoverImg key.
     */
    private String CoverImg;

    public int getCatID() {
        return CatID;
    }

    public void setCatID(int catID) {
        CatID = catID;
    }

    public String getCatName() {
        return CatName;
    }

    public void setCatName(String catName) {
        CatName = catName;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }
}
