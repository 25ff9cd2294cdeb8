package com.velderel.buildinglife.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velderel.buildinglife.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区数据的本地缓存（SQLite）。The database opens in the constructor and stays open until
 * closeDB(). Rows are keyed by area_id, so saving the same area again replaces it.
 */
public class DBManager {

    private static final String DB_NAME = "area.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "area";

    private final DBHelper helper;
    private final SQLiteDatabase db;

    public DBManager(Context context) {
        helper = new DBHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * 保存地区列表
     */
    public void addAll(List<AreaBean> list) {
        if (list == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (AreaBean bean : list) {
                ContentValues values = new ContentValues();
                values.put("area_id", bean.area_id);
                values.put("area_name", bean.area_name);
                values.put("area_parent_id", bean.area_parent_id);
                values.put("area_sort", bean.area_sort);
                values.put("area_deep", bean.area_deep);
                values.put("area_s", bean.area_s);
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 查询某一级的地区，按保存的顺序
     *
     * @param areaDeep 级别，"1"、"2"或"3"
     * @return 地区列表，无缓存时为空列表
     */
    public List<AreaBean> query(String areaDeep) {
        List<AreaBean> list = new ArrayList<>();
        Cursor c = db.query(TABLE, new String[]{"area_id", "area_name", "area_parent_id", "area_sort", "area_deep", "area_s"},
                "area_deep = ?", new String[]{areaDeep}, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                AreaBean bean = new AreaBean();
                bean.area_id = c.getString(0);
                bean.area_name = c.getString(1);
                bean.area_parent_id = c.getString(2);
                bean.area_sort = c.getString(3);
                bean.area_deep = c.getString(4);
                bean.area_s = c.getString(5);
                list.add(bean);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void closeDB() {
        db.close();
        helper.close();
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (area_id TEXT PRIMARY KEY, area_name TEXT, area_parent_id TEXT,"
                    + " area_sort TEXT, area_deep TEXT, area_s TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
