/*
 * Search-history record whose natural order puts the most recent entries first.
 */
package com.velderel.buildinglife.model;

public class SearchHistory implements Comparable {
    public Integer _id;
    public long addtime;
    public String keyword;

    @Override
    public int compareTo(Object another) {
        SearchHistory ss = (SearchHistory) another;
        // Time order is reversed: an older entry (addtime 5 against 9) returns 1 and sorts after
        // the newer one.
        int i = addtime < ss.addtime ? 1 : addtime == ss.addtime ? 0 : -1;
        // 时间相同时按_id倒序
        return i == 0 ? ss._id.compareTo(_id) : i;
    }
}
