/*
 * Holds the category list parsed from the game-list reply, with one entry per category giving its
 * id, name and picture. The getters only read, and toString prints the whole list for logging.
 */
package com.syvotix.apps.bean.BBean;

import java.util.List;

/**
 * The game's categories (GetGameList); each opens its level map by Category_Id.
 */
public class GetCategoryInfoBean {

    private List<CategoryListBean> CategoryList;

    public List<CategoryListBean> getCategoryList() {
        return CategoryList;
    }

    @Override
    public String toString() {
        return "GetCategoryInfoBean{" +
                "CategoryList=" + CategoryList +
                '}';
    }

    public static class CategoryListBean {

        /**
         * The JSON keys are the field names as written, capitals and underscores included.
         */
        private int Category_Id;
        private String Category_Name;
        private String ImgUrl;

        public int getCategory_Id() {
            return Category_Id;
        }

        public String getCategory_Name() {
            return Category_Name;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        @Override
        public String toString() {
            return "CategoryListBean{" +
                    "Category_Id=" + Category_Id +
                    ", Category_Name='" + Category_Name + '\'' +
                    ", ImgUrl='" + ImgUrl + '\'' +
                    '}';
        }
    }
}
