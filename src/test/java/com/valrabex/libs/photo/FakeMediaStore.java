package com.valrabex.libs.photo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Test stand-in for the system media provider: real files listed in an in-memory SQLite table. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Static, because Robolectric creates the provider instance itself. The static helpers and
     * that instance have to share one database.
     */
    static SQLiteDatabase db;
    /** Every cursor handed out since install, so tests can check they were closed. */
    static final List<Cursor> cursors = new ArrayList<>();

    /** Registers the provider for the "media" authority with empty image and video tables. */
    public static void install() {
        // A null path gives an in-memory database, and each install drops the previous tables.
        db = SQLiteDatabase.create(null);
        cursors.clear();
        // These are the MediaStore column names the listing code reads.
        String cols = "_data TEXT, title TEXT, _display_name TEXT, mime_type TEXT, date_modified INTEGER, _size INTEGER";
        db.execSQL("CREATE TABLE images (" + cols + ")");
        // Only the video table has a duration column.
        db.execSQL("CREATE TABLE video (" + cols + ", duration INTEGER)");
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
    }

    /** Writes a real file in dir and lists it; durationMs 0 means an image. */
    public static String add(File dir, String name, String mime, long date, long durationMs) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Four bytes, so the file exists with a non-zero size.
            out.write(new byte[]{1, 2, 3, 4});
        }
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("title", name);
        v.put("_display_name", name);
        v.put("mime_type", mime);
        v.put("date_modified", date);
        v.put("_size", f.length());
        // Any duration above 0 sends the row to the video table. A duration of 0 or less means an
        // image.
        if (durationMs > 0) v.put("duration", durationMs);
        db.insert(durationMs > 0 ? "video" : "images", null, v);
        return f.getAbsolutePath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = uri.getPath().contains("/video/") ? "video" : "images";
        Cursor c = db.query(table, projection, selection, args, null, null, sortOrder);
        // Cursors are kept until the next install, so their closed state can be checked
        // afterwards.
        cursors.add(c);
        return c;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
