/*
 * Keeps a string cache in an SQLite table keyed by the hash of a URL, serialising objects to JSON
 * with Gson and expiring entries by time. One shared helper comes from getInstance, which also
 * purges expired rows when it first creates it. saveCache builds a record and either removes the
 * row (null value) or inserts or updates it, while getCache reads the row back and converts it to
 * the requested type. Each database access goes through openDatabase and closeDatabase, which
 * reference-count one writable handle so overlapping callers share it.
 */
package com.valrabex.libs.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicInteger;

public class CacheDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "cache_db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "cache_table";

    /**
     * Lifetime in milliseconds: 2 × 24 × 3600 × 1000 = 172,800,000, which still fits in an int.
     */
    public static final int DEFAULT_TIME = 2 * 24 * 3600 * 1000;//2 days

    /**
     * Shared handle, opened when mOpenCounter rises to one and closed when it falls back to zero,
     * so each open must be paired with one close.
     */
    private SQLiteDatabase mDatabase;
    private Gson gson = new Gson();
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private static CacheDBHelper instance;

    public CacheDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Creates the helper once with double-checked locking and purges expired rows only on that
     * creation; later calls return the same object and ignore the given context.
     */
    public static CacheDBHelper getInstance(Context context){
        if(instance == null){
            synchronized (CacheDBHelper.class){
                if(instance == null){ //two check
                    instance = new CacheDBHelper(context);
                    instance.deleteDB();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when no row matches the URL hash or the time check fails; otherwise Cache gives
     * the whole record, String the raw stored text, and any other class is parsed from that text
     * with Gson.
     */
    public <T> T getCache(String url, Class<T> tClass) {
        Cache cache = getDB(url);
        if (cache == null)
            return null;
        if (System.currentTimeMillis() - cache.getSaveTime() > cache.getUpdateTime())
            return null;

        tClass.getGenericSuperclass();
        if (tClass == Cache.class)
            return (T) cache;
        else if (tClass == String.class)
            return (T) cache.getValue();
        return gson.fromJson(cache.getValue(), tClass);
    }

    /**
     * 只适用于缓存数据
     * @param saveTime 数据正常保存时间
     */
    public Cache saveCache(String url, Object json, long saveTime) {
        // Both timestamps are set to now, saveTime is kept as the lifetime in milliseconds, and
        // the id is url.hashCode(), the value insertDB, deleteDB and getDB match rows on.
        Cache cache = new Cache();
        cache.setCreateTime(System.currentTimeMillis());
        cache.setUpdateTime(System.currentTimeMillis());
        cache.setSaveTime(saveTime);
        cache.setId(url.hashCode());
        cache.setKey(url);
        // A null value removes the entry: null is returned when the delete succeeds, but the
        // unsaved record is returned if it fails. Strings are stored unchanged, other objects as
        // Gson JSON.
        if (json == null){
            if (deleteDB(cache))
                return null;
        }else {
            if (json instanceof String)
                cache.setValue((String) json);
            else
                cache.setValue(gson.toJson(json));
            insertDB(cache);
        }
        return cache;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        create(db);
    }
    /**
     * Does nothing, so raising DB_VERSION keeps the existing table and its rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    private synchronized void create(SQLiteDatabase db){
        try {
            db.beginTransaction();
            // Runs only when the database file is first created; timestamps are stored as integer
            // milliseconds.
            db.execSQL("create table if not exists " + TABLE_NAME + "(id Integer,key text,value text,create_time Integer,update_time Integer,save_time Integer)");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
    /**
     * For two overlapping callers the counter goes 1 (opens the handle), 2 (reuses it), 1 (keeps
     * it open), 0 (closes it); synchronized keeps the count and the handle change together.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }
    private synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            if (mDatabase != null)
                mDatabase.close();

        }
    }
    private void deleteDB() {
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            db.beginTransaction();
            // A row goes once its time is up: with update_time 1,000 and save_time 500 it is
            // deleted when now exceeds 1,500.
            db.execSQL("delete from " + TABLE_NAME + " where ? > `update_time` + `save_time`", new Object[]{System.currentTimeMillis()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null){
                try {
                    db.endTransaction();
                    closeDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private boolean insertDB(Cache cache) {
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            // The count of rows with this hash chooses the write: none leads to an insert, exactly
            // one to an update that keeps create_time and key.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where id=?", new String[]{String.valueOf(cache.getKey().hashCode())});
            boolean hasDupData = cursor != null && cursor.getCount() > 1;
            boolean hasData = cursor != null && cursor.getCount() == 1;
            if (cursor != null)
                cursor.close();

            db.beginTransaction();
            // With more than one matching row all are deleted, and since hasData is then false,
            // one fresh row is inserted in the same transaction.
            if (hasDupData)//脏数据清除
                db.execSQL("delete from " + TABLE_NAME + " where id = ?", new Object[]{cache.getKey().hashCode()});
            if (hasData)
                db.execSQL("update " + TABLE_NAME + " set value = ? , update_time = ?, save_time = ? where id = ?", new Object[]{cache.getValue(), cache.getUpdateTime(), cache.getSaveTime(), cache.getKey().hashCode()});
            else
                db.execSQL("insert into " + TABLE_NAME + " (id,key,value,create_time,update_time,save_time) values(?,?,?,?,?,?)",
                        new Object[]{cache.getKey().hashCode(), cache.getKey(), cache.getValue(), cache.getCreateTime(), cache.getUpdateTime(), cache.getSaveTime()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still ends the transaction uncommitted and releases the handle
            // before false is returned.
            return false;
        } finally {
            if (db != null){
                try {
                    db.endTransaction();
                    closeDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
    private boolean deleteDB(Cache cache) {
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            db.beginTransaction();
            db.execSQL("delete from " + TABLE_NAME + " where id = ?", new Object[]{cache.getKey().hashCode()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null){
                try {
                    db.endTransaction();
                    closeDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
    private Cache getDB(String url) {
        SQLiteDatabase db = null;
        try {
            db = openDatabase();

            // Only the first matching row is read; columns are looked up by name, so the order
            // from select * does not matter.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where id=?", new String[]{String.valueOf(url.hashCode())});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                Cache cache = new Cache();
                cache.setId(cursor.getInt(cursor.getColumnIndex("id")));
                cache.setKey(cursor.getString(cursor.getColumnIndex("key")));
                cache.setValue(cursor.getString(cursor.getColumnIndex("value")));
                cache.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                cache.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                cache.setSaveTime(cursor.getLong(cursor.getColumnIndex("save_time")));
                cursor.close();

                return cache;
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null){
                try {
                    // No transaction was begun here, so only the handle is released.
                    closeDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
