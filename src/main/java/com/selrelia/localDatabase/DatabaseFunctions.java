/*
 * Stores JSON arrays of notifications and of two typed item lists in a local SQLite file, and
 * reads them back as NotificationData, HtmlData and Library objects. Every public method calls
 * open() on entry and close() before returning, so callers never manage the connection themselves.
 * mDb is static, so all instances share whichever handle was opened last. The download_file_path
 * column ties three methods together: updateDownloadedFilePath writes it, insertAartiTableData
 * keeps it across refreshes, and getAartiData returns it.
 */
package com.selrelia.localDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selrelia.category.htmlData.HtmlData;
import com.selrelia.category.htmlData.Library;
import com.selrelia.newsNotification.NotificationData;
import com.selrelia.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseFunctions {
    // Database fields
    public static final String BHAGWAN_ID = "bhagwan_id";
    public static final String BHAGWAN_NAME = "bhagwan_name";
    public static final String TYPE_ID = "type_id";
    public static final String T_DATE = "t_date";

    /**
     * This must stay equal to the table name written literally in CREATE_BHAGWAN_DATA, or the
     * delete and select calls will name a table that does not exist.
     */
    private static final String BHAGWAN_DATA = "bhagwan_data";

    public static final String AARTI_ID = "aarti_id";
    /**
     * Holds "TypeId", the type column of aarti_Table, which is a different name from the type_id
     * column of bhagwan_data.
     */
    public static final String Arti_TYPE_ID = "TypeId";
    public static final String AARTI_NAME = "aarti_name";
    public static final String AARTI_NAME_HINDI = "aarti_name_hindi";
    public static final String AARTI_FILE = "aarti_file";
    public static final String DOWNLOAD_FILE_PATH = "download_file_path";

    private static final String AARTI_TABLE = "aarti_Table";

    private DatabaseHelper mDbHelper;
    /**
     * Static, so opening or closing through one instance changes the handle that every other
     * instance uses.
     */
    private static SQLiteDatabase mDb;
    private final Context mCtx;

    /**
     * onUpgrade is empty, so raising this number on an existing install leaves the old tables and
     * columns as they are.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "gyansaar.db";
    private static final String FIELD_ID = "id";
    private static final String TABLE_NOTIFICATION = "notification_table";
    public static final String T_MSG = "t_msg";
    public static final String T_NID = "t_id";
    public static final String T_URL = "t_url";
    public static final String T_NOTIFYLANG = "t_notifylang";
    public static final String T_NOTIFY_TYPE = "t_notifyType";
    public static final String T_READ_STATUS = "t_readStatus";

    /**
     * getbhagwanData reads columns by position, so bhagwan_id, bhagwan_name and type_id must stay
     * at indexes 0, 1 and 2.
     */
    private static final String CREATE_BHAGWAN_DATA = "create table bhagwan_data (bhagwan_id text,  bhagwan_name  text, "
            + "type_id text,t_date text);";

    /**
     * getAartiData reads by position: 0 aarti_id, 1 aarti_name, 2 aarti_name_hindi, 3 aarti_file,
     * 4 TypeId, 6 download_file_path. Reordering the columns shifts these values.
     */
    private static final String CREATE_AARTI_TABLE = "create table aarti_Table (aarti_id text, aarti_name text, "
            + "aarti_name_hindi text, aarti_file text, TypeId text,t_date text,download_file_path text);";

    /**
     * The autoincrement id keeps insertion order, which getAllnotification sorts on. t_readStatus
     * defaults to 0, so every inserted notification starts out unread.
     */
    private static final String CREATE_NOTIFICATION_TABLE = "create table  " + TABLE_NOTIFICATION + "( " + FIELD_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + T_NID + " TEXT, " + T_MSG + " TEXT , " + T_URL + " TEXT, "
            + T_NOTIFYLANG + " TEXT, " + T_NOTIFY_TYPE + " TEXT, " + T_READ_STATUS + " INTEGER DEFAULT 0);";

    public DatabaseFunctions(Context ctx) {
        this.mCtx = ctx;
        mDbHelper = new DatabaseHelper(mCtx);
    }

    /**
     * The first getWritableDatabase call on a device creates the file and runs onCreate.
     */
    public DatabaseFunctions open() throws SQLException {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        if (mDb != null) {
            mDb.close();
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        /**
         * SQLite runs this only when the database file does not exist yet.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.v("create db", " start");

            db.execSQL(CREATE_BHAGWAN_DATA);
            db.execSQL(CREATE_AARTI_TABLE);
            db.execSQL(CREATE_NOTIFICATION_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Marks every unread notification as read, whatever its type. The select only checks that such
     * rows exist before the update runs.
     */
    public void updateNotificationStatus() {
        open();
        String sql = "SELECT * FROM " + TABLE_NOTIFICATION + " where " + T_READ_STATUS + " = " + 0;
        Cursor cursor = mDb.rawQuery(sql, null);

        // The result of moveToFirst is ignored; getCount alone decides whether to update.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            ContentValues values = new ContentValues();
            values.put(T_READ_STATUS, 1);
            mDb.update(TABLE_NOTIFICATION, values, T_READ_STATUS + " = ?", new String[]{String.valueOf(0)});
        }
        cursor.close();
        close();
    }

    /**
     * Counts only unread rows whose type is the literal 'Hindu'. For example, 3 unread 'Hindu'
     * rows plus 2 unread rows of another type give 3. A failed query returns 0.
     */
    public int getNotificationCount() {
        open();
        int badge_count = 0;
        try {
            String sql = "SELECT * FROM " + TABLE_NOTIFICATION + " where " + T_READ_STATUS + " = " + 0 + " and "
                    + T_NOTIFY_TYPE + " = 'Hindu'";
            Cursor cursor = mDb.rawQuery(sql, null);
            cursor.moveToFirst();
            badge_count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
        return badge_count;
    }

    /**
     * Returns the row id of the last insert, or -1 if that insert failed. It returns 0 when the
     * array is empty or the first element throws. A missing key throws JSONException, which ends
     * the loop but keeps the rows already written. The same NotifyId sent twice produces two rows.
     */
    public long insertNotificationData(JSONArray jsone) throws SQLException {
        open();
        long resultCode = 0;
        try {
            for (int j = 0; j < jsone.length(); j++) {
                JSONObject notification = jsone.getJSONObject(j);
                String id = notification.getString("NotifyId");
                String text = notification.getString("NotifyText");
                String imgurl = notification.getString("NotifyImage");
                String notifyLang = notification.getString("NotifyLang");
                String notifyType = notification.getString("NotifyType");

                ContentValues cv = new ContentValues();
                cv.put(T_MSG, text);
                cv.put(T_NID, id);
                cv.put(T_URL, imgurl);
                cv.put(T_NOTIFYLANG, notifyLang);
                cv.put(T_NOTIFY_TYPE, notifyType);

                resultCode = mDb.insert(TABLE_NOTIFICATION, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
        return resultCode;
    }

    /**
     * Returns 0 and leaves the table unchanged when AartiArray is null. Otherwise it returns the
     * row id of the last insert.
     */
    public long insertAartiTableData(JSONArray AartiArray, String typeId) throws SQLException {
        open();
        String currentDate = Utils.getCurrentDate();
        long resultCode = 0;


        if (AartiArray != null) {
            try {
                // Every row for typeId is removed before the new ones are written. Saved
                // download_file_path values for that type are read first and written back on the
                // rows with the same aarti_id. There is no transaction, so a JSON error at element
                // k keeps the deletion and the first k new rows.
                HashMap<String, String> savedPaths = new HashMap<>();
                Cursor saved = mDb.rawQuery("SELECT " + AARTI_ID + ", " + DOWNLOAD_FILE_PATH + " FROM " + AARTI_TABLE
                        + " where " + Arti_TYPE_ID + " = ?", new String[]{typeId});
                while (saved.moveToNext()) {
                    savedPaths.put(saved.getString(0), saved.getString(1));
                }
                saved.close();
                mDb.delete(AARTI_TABLE, DatabaseFunctions.Arti_TYPE_ID + " =?", new String[]{typeId});
                for (int k = 0; k < AartiArray.length(); k++) {
                    JSONObject c = AartiArray.getJSONObject(k);
                    String artiId = c.getString("LibraryId");
                    String artiName = c.getString("LibraryName");
                    String artiNameHindi = c.getString("LibraryNameHindi");
                    // Spaces are escaped for use in a URL. For example, "my song.mp3" is stored as
                    // "my%20song.mp3". Other characters are stored unchanged.
                    String artiFile = c.getString("LibraryFile").replaceAll(" ", "%20");

                    ContentValues cv = new ContentValues();
                    cv.put(AARTI_ID, artiId);
                    cv.put(AARTI_NAME, artiName);
                    cv.put(AARTI_NAME_HINDI, artiNameHindi);
                    cv.put(AARTI_FILE, artiFile);
                    cv.put(Arti_TYPE_ID, typeId);
                    cv.put(T_DATE, currentDate);
                    // An id that was not in the table before gets null here, so it reads back as
                    // not downloaded.
                    cv.put(DOWNLOAD_FILE_PATH, savedPaths.get(artiId));

                    resultCode = mDb.insert(AARTI_TABLE, null, cv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        close();

        return resultCode;
    }

    /**
     * Replaces every row for type_id the same way as insertAartiTableData, but keeps no earlier
     * values. insertOrThrow raises SQLException on a failed row, and the catch then ends the loop,
     * leaving the rows inserted so far.
     */
    public long insertBhagwanData(JSONArray array, String type_id) throws SQLException {
        open();
        String currentDate = Utils.getCurrentDate();
        long resultCode = 0;
        if (array != null) {
            try {
                mDb.delete(BHAGWAN_DATA, DatabaseFunctions.TYPE_ID + " =?", new String[]{type_id});
                for (int k = 0; k < array.length(); k++) {
                    JSONObject c = array.getJSONObject(k);
                    String bhagwanId = c.getString("BhagwanId");
                    String bhagwanName = c.getString("BhagwanName");

                    ContentValues cv = new ContentValues();
                    cv.put(BHAGWAN_ID, bhagwanId);
                    cv.put(BHAGWAN_NAME, bhagwanName);
                    cv.put(TYPE_ID, type_id);
                    cv.put(T_DATE, currentDate);

                    resultCode = mDb.insertOrThrow(BHAGWAN_DATA, null, cv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        close();
        return resultCode;
    }

    /**
     * String.valueOf turns a null type into the text "null", so a null argument matches only rows
     * whose type_id is that text.
     */
    public ArrayList<HtmlData> getbhagwanData(String type) {
        open();
        ArrayList<HtmlData> bhagwanList = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + BHAGWAN_DATA + " where " + TYPE_ID + " = ?";
        Cursor cursor = mDb.rawQuery(selectQuery, new String[]{String.valueOf(type)});

        // moveToFirst returns false on an empty result, so no row is read and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                HtmlData bhagwan = new HtmlData();
                bhagwan.setBhagwanId(cursor.getString(0));
                bhagwan.setBhagwanName(cursor.getString(1));
                bhagwan.setTypeId(cursor.getString(2));

                bhagwanList.add(bhagwan);
            } while (cursor.moveToNext());
        }
        cursor.close();
        close();

        return bhagwanList;
    }


    /**
     * Column 5 (t_date) is skipped. The result lists only the rows for typeId, in the order SQLite
     * returns them.
     */
    public ArrayList<Library> getAartiData(String typeId) {
        open();
        ArrayList<Library> arrayList = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + AARTI_TABLE + " where " + Arti_TYPE_ID + " = ?";
        Cursor cursor = mDb.rawQuery(selectQuery, new String[]{String.valueOf(typeId)});

        if (cursor.moveToFirst()) {
            do {
                Library library = new Library();
                library.setLibraryId(cursor.getString(0));
                library.setLibraryName(cursor.getString(1));
                library.setLibraryNameHindi(cursor.getString(2));
                library.setLibraryFile(cursor.getString(3));
                library.setTypeId(cursor.getString(4));
                library.setDownloadedFilePath(cursor.getString(6));

                arrayList.add(library);
            } while (cursor.moveToNext());
        }
        cursor.close();
        close();


        return arrayList;
    }

    /**
     * Loads the matching rows only to count them. close() is outside the try, so it also runs when
     * the query throws, and the method then returns 0.
     */
    public int getAartilistCount(String typeId) {
        int cnt = 0;
        try {
            String countQuery = "SELECT  * FROM " + AARTI_TABLE + " where " + Arti_TYPE_ID + " = ?";
            open();
            Cursor cursor = mDb.rawQuery(countQuery, new String[]{String.valueOf(typeId)});
            cnt = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
        return cnt;
    }

    /**
     * Newest first, because ids only grow. Columns are looked up by name, so this method does not
     * depend on column order. The type and read status are not copied into NotificationData.
     */
    public ArrayList<NotificationData> getAllnotification(String notifyType) {
        open();
        ArrayList<NotificationData> valuesList = new ArrayList<>();
        String whereClause = " where " + T_NOTIFY_TYPE + " = ? ";

        String sql = "SELECT * FROM " + TABLE_NOTIFICATION + whereClause + " ORDER BY " + FIELD_ID + " DESC";
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(notifyType)});
        // A fresh cursor is placed before the first row, so moveToNext also reaches the first row
        // and skips the loop when there are no rows.
        while (cursor.moveToNext()) {
            NotificationData notification = new NotificationData();
            notification.setNotifyId(cursor.getString(cursor.getColumnIndex(T_NID)));
            notification.setNotifyText(cursor.getString(cursor.getColumnIndex(T_MSG)));
            notification.setNotifyImage((cursor.getString(cursor.getColumnIndex(T_URL))));
            notification.setNotifyLang((cursor.getString(cursor.getColumnIndex(T_NOTIFYLANG))));
            valuesList.add(notification);
            System.out.println("Values List Type=" + cursor.getString(cursor.getColumnIndex(T_NOTIFY_TYPE)));
        }
        cursor.close();
        close();

        System.out.println("Values List=" + valuesList);
        return valuesList;
    }

    /**
     * Removes every row with this NotifyId, including duplicates. An unknown id changes nothing.
     */
    public void deleteNotification(String notifyId) {
        open();
        mDb.delete(TABLE_NOTIFICATION, T_NID + " = ?", new String[]{notifyId});
        close();
    }

    /**
     * Matches on aarti_id alone, so the path is set on that id's rows under every TypeId. If no
     * row has the id, nothing is changed and nothing is reported.
     */
    public void updateDownloadedFilePath(String fileId, String filePath) throws SQLException {
        open();
        try {
            ContentValues cv = new ContentValues();
            cv.put(DOWNLOAD_FILE_PATH, filePath);
            mDb.update(AARTI_TABLE, cv, AARTI_ID + " = ?", new String[]{fileId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        close();

    }
}
