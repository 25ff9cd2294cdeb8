package com.velderel.buildinglife.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velderel.buildinglife.model.SearchHistory;

import java.util.TreeSet;

/**
 * 搜索历史记录的数据库操作类
 */
public class SearchHistoryDao {

    private static final String DB_NAME = "search_history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "search_history";

    private final DBHelper helper;

    public SearchHistoryDao(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * 查询所有记录，按SearchHistory的顺序（新的在前）
     */
    public TreeSet<SearchHistory> query() {
        TreeSet<SearchHistory> set = new TreeSet<>();
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"_id", "keyword", "addtime"},
                null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                set.add(read(c));
            }
        } finally {
            c.close();
        }
        return set;
    }

    /**
     * 按关键字查询一条记录
     *
     * @return 记录，不存在时为null
     */
    public SearchHistory queryOne(String keyword) {
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"_id", "keyword", "addtime"},
                "keyword = ?", new String[]{keyword}, null, null, null, "1");
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * 添加一条记录，并把生成的_id写回bean
     */
    public void add(SearchHistory bean) {
        ContentValues values = new ContentValues();
        values.put("keyword", bean.keyword);
        values.put("addtime", bean.addtime);
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        if (id != -1) {
            bean._id = (int) id;
        }
    }

    /**
     * 更新已有记录（按_id）的时间
     */
    public void updateAddtime(SearchHistory bean) {
        ContentValues values = new ContentValues();
        values.put("addtime", bean.addtime);
        helper.getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(bean._id)});
    }

    /**
     * 清空所有记录
     */
    public void deleteAllRecord() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    private static SearchHistory read(Cursor c) {
        SearchHistory bean = new SearchHistory();
        bean._id = c.getInt(0);
        bean.keyword = c.getString(1);
        bean.addtime = c.getLong(2);
        return bean;
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT, addtime INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
