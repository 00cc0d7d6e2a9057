/*
 * Fixed option lists for the course filter screens, built as FilterEntity key/value pairs by the
 * private list helper, with the category tab nesting such lists under group titles in
 * FilterTwoEntity. Every getter builds new objects on each call, so a caller may sort, add to or
 * change what it gets without affecting later results.
 */
package com.syvotix.apps.view.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fixed filter choices of the course screens. The keys matter to the callers:
 * VideosAllSpokenpractice_Acitvity sends keys containing "最新"/"热门" as SortType, keys containing
 * "L" as difficultys, value "0" as "all" and anything else as a CatID, so category keys must hold
 * none of those marks. OpenCsRecentActivity sends every value as the open-class Type ("0" = all).
 */
public class ModelUtil {

    /** Open classes: the "课程" tab. */
    public static List<FilterEntity> getCourseData() {
        return list("全部课程", "0", "直播课", "1", "回放课", "2");
    }

    /** Open classes: the "等级" tab. */
    public static List<FilterEntity> getRagneDat() {
        return list("全部等级", "0", "初级", "3", "中级", "4", "高级", "5");
    }

    /** All courses: the "课程分类" tab, groups of categories (value = CatID). */
    public static List<FilterTwoEntity> getCategoryData() {
        // Each group gets its own list from list(), and the first group holds only the value "0"
        // entry, which the all-courses screen reads as no category filter.
        List<FilterTwoEntity> groups = new ArrayList<>();
        groups.add(new FilterTwoEntity("全部", list("全部课程", "0")));
        groups.add(new FilterTwoEntity("生活口语", list("日常交流", "1", "旅游出行", "2", "购物美食", "3")));
        groups.add(new FilterTwoEntity("职场口语", list("面试求职", "4", "商务会议", "5")));
        groups.add(new FilterTwoEntity("影视娱乐", list("电影片段", "6", "动画配音", "7", "歌曲", "8")));
        return groups;
    }

    /** All courses: the "默认排序" tab (SortType). */
    public static List<FilterEntity> getSortData() {
        return list("最新上线", "1", "最热门", "2");
    }

    /** All courses: the "选择难度" tab (difficultys), "0" = every difficulty. */
    public static List<FilterEntity> getRagneData() {
        return list("全部难度", "0", "L1 入门", "1", "L2 初级", "2", "L3 中级", "3", "L4 中高级", "4", "L5 高级", "5");
    }

    /** Pairs of key, value. */
    private static List<FilterEntity> list(String... keyValues) {
        // An odd number of arguments drops the last key, since 5 / 2 gives 2 pairs.
        FilterEntity[] entities = new FilterEntity[keyValues.length / 2];
        for (int i = 0; i < entities.length; i++) {
            entities[i] = new FilterEntity(keyValues[2 * i], keyValues[2 * i + 1]);
        }
        // Arrays.asList alone is fixed in size; copying it into an ArrayList lets callers add or
        // remove entries.
        return new ArrayList<>(Arrays.asList(entities));
    }
}
