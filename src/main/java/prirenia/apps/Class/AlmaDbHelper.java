/*
 * Wraps one SQLite database file on the device and provides insert, query and delete helpers for
 * the directory, events, notices, affiliated clubs, facilities, offers, leadership, notifications,
 * gallery and about tables. Building an instance opens the database through the inner
 * SQLiteOpenHelper subclass. On first creation or on a version change, that subclass builds the
 * schema by running a raw SQL script. All reads and writes then go through the one writable handle
 * kept in the instance, so close() must be the last call. Writers copy caller strings into
 * ContentValues, and readers walk a Cursor and copy columns, often by position, into
 * commonDatabaseHelper holders or model objects.
 */
package prirenia.apps.Class;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import prirenia.apps.Offer.PrivilegesModel;
import prirenia.apps.R;
import prirenia.apps.model.AboutData;
import prirenia.apps.model.BoardList;
import prirenia.apps.model.LocationModal;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Each instance owns one open SQLiteDatabase handle from construction until close(). All instances
 * share the static context field and the database file name.
 */
public class AlmaDbHelper {

    /**
     * Writable handle opened by the constructor and used by every query and write below. It stays
     * open until close() is called.
     */
    private SQLiteDatabase db;
    /**
     * The name is the lowercased association key plus ".db". It is computed once when the class
     * loads, so a later change to staticClass.association_Key does not change the file that new
     * instances open.
     */
    private static final String DATABASE_NAME = (staticClass.association_Key).toLowerCase()+".db";
    /**
     * Static, so every new instance overwrites it. OpenHelper.onCreate reads this field, not its
     * own constructor argument, to find the resources that hold the schema script.
     */
    private static Context context;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time it opens a database
     * created under a lower number, and here that reruns the creation script.
     */
    private static final int DATABASE_VERSION = 11;
    OpenHelper openHelper;
    /**
     * Column names shared by the leadership and offers tables. addLeaderBoard and insertOfferData
     * both write "id", "category", "name", "description" and "date_time" through these constants,
     * and the offer queries filter on KEY_CATEGORY.
     */
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_CATEGORY_NAME = "name";
    private static final String KEY_CATEGORY_LOCATION = "location";
    private static final String KEY_CATEGORY_DESCRIPTION = "description";
    private static final String KEY_CATEGORY_LOGO = "logo";
    private static final String KEY_CATEGORY_PRIORITY = "priority";
    private static final String KEY_CATEGORY_PHONE = "phone";
    private static final String KEY_CATEGORY_PHONE_TEXT = "phoneText";
    private static final String KEY_CATEGORY_ID = "id";
    private static final String KEY_DATE_TIME = "date_time";

    private static final String KEY_CATEGORY_ABOUT = "about";



    /*for Leadership*/
    private static final String KEY_EMAIL_ADDRESS="EmailAddress1";
    /**
     * With KEY_EMAIL_ADDRESS above and KEY_CATEGORY_IMAGE below, names the leadership table's
     * contact and image columns, which only addLeaderBoard writes.
     */
    private static final String KEY_MOBILE_PHONE="MobilePhone";
    private static final String KEY_CATEGORY_IMAGE = "image";

    /**
     * Opening happens here and synchronously: getWritableDatabase creates the file and runs
     * onCreate, or runs onUpgrade, before it returns. The Context passed in must therefore reach
     * resources that contain the schema script.
     */
    public AlmaDbHelper(Context ctx)
    {
        context = ctx;
        db = new OpenHelper(context).getWritableDatabase();
    }

    /**
     * Builds the schema from a raw SQL script rather than from statements written in Java. Schema
     * changes therefore belong in that script, together with a DATABASE_VERSION bump.
     */
    private class OpenHelper extends SQLiteOpenHelper
    {
        @SuppressLint("SdCardPath")
        OpenHelper(Context context) {
            // The path is staticClass.dbLocation followed directly by the database name, with no
            // separator added between them.
            super(context, staticClass.dbLocation + DATABASE_NAME, null , DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // All statements run in one transaction. setTransactionSuccessful is reached only when
            // every statement succeeds, so an IOException or SQLException makes endTransaction
            // roll back everything the script did, and the error shows up only in the log.
            db.beginTransaction();
            try {
                staticClass.print_Log_d("OLD_Print_Data","in onCreate of OpenHelper");

                String sqlScript = getFileContent(context.getResources(), R.raw.bayleys);
                // The script must separate statements with a semicolon followed immediately by a
                // newline. A file with CRLF line endings does not split here, and a semicolon plus
                // newline inside a string literal would cut that statement in two.
                String[] tableStatements = sqlScript.split(";\n");

                for(String statement:tableStatements)
                {
                    db.execSQL(statement);
                }
                db.setTransactionSuccessful();
            } catch (IOException e) {
                staticClass.print_Log_d("Error", e.getMessage());
            } catch (SQLException e) {
                staticClass.print_Log_d("Error", e.getMessage());
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change reruns the whole creation script on the existing database, with
            // no separate migration step. Whether existing tables and rows survive depends on the
            // statements in that script, and a failure is rolled back inside onCreate.
            onCreate(db);
        }

        /****** Reading file from raw folder **********/
        public String getFileContent(Resources resources, int resourceId)
                throws IOException{
            // Reads the whole raw resource into memory and decodes it as UTF-8 text. The buffer is
            // sized from available() and filled by a single read.
            InputStream in  = resources.openRawResource(resourceId);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            return new String(buffer, "UTF-8");
        }
    }

    /**
     * Appends one event_master row. The locationid argument goes to the location_id column, and
     * eventButtonArray is stored as the raw string it arrives as. db.insert reports a rejected row
     * by returning -1 instead of throwing, so the log line is the only trace of it; the catch
     * covers other runtime errors.
     */
    public void insertEventMaster(String date,String day, String time, String duration, String event,String location
            ,String locationid,String description,String image,String em,String mobile,String eventid,String eventButtonArray) {
        try {
            ContentValues values = new ContentValues();
            values.put("date", date);
            values.put("day", day);
            values.put("time", time);
            values.put("duration", duration);
            values.put("event", event);
            values.put("location", location);
            values.put("location_id", locationid);
            values.put("description", description);
            values.put("image", image);
            values.put("eventemail", em);
            values.put("eventmobile", mobile);
            values.put("eventid",eventid);
            values.put("event_button_array",eventButtonArray);
            long datainserted = db.insert("event_master", null,values);
            staticClass.print_Log_d("Insert_event_master",""+datainserted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one notice row with the five values as given. A null argument becomes SQL NULL in
     * its column.
     */
    public void insertNotice(String notice_id,String notice_message,String notice_date,String pw_type,String pw_value) {
        try {
            ContentValues values = new ContentValues();
            values.put("notice_id", notice_id);
            values.put("notice_message", notice_message);
            values.put("notice_date", notice_date);
            values.put("pw_type", pw_type);
            values.put("pw_value", pw_value);
            long dataInserted = db.insert("notice", null, values);
            staticClass.print_Log_d("Insert_notice", ""+dataInserted);


        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Appends one affiliated_clubs row with the seven given values. Whether a repeated id is
     * rejected or stored twice depends on the constraints in the schema script; a rejected row is
     * logged as -1.
     */
    public void insertaffiliated_clubs(String id,String name, String image_url,String address,String ws_link,String phone,String email) {
        try {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("name", name);
            values.put("image_url", image_url);
            values.put("address", address);
            values.put("ws_link", ws_link);
            values.put("phone", phone);
            values.put("email", email);
            long dataInserted = db.insert("affiliated_clubs", null, values);
            staticClass.print_Log_d("Insert_affiliated_clubs", ""+dataInserted);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns each top-level JSON key into a column name and its value into text, so every key must
     * match a directory column or the whole row is rejected. CONFLICT_REPLACE deletes any existing
     * row that clashes on a unique or primary-key column and then inserts the new row. The row is
     * replaced as a whole, so columns missing from the JSON do not keep their old values.
     */
    public void insertOrUpdateDirectory(JSONObject jsonObject) {
        staticClass.print_Log_d("DIRECTORY_ROW_",jsonObject.toString());
        try {
            ContentValues values = new ContentValues();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                Object value = jsonObject.get(key);
                // Joining with an empty string turns numbers and booleans into their text form,
                // and turns JSONObject.NULL into the four-letter text "null" rather than SQL NULL.
                values.put(""+key, ""+value);
            }
            // memberid is used here only as the null-column hack: if the JSON object has no keys,
            // SQLite still receives a valid INSERT with memberid set to NULL.
            db.insertWithOnConflict("directory", "memberid", values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same key-to-text ContentValues as insertOrUpdateDirectory but only updates, never
     * inserts. It changes just the row whose memberid equals staticClass.memberid_static and
     * ignores any memberid inside the JSON, so when no row matches, nothing changes.
     */
    public void updateDirectory(JSONObject jsonObject) {
        try {
            ContentValues values = new ContentValues();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                Object value = jsonObject.get(key);
                values.put(""+key, ""+value);
            }
            db.update("directory", values,"memberid=?",new String[]{staticClass.memberid_static});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no try block, unlike most writers here. A rejected insert still only returns -1 from
     * db.insert, and this method discards that value. The slNo value decides where the row's label
     * appears in getButtonText.
     */
    public void insertAbout(String slNo, String buttonText, String info, String type) {

        ContentValues values = new ContentValues();
        values.put("sl_no", slNo);
        values.put("buttontext", buttonText);
        values.put("information", info);
        values.put("type", type);
        db.insert("about", null, values);

    }

    public ArrayList<String> getButtonText() {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            // The result is ordered by sl_no, so the slNo values given to insertAbout decide the
            // order. A label stored on several rows comes back only once.
            Cursor cursor = db.rawQuery("SELECT DISTINCT buttontext  FROM about ORDER BY sl_no", null);
            if (cursor.moveToFirst())
            {
                do {
                    arrayList.add(cursor.getString(0));
                }while (cursor.moveToNext());

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Returns every about row whose buttontext matches exactly. It reads positions 1 to 3 of
     * SELECT * and skips position 0, so it depends on the column order the script creates. Only
     * SQLException is caught, and rows copied before the error stay in the returned list.
     */
    public ArrayList<AboutData> getInfoDetails(String textId) {
        ArrayList<AboutData> list = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM about WHERE buttontext = ?", new String[]{textId});
            if (cursor.moveToFirst())
            {
                do {
                    AboutData aboutData = new AboutData();
                    aboutData.setButtonText(cursor.getString(1));
                    aboutData.setInfo(cursor.getString(2));
                    aboutData.setTYPE(cursor.getString(3));
                    list.add(aboutData);
                }while (cursor.moveToNext());

            }
        } catch (SQLException e) {

        }
        return list;
    }

    /**
     * key is spliced into the SQL as a column name, not bound as a value. For key "batchno" the
     * query becomes SELECT DISTINCT batchno FROM directory WHERE batchno != '' ORDER BY batchno
     * DESC. The != '' test drops both empty strings and NULLs, because a comparison with NULL is
     * never true. An unknown column throws, the error is printed, and an empty list is returned.
     */
    public ArrayList<String> getListFromKey(String key) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery("SELECT DISTINCT "+key+"  FROM directory WHERE " +key+" != '' ORDER BY "+key+" DESC", null);
            if (cursor.moveToFirst())
            {
                do {
                    arrayList.add(cursor.getString(0));
                }while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Counts rows by running SELECT * and reading the cursor's size, so an empty table gives 0. No
     * exception is caught here.
     */
    public int getDirectoryRowCount() {

         String count = "SELECT * FROM directory";
        Cursor mcursor = db.rawQuery(count, null);
        int icount=mcursor.getCount();
        mcursor.close();
        return icount;
    }

    /**
     * Applies the same row count to the about table and reduces it to whether at least one row
     * exists.
     */
    public boolean checkIfAbout() {
        String count = "SELECT * FROM about";
        Cursor mcursor = db.rawQuery(count, null);
        int icount = mcursor.getCount();
        mcursor.close();
        if (icount > 0) {
            return true;
        }
        return false;
    }

    /**
     * General form of the check methods. tableName is spliced into the query, so a name that is
     * not an existing table makes rawQuery throw an SQLiteException to the caller instead of
     * returning false.
     */
    public boolean checkIfTable(String tableName) {
        String count = "SELECT * FROM "+tableName;
        Cursor mcursor = db.rawQuery(count, null);
        int icount = mcursor.getCount();
        if (icount > 0) {
            return true;
        }
        return false;
    }


    /**
     * Writes one facilities row. order is stored in a column named order_ and is first joined to
     * an empty string, so a null order is saved as the text "null", while other null arguments
     * become SQL NULL. The parameter order differs from the order of the puts, so callers must
     * follow this signature.
     */
    public void insertPartner(String contactname, String contactno,String description,
                              String email,String facility_time,String id,String image,
                              String order,String phone,String facility_name,String website) {
        try {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("order_", ""+order);
            values.put("facility_name", facility_name);
            values.put("image", image);
            values.put("website", website);
            values.put("contactno", contactno);
            values.put("description", description);
            values.put("contactname", contactname);
            values.put("facility_time", facility_time);
            values.put("phone", phone);
            values.put("email", email);
            long rowInserterd = db.insert("facilities", null, values);
            staticClass.print_Log_d("Insert into facilities", rowInserterd + "----");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True as soon as one event row exists.
     */
    public boolean checkIfEvents() {
        String count = "SELECT * FROM event_master";
        Cursor mcursor = db.rawQuery(count, null);
        int icount = mcursor.getCount();
        if (icount > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same at-least-one-row test, applied to the facilities table that insertPartner fills.
     */
    public boolean checkIfFacility() {
        String count = "SELECT * FROM facilities";
        Cursor mcursor = db.rawQuery(count, null);
        int icount = mcursor.getCount();
        if (icount > 0) {
            return true;
        }
        return false;
    }


    /**
     * Reads every facilities row by positions 0 to 10, sorted by facility_name. DISTINCT over all
     * columns merges only rows that are identical in every column, so two facilities that share a
     * name both appear. The position-to-item mapping follows the table's declared column order,
     * not the order of the puts in insertPartner.
     */
    public List<commonDatabaseHelper> sponsorrowData_() {

        List<commonDatabaseHelper> commonDatabaseHelperList = new ArrayList<commonDatabaseHelper>();
        Cursor cursor = null;
        String selectQuery = "select DISTINCT * FROM  facilities ORDER BY facility_name ASC";

        try {
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    data.setItem0(cursor.getString(0)); /*id*/
                    data.setItem1(cursor.getString(1)); /*order*/
                    data.setItem2(cursor.getString(2)); /*facility_name*/
                    data.setItem3(cursor.getString(3)); /*image*/
                    data.setItem4(cursor.getString(4)); /*website*/
                    data.setItem5(cursor.getString(5)); /*contactno*/
                    data.setItem6(cursor.getString(6)); /*description*/
                    data.setItem7(cursor.getString(7)); /*contactname*/
                    data.setItem8(cursor.getString(8)); /*facility_time*/
                    data.setItem9(cursor.getString(9)); /*em*/
                    data.setItem10(cursor.getString(10)); /*phone*/
                    commonDatabaseHelperList.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return commonDatabaseHelperList;
    }

    /**
     * Copies position 0 as the location id and position 1 as its text from every event_location
     * row. The empty selection-args array acts like null because the query has no placeholders.
     * Only SQLException is caught.
     */
    public ArrayList<LocationModal> getLocation() {
        ArrayList<LocationModal> list = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM event_location ", new String[]{});
            if (cursor.moveToFirst())
            {
                do {
                    LocationModal locationModal = new LocationModal();
                    locationModal.setLocid(cursor.getString(0));
                    locationModal.setLocation(cursor.getString(1));
                    list.add(locationModal);
                }while (cursor.moveToNext());
            }
        } catch (SQLException e) {

        }
        return list;


    }

    /**
     * The firstname argument is a column name spliced into ORDER BY, not a value, so passing
     * "lastname" sorts by that column instead. Each holder gets the member id, a display name and
     * four more fields from fixed positions of SELECT *.
     */
    public List<commonDatabaseHelper> getDirectoryList(String firstname) {
        List<commonDatabaseHelper> assetdetailLists = new ArrayList<commonDatabaseHelper>();
        String selectQuery = "select * from directory ORDER BY "+firstname+" ASC";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(selectQuery, new String[]{});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    // Positions 2, 6, 7, 14, 21, 22 and 32 index into SELECT * of directory and
                    // are reused by the list and filter methods below. A schema change that
                    // inserts or reorders directory columns shifts every one of them.
                    data.setItem0(cursor.getString(2)); // memberid
                    // Java string joining turns a NULL column into the text "null", so a member
                    // with no last name shows as the first name followed by " null".
                    data.setItem1(cursor.getString(6)+" "+cursor.getString(7)); //firstname + lastname
                    data.setItem2(cursor.getString(14)); //designation
                    data.setItem21(cursor.getString(21)); //class
                    data.setItem22(cursor.getString(22)); //batchno
                    data.setItem32(cursor.getString(32)); // orgname
                    assetdetailLists.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return assetdetailLists;
    }


    /**
     * Same as getDirectoryList, except the sort column comes from cname and Item1 and Item2 come
     * from positions 27 and 42 instead of the joined name and the designation. Items 0, 21, 22 and
     * 32 match getDirectoryList.
     */
    public List<commonDatabaseHelper> getDirectoryList_BusinessApp(String cname) {
        List<commonDatabaseHelper> assetdetailLists = new ArrayList<commonDatabaseHelper>();
        String selectQuery = "select * from directory ORDER BY "+cname+" ASC";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(selectQuery, new String[]{});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    data.setItem0(cursor.getString(2)); // memberid
                    data.setItem1(cursor.getString(27)); //Company
                    data.setItem2(cursor.getString(42)); //location
                    data.setItem21(cursor.getString(21)); //class
                    data.setItem22(cursor.getString(22)); //batchno
                    data.setItem32(cursor.getString(32)); // orgname
                    assetdetailLists.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return assetdetailLists;
    }


    /**
     * Keeps only rows where the given column holds a non-empty value. For spousesname the filter
     * becomes spousesname IS NOT NULL AND spousesname !=''. COLLATE NOCASE sorts ASCII letters
     * without regard to case, so "b" falls between "A" and "C". The holders carry the member's own
     * name from positions 6 and 7, not the filtered column.
     */
    public List<commonDatabaseHelper> getSpouseDataList(String spousesname) {
        List<commonDatabaseHelper> assetdetailLists = new ArrayList<commonDatabaseHelper>();
        String selectQuery = "select * from directory WHERE "+spousesname+" IS NOT NULL AND "+spousesname+" !='' ORDER BY "+spousesname+" COLLATE NOCASE ASC";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(selectQuery, new String[]{});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {

                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    data.setItem0(cursor.getString(2)); // memberid
                    data.setItem1(cursor.getString(6)+" "+cursor.getString(7)); //firstname + lastname
                    data.setItem2(cursor.getString(14)); //designation
                    data.setItem21(cursor.getString(21)); //class
                    data.setItem22(cursor.getString(22)); //batchno
                    data.setItem32(cursor.getString(32)); // orgname
                    assetdetailLists.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return assetdetailLists;
    }

    /**
     * fieldName is spliced in as a column name, while fieldValue is bound as a parameter, so
     * quotes in the value do not change the SQL. Results are always sorted by firstname, whatever
     * column is filtered.
     */
    public List<commonDatabaseHelper> filterDirectoryList(String fieldName, String fieldValue) {
        List<commonDatabaseHelper> assetdetailLists = new ArrayList<commonDatabaseHelper>();
        String selectQuery = "select * from directory where "+fieldName+"=? ORDER BY firstname ASC";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(selectQuery, new String[]{fieldValue});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    data.setItem0(cursor.getString(2)); // memberid
                    data.setItem1(cursor.getString(6)+" "+cursor.getString(7)); //firstname + lastname
                    data.setItem2(cursor.getString(14)); //designation
                    data.setItem21(cursor.getString(21)); //class
                    data.setItem22(cursor.getString(22)); //batchno
                    data.setItem32(cursor.getString(32)); // orgname
                    assetdetailLists.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return assetdetailLists;
    }

    /**
     * Uses the same filter and firstname ordering as filterDirectoryList but fills the holders
     * like getDirectoryList_BusinessApp. The order therefore follows first names even though Item1
     * holds position 27.
     */
    public List<commonDatabaseHelper> filterDirectoryList_Business(String fieldName, String fieldValue) {
        List<commonDatabaseHelper> assetdetailLists = new ArrayList<commonDatabaseHelper>();
        String selectQuery = "select * from directory where "+fieldName+"=? ORDER BY firstname ASC";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(selectQuery, new String[]{fieldValue});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    data.setItem0(cursor.getString(2)); // memberid
                    data.setItem1(cursor.getString(27)); //Company
                    data.setItem2(cursor.getString(42)); //location
                    data.setItem21(cursor.getString(21)); //class
                    data.setItem22(cursor.getString(22)); //batchno
                    data.setItem32(cursor.getString(32)); // orgname
                    assetdetailLists.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return assetdetailLists;
    }


    /**
     * Names its four columns in the SELECT, so positions 0 to 3 follow that list and do not depend
     * on the table layout. Rows with a NULL spousesname are dropped because NULL != '' is never
     * true. Item1 holds the spouse name and Item2 the member's joined first and last name.
     */
    public List<commonDatabaseHelper> filterDirectoryList_S() {
        List<commonDatabaseHelper> assetdetailLists = new ArrayList<commonDatabaseHelper>();
        String selectQuery = "select memberid, spousesname, firstname, lastname from directory where spousesname !='' ORDER BY spousesname ASC";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(selectQuery, new String[]{});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {

                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    data.setItem0(cursor.getString(0)); // memberid
                    data.setItem1(cursor.getString(1)); //spousesname
                    data.setItem2(cursor.getString(2)+" "+cursor.getString(3)); //firstname + lastname
                    assetdetailLists.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return assetdetailLists;
    }


    /**
     * Lists each distinct value of the cname column in ascending order with no filter, unlike
     * getListFromKey. An empty string and a NULL, added as a Java null, can both appear in the
     * result.
     */
    public ArrayList<String> getAllBusinessList(String cname) {
        ArrayList<String> arrayList = new ArrayList<String>();
        try {
            Cursor cursor = db.rawQuery("SELECT DISTINCT "+cname+" FROM directory ORDER BY "+cname+" ASC", null);
            if (cursor.moveToFirst())
            {
                do {
                    arrayList.add(cursor.getString(0));

                }while (cursor.moveToNext());

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Returns every row with the given memberid, so an unknown id gives an empty list. Item
     * numbers do not follow column positions here: for example Item20 comes from position 26 and
     * Item24 from position 25. Changing this mapping changes what callers find in each item.
     */
    public List<commonDatabaseHelper> getmDirectoryListById_Member(String memberId) {
        List<commonDatabaseHelper> assetdetailLists = new ArrayList<commonDatabaseHelper>();
        String selectQuery = "select * from directory WHERE memberid = ?";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(selectQuery, new String[]{memberId});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    data.setItem0(cursor.getString(6)); // firstname
                    data.setItem0_ii(cursor.getString(7)); // lastname
                    data.setItem1(cursor.getString(8)); // middlename
                    data.setItem2(cursor.getString(9)); // address
                    data.setItem3(cursor.getString(10)); // city
                    data.setItem4(cursor.getString(11)); // state
                    data.setItem5(cursor.getString(12)); // email
                    data.setItem6(cursor.getString(13)); // image
                    data.setItem7(cursor.getString(14)); // designation
                    data.setItem8(cursor.getString(15)); // bphone
                    data.setItem9(cursor.getString(16)); // rphone
                    data.setItem10(cursor.getString(17)); // speaker
                    data.setItem11(cursor.getString(18)); // mphone
                    data.setItem12(cursor.getString(19)); // regyear
                    data.setItem13(cursor.getString(20)); // dob
                    data.setItem14(cursor.getString(21)); // class
                    data.setItem15(cursor.getString(22)); // batchno
                    data.setItem16(cursor.getString(23)); // paidin
                    data.setItem17(cursor.getString(24)); // member_id
                    data.setItem18(cursor.getString(32)); // orgname
                    data.setItem19(cursor.getString(33)); // alma_matter
                    data.setItem20(cursor.getString(26)); // DesName
                    data.setItem21(cursor.getString(27)); // Company
                    data.setItem22(cursor.getString(29)); // joiningdate
                    data.setItem23(cursor.getString(28)); // office
                    data.setItem24(cursor.getString(25)); // accept_donations
                    data.setItem25(cursor.getString(30)); // STATUS
                    data.setItem26(cursor.getString(31)); // CODE
                    data.setItem27(cursor.getString(35)); // honerary
                    data.setItem28(cursor.getString(34)); // post_held
                    data.setItem29(cursor.getString(36)); // decease_status
                    assetdetailLists.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return assetdetailLists;
    }

    /**
     * Here each ItemN setter takes the column at position N, so setItem42 reads position 42.
     * Reading positions up to 49 requires the directory table to have at least 50 columns. If it
     * has fewer, getString throws, the catch prints the error, and only the rows copied before it
     * are returned.
     */
    public List<commonDatabaseHelper> getmDirectoryListById_Business(String memberId) {
        List<commonDatabaseHelper> assetdetailLists = new ArrayList<commonDatabaseHelper>();
        String selectQuery = "select * from directory WHERE memberid = ?";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(selectQuery, new String[]{memberId});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    data.setItem8(cursor.getString(8));
                    data.setItem10(cursor.getString(10));
                    data.setItem11(cursor.getString(11));
                    data.setItem18(cursor.getString(18));
                    data.setItem19(cursor.getString(19));
                    data.setItem26(cursor.getString(26));
                    data.setItem27(cursor.getString(27));
                    data.setItem28(cursor.getString(28));
                    data.setItem29(cursor.getString(29));
                    data.setItem32(cursor.getString(32));
                    data.setItem42(cursor.getString(42));
                    data.setItem43(cursor.getString(43));
                    data.setItem44(cursor.getString(44));
                    data.setItem45(cursor.getString(45));
                    data.setItem46(cursor.getString(46));
                    data.setItem47(cursor.getString(47));
                    data.setItem48(cursor.getString(48));

                    data.setItem49(cursor.getString(49));
                    assetdetailLists.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return assetdetailLists;
    }

    /**
     * Follows the Member mapping for Item2 to Item4, Item6 and Item7 to Item29, but reuses several
     * positions. Position 14 fills both Item0 and Item7, 15 fills Item1 and Item8, and 17 fills
     * Item5 and Item10. Item0_ii holds the joined first and last name instead of the last name
     * alone. Item30 and Item31 add positions 8 and 12, which the Member version places in Item1
     * and Item5.
     */
    public List<commonDatabaseHelper> getmDirectoryListById_Spouse(String memberId) {
        List<commonDatabaseHelper> assetdetailLists = new ArrayList<commonDatabaseHelper>();
        String selectQuery = "select * from directory WHERE memberid = ?";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(selectQuery, new String[]{memberId});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    data.setItem0(cursor.getString(14));
                    data.setItem0_ii(cursor.getString(6)+" "+cursor.getString(7)); //firstname + lastname
                    data.setItem1(cursor.getString(15));
                    data.setItem2(cursor.getString(9)); // address
                    data.setItem3(cursor.getString(10)); // city
                    data.setItem4(cursor.getString(11)); // state
                    data.setItem5(cursor.getString(17)); // speaker
                    data.setItem6(cursor.getString(13)); // image
                    data.setItem7(cursor.getString(14)); // designation
                    data.setItem8(cursor.getString(15)); // bphone
                    data.setItem9(cursor.getString(16)); // rphone
                    data.setItem10(cursor.getString(17)); // speaker
                    data.setItem11(cursor.getString(18)); // mphone
                    data.setItem12(cursor.getString(19)); // regyear
                    data.setItem13(cursor.getString(20)); // dob
                    data.setItem14(cursor.getString(21)); // class
                    data.setItem15(cursor.getString(22)); // batchno
                    data.setItem16(cursor.getString(23)); // paidin
                    data.setItem17(cursor.getString(24)); // member_id
                    data.setItem18(cursor.getString(32)); // orgname
                    data.setItem19(cursor.getString(33)); // alma_matter
                    data.setItem20(cursor.getString(26)); // DesName
                    data.setItem21(cursor.getString(27)); // Company
                    data.setItem22(cursor.getString(29)); // joiningdate
                    data.setItem23(cursor.getString(28)); // office
                    data.setItem24(cursor.getString(25)); // accept_donations
                    data.setItem25(cursor.getString(30)); // STATUS
                    data.setItem26(cursor.getString(31)); // CODE
                    data.setItem27(cursor.getString(35)); // honerary
                    data.setItem28(cursor.getString(34)); // post_held
                    data.setItem29(cursor.getString(36)); // decease_status
                    data.setItem30(cursor.getString(8));
                    data.setItem31(cursor.getString(12));
                    assetdetailLists.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return assetdetailLists;
    }


    /*Event data list*/
    public List<commonDatabaseHelper> getEventData(String shedulestatus) {

        // Picks one of four filters by shedulestatus, compared without regard to case. "upcoming"
        // keeps dates from today on, "past" keeps dates before today, "all" keeps every row, and
        // any other value keeps only today. Today is date('now', 'localtime'), which yields
        // zero-padded year-month-day text, so the comparisons act as date comparisons when stored
        // dates use that same form.
        List<commonDatabaseHelper> commonDatabaseHelperList = new ArrayList<commonDatabaseHelper>();
        Cursor cursor = null;
        String selectQuery = "";
        try {
            // A null shedulestatus throws here, inside the try, so the method returns an empty
            // list instead of failing.
            if (shedulestatus.equalsIgnoreCase("upcoming")){
                selectQuery = "select DISTINCT * from  event_master where date >=  date('now', 'localtime')";
            }
            else if (shedulestatus.equalsIgnoreCase("past")){
                selectQuery = "select DISTINCT * from  event_master where date <  date('now', 'localtime')";
            }
            else if (shedulestatus.equalsIgnoreCase("all")){
                selectQuery = "select DISTINCT * from  event_master";
            }else {
                // Equality compares text too. A stored date with a time appended, such as
                // "YYYY-MM-DD hh:mm", never equals today's bare date, yet it counts as upcoming,
                // because a longer string sorts after its own prefix.
                selectQuery = "select DISTINCT * from  event_master where date ==  date('now', 'localtime')";
            }
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    data.setItem0(cursor.getString(0)); /*id*/
                    data.setItem1(cursor.getString(1)); /*date*/
                    data.setItem2(cursor.getString(2)); /*day*/
                    data.setItem3(cursor.getString(3)); /*time*/
                    data.setItem4(cursor.getString(4)); /*duration*/
                    data.setItem5(cursor.getString(5)); /*event*/
                    // Position 6 is never read, so Item6 stays unset in every holder. The other
                    // items follow positions 0 to 12 one to one.
                    data.setItem7(cursor.getString(7)); /*location id*/
                    data.setItem8(cursor.getString(8)); /*description*/
                    data.setItem9(cursor.getString(9)); /*image*/
                    data.setItem10(cursor.getString(10)); /*eventemail*/
                    data.setItem11(cursor.getString(11)); /*eventmobile*/
                    data.setItem12(cursor.getString(12)); /*eventid*/
                    commonDatabaseHelperList.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return commonDatabaseHelperList;
    }

    /**
     * Uses the same column mapping as getEventData but selects by the eventid column, bound as a
     * parameter. DISTINCT merges only rows identical in every column, so an event inserted twice
     * still appears twice whenever any column, such as id, differs.
     */
    public List<commonDatabaseHelper> getEventDataById(String eventid) {

        List<commonDatabaseHelper> commonDatabaseHelperList = new ArrayList<commonDatabaseHelper>();
        Cursor cursor = null;
        String selectQuery = "select DISTINCT * from  event_master where eventid = ?";
        try {
            cursor = db.rawQuery(selectQuery, new String[]{eventid});
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    data.setItem0(cursor.getString(0)); /*id*/
                    data.setItem1(cursor.getString(1)); /*date*/
                    data.setItem2(cursor.getString(2)); /*day*/
                    data.setItem3(cursor.getString(3)); /*time*/
                    data.setItem4(cursor.getString(4)); /*duration*/
                    data.setItem5(cursor.getString(5)); /*event*/
                    data.setItem7(cursor.getString(7)); /*location id*/
                    data.setItem8(cursor.getString(8)); /*description*/
                    data.setItem9(cursor.getString(9)); /*image*/
                    data.setItem10(cursor.getString(10)); /*eventemail*/
                    data.setItem11(cursor.getString(11)); /*eventmobile*/
                    data.setItem12(cursor.getString(12)); /*eventid*/
                    commonDatabaseHelperList.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return commonDatabaseHelperList;
    }


    /*data from notice table*/
    public List<commonDatabaseHelper> getNoticeData() {

        List<commonDatabaseHelper> commonDatabaseHelperList = new ArrayList<commonDatabaseHelper>();
        Cursor cursor = null;
        // Sorted newest first by notice_date. The order only reflects time when dates are stored
        // in a form that sorts the same way, year first. Positions 0 to 4 go into Item0 to Item4.
        String selectQuery = "select * from  notice order by notice_date desc";

        try {
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    data.setItem0(cursor.getString(0)); /*notice_id*/
                    data.setItem1(cursor.getString(1)); /*notice_message*/
                    data.setItem2(cursor.getString(2)); /*notice_date*/
                    data.setItem3(cursor.getString(3)); /*pw_type*/
                    data.setItem4(cursor.getString(4)); /*pw_value*/
                    commonDatabaseHelperList.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return commonDatabaseHelperList;
    }

    /**
     * Returns every affiliated_clubs row sorted by name, copying positions 0 to 6 into Item0 to
     * Item6.
     */
    public List<commonDatabaseHelper> getaffiliated_clubsData() {

        List<commonDatabaseHelper> commonDatabaseHelperList = new ArrayList<commonDatabaseHelper>();
        Cursor cursor = null;
        String selectQuery = "select * from  affiliated_clubs order by name asc";

        try {
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    data.setItem0(cursor.getString(0)); /*id*/
                    data.setItem1(cursor.getString(1)); /*name*/
                    data.setItem2(cursor.getString(2)); /*image_url*/
                    data.setItem3(cursor.getString(3)); /*address*/
                    data.setItem4(cursor.getString(4)); /*ws_link*/
                    data.setItem5(cursor.getString(5)); /*phone*/
                    data.setItem6(cursor.getString(6)); /*email*/

                    commonDatabaseHelperList.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return commonDatabaseHelperList;
    }

    /**
     * Closes the handle opened in the constructor. The field is not cleared, so any later query on
     * this instance runs against a closed database; create a new AlmaDbHelper instead of reusing
     * this one.
     */
    public void close()
    {
        if(db != null)
        {
            db.close();
        }
    }


    /*for Leadership page*/
    public void addLeaderBoard(BoardList leadershipListItem) {
        // Writes one leadership row from the BoardList getters through the shared KEY_ constants.
        // getAllLeaderShip groups by date_time and getLeaderShipByYear matches on it, so it must
        // be stored in the same text form that later lookups pass in. There is no try block, and a
        // rejected row only yields -1, which is discarded.
        ContentValues values = new ContentValues();
        values.put(KEY_CATEGORY_ID, leadershipListItem.getcategoryId());
        values.put(KEY_CATEGORY, leadershipListItem.getcategory());
        values.put(KEY_CATEGORY_NAME, leadershipListItem.getName());
        values.put(KEY_CATEGORY_DESCRIPTION, leadershipListItem.getDescription());
        values.put(KEY_CATEGORY_IMAGE, leadershipListItem.getImage());
        values.put(KEY_EMAIL_ADDRESS, leadershipListItem.getEmailBord());
        values.put(KEY_MOBILE_PHONE, leadershipListItem.getPhoneBord());
        values.put(KEY_DATE_TIME, leadershipListItem.getDateTime());

        db.insert("leadership", null, values);

    }

    /*insert Notifications into db*/
    public void insertNotificatons(String id, String message, String date_time) {
        // Appends one notification. Nothing here checks for an existing notifications_id, so any
        // de-duplication has to come from the table's constraints.
        try {
            ContentValues values = new ContentValues();
            values.put("notifications_id", id);
            values.put("notifications_message", message);
            values.put("notifications_date_time", date_time);
            long rowInserterd = db.insert("notifications", null, values);
            staticClass.print_Log_d("Insert into notifications", rowInserterd + "----");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*insert category key into db*/
    public void insertCategory_key(String category_key) {
        // Each call adds one row. getLeadershipTabs returns every row, so inserting the same key
        // twice yields two entries unless the table's constraints reject the second one.
        try {
            ContentValues values = new ContentValues();
            values.put("category_key", category_key);
            long rowInserterd = db.insert("category_key", null, values);
            staticClass.print_Log_d("Insert into category_key", rowInserterd + "----");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no ORDER BY, so rows come back in whatever order SQLite scans them. Callers that need
     * newest first must sort the list themselves.
     */
    public List<commonDatabaseHelper> getNotifications() {

        List<commonDatabaseHelper> commonDatabaseHelperList = new ArrayList<commonDatabaseHelper>();
        Cursor cursor = null;
        String selectQuery = "select * FROM  notifications";

        try {
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    data.setItem0(cursor.getString(0)); /*id*/
                    data.setItem1(cursor.getString(1)); /*message*/
                    data.setItem2(cursor.getString(2)); /*date_time*/
                    commonDatabaseHelperList.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return commonDatabaseHelperList;
    }

    /**
     * Matches with LIKE '%category%', so any offer whose category contains the argument is
     * returned; "Food" also matches "Fast Food". SQLite's LIKE ignores case for ASCII letters by
     * default, and a % or _ inside the argument acts as a wildcard. An empty category matches
     * every row whose category is not NULL.
     */
    public ArrayList<PrivilegesModel> getOfferListData(String category) {
        ArrayList<PrivilegesModel> privilegesArrayList = new ArrayList<>();
        try {
            String selectQuery = "SELECT category,name,location,description,logo,phone,phoneText,priority FROM offers WHERE "+KEY_CATEGORY+" LIKE ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + category + "%"});
            // Positions 0 to 7 follow the named SELECT list, not the table layout, so adding offer
            // columns does not shift them.
            if (cursor.moveToFirst()) {
                do {
                    PrivilegesModel privilegesModel = new PrivilegesModel();
                    privilegesModel.setCategory(cursor.getString(0)); /*category*/
                    privilegesModel.setCategoryName(cursor.getString(1)); /*category name*/
                    privilegesModel.setCategoryLocation(cursor.getString(2));
                    privilegesModel.setCategoryDescription(cursor.getString(3));
                    privilegesModel.setCategoryImages(cursor.getString(4));
                    privilegesModel.setPhone(cursor.getString(5));
                    privilegesModel.setPhoneTxt(cursor.getString(6));
                    // The empty-string prefix turns a NULL priority into the text "null" in the
                    // model.
                    privilegesModel.setPriority("" + cursor.getString(7));
                    privilegesArrayList.add(privilegesModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privilegesArrayList;
    }

    /**
     * Returns every category_key value in table scan order. An exception is printed, and the rows
     * copied before it are still returned.
     */
    public List<String> getLeadershipTabs() {

        List<String> category_key_list = new ArrayList<String>();
        Cursor cursor = null;
        String selectQuery = "SELECT category_key FROM category_key";

        try {
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    String category_key = cursor.getString(0);
                    category_key_list.add(category_key);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return category_key_list;
    }




    /*offer*/
    public void insertOfferData(PrivilegesModel privilegesModel) {
        // Writes one offers row using the KEY_ constants, with the model's image stored in the
        // logo column. getOfferListData reads the columns back by name, so the order of these puts
        // does not matter.
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_CATEGORY_ID, privilegesModel.getId());
            values.put(KEY_CATEGORY, privilegesModel.getCategory());
            values.put(KEY_CATEGORY_NAME, privilegesModel.getCategoryName());
            values.put(KEY_CATEGORY_DESCRIPTION, privilegesModel.getCategoryDescription());
            values.put(KEY_CATEGORY_LOGO, privilegesModel.getCategoryImages());
            values.put(KEY_DATE_TIME, privilegesModel.getDateTime());
            values.put(KEY_CATEGORY_LOCATION, privilegesModel.getCategoryLocation());
            values.put(KEY_CATEGORY_PHONE, privilegesModel.getPhone());
            values.put(KEY_CATEGORY_PHONE_TEXT, privilegesModel.getPhoneTxt());
            values.put(KEY_CATEGORY_PRIORITY, privilegesModel.getPriority());

            db.insert("offers", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no try block, so an SQL error reaches the caller. Each value returned here can be passed
     * to getOfferListData, but that method's substring match can also return offers from
     * categories that merely contain the value.
     */
    public ArrayList<String> getOfferCategories() {
        ArrayList<String> categories = new ArrayList<>();
        // Returns each distinct category once, in no fixed order.
        String selectQuery = "SELECT DISTINCT "+KEY_CATEGORY+" FROM offers";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                categories.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        return categories;
    }

    /*insert gallery list item*/
    public void insertGallery(String album_name, String album_id, String image_link,String image_id,String year) {
        // Stores one image per row, repeating album_name, album_id and gallery_year on every image
        // of an album. The year and album queries below derive their lists from this repetition
        // with DISTINCT and GROUP BY.
        try {
            ContentValues values = new ContentValues();
            values.put("album_name", album_name);
            values.put("album_id", album_id);
            values.put("image_link", image_link);
            values.put("image_id", image_id);
            values.put("gallery_year", year);

            long rowInserterd = db.insert("gallery", null, values);
            staticClass.print_Log_d("Insert into gallery",""+rowInserterd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //  get all distinct gallery years, newest first

    public List<commonDatabaseHelper> getAllCategoryDetails() {
        // Each year goes into both Item0 and Item1, the same two-slot shape that getAllLeaderShip
        // uses for its dates.
        List<commonDatabaseHelper> commonDatabaseHelperList = new ArrayList<commonDatabaseHelper>();
        String selectQuery = "select DISTINCT gallery_year FROM  gallery order by gallery_year desc";
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                commonDatabaseHelper data = new commonDatabaseHelper();
                data.setItem0(c.getString(0)); /*gallery_year*/
                data.setItem1(c.getString(0)); /*gallery_year*/
                commonDatabaseHelperList.add(data);
            } while (c.moveToNext());
        }
        c.close();
        return commonDatabaseHelperList;
    }

    // get albums of a gallery year

    public List<commonDatabaseHelper> getSubCategoryWithCatID(String catId) {
        // GROUP BY album_id yields one row per album in the given year. image_link is not
        // aggregated, so SQLite takes it from one arbitrary image row of that album.
        // String.valueOf turns a null catId into the text "null", which is then bound as that
        // text.
        List<commonDatabaseHelper> commonDatabaseHelperList = new ArrayList<commonDatabaseHelper>();
        String selectQuery = "select DISTINCT album_name, album_id, image_link FROM  gallery WHERE gallery_year =? GROUP BY album_id";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(catId)});
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                commonDatabaseHelper data = new commonDatabaseHelper();
                data.setItem0(c.getString(0)); /*album name*/
                data.setItem1(c.getString(1)); /*album id*/
                data.setItem2(c.getString(2)); /*image link*/
                commonDatabaseHelperList.add(data);
            } while (c.moveToNext());
        }
        c.close();
        return commonDatabaseHelperList;
    }

    /*Get album images */

    public List<commonDatabaseHelper> getAlbulList(String albumId) {
        // Returns every image_link stored under albumId, one holder per row, in table order. An
        // unknown id gives an empty list.
        List<commonDatabaseHelper> commonDatabaseHelperList = new ArrayList<commonDatabaseHelper>();
        String selectQuery = "select image_link FROM  gallery WHERE album_id = ?";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(selectQuery, new String[]{albumId});
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    commonDatabaseHelper data = new commonDatabaseHelper();
                    data.setItem0(cursor.getString(0)); /*image_link*/
                    commonDatabaseHelperList.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return commonDatabaseHelperList;
    }

    /**
     * A null where clause deletes every row but keeps the table. tableName is used as given; a
     * missing table throws inside the try, the error is printed, and the database is left
     * unchanged.
     */
    public void deleteTable(String tableName) {
        try {
            db.delete(tableName,null,new String[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings the directory in line with a comma-separated list of member ids: every row whose
     * memberid is not in the list is deleted, and rows with a NULL memberid are never touched.
     * Items are trimmed, blanks are skipped and surrounding quotes are removed, so "'12', 15,,
     * \"20\"" keeps ids 12, 15 and 20. An empty or all-blank list therefore deletes every row that
     * has a memberid.
     */
    public void delete_checking(String memberIdList) {
        Cursor cursor = null;
        try {
            Set<String> keepIds = new HashSet<String>();
            // Splitting is plain, so a comma inside a quoted id still splits that id into two
            // items.
            for (String token : memberIdList.split(",")) {
                String trimmed = token.trim();
                if (trimmed.length() == 0) {
                    continue;
                }
                keepIds.add(unquoteListItem(trimmed));
            }
            List<String> staleIds = new ArrayList<String>();
            // All stale ids are collected before the first delete, so the cursor is never read
            // while rows are being removed from the table it reads.
            cursor = db.rawQuery("SELECT memberid FROM directory", null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                if (id != null && !keepIds.contains(id)) {
                    staleIds.add(id);
                }
            }
            // The deletes share one transaction. If any of them throws, setTransactionSuccessful
            // is skipped, endTransaction rolls all of them back, and the outer catch prints the
            // error.
            db.beginTransaction();
            try {
                for (String id : staleIds) {
                    db.delete("directory", "memberid = ?", new String[]{id});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            staticClass.print_Log_d("delete_checking_directory", memberIdList + "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Strips one pair of matching single or double quotes and collapses doubled inner quotes, as
     * SQL string literals write them: 'a''b' becomes a'b, and "x""y" becomes x"y. A lone quote
     * character or a pair of mismatched quotes is returned unchanged.
     */
    private static String unquoteListItem(String item) {
        if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
            return item.substring(1, item.length() - 1).replace("''", "'");
        }
        if (item.length() >= 2 && item.startsWith("\"") && item.endsWith("\"")) {
            return item.substring(1, item.length() - 1).replace("\"\"", "\"");
        }
        return item;
    }

    /**
     * Lists the distinct date_time values of one leadership category, sorted descending by that
     * column. Each value goes into both Item0 and Item1, and either one can be passed back as the
     * date_time argument of getLeaderShipByYear.
     */
    public List<commonDatabaseHelper> getAllLeaderShip(String key) {

        List<commonDatabaseHelper> assetdetailLists = new ArrayList<commonDatabaseHelper>();
        String selectQuery = "select distinct date_time from leadership where category = ? order by date_time desc";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(key)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                commonDatabaseHelper data = new commonDatabaseHelper();
                data.setItem0(cursor.getString(0));
                data.setItem1(cursor.getString(0));
                assetdetailLists.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return assetdetailLists;
    }


    /**
     * Both arguments are bound, so the match is exact on category and on date_time. Positions 0 to
     * 7 of the leadership row go into Item0 to Item7.
     */
    public List<commonDatabaseHelper> getLeaderShipByYear(String date_time,String key) {

        List<commonDatabaseHelper> assetdetailLists = new ArrayList<commonDatabaseHelper>();
        String selectQuery = "select * from leadership where category = ? and date_time = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(key), String.valueOf(date_time)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                commonDatabaseHelper data = new commonDatabaseHelper();
                data.setItem0(cursor.getString(0)); // id
                data.setItem1(cursor.getString(1)); // category
                data.setItem2(cursor.getString(2)); // name
                data.setItem3(cursor.getString(3)); // description
                data.setItem4(cursor.getString(4)); // image
                data.setItem5(cursor.getString(5)); // emailbord
                data.setItem6(cursor.getString(6)); // phonebord
                data.setItem7(cursor.getString(7)); // date_time
                assetdetailLists.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return assetdetailLists;
    }

    /**
     * type names the column to read and is spliced into the SQL, so for type "information" this
     * returns the information text of that button's row. A column that does not exist throws, the
     * error is printed, and the button text comes back instead.
     */
    public String getAboutType(String type,String buttontext) {
        String type1 = buttontext;

        try {
            Cursor cursor = db.rawQuery("SELECT "+type+"  FROM about WHERE buttontext = ?", new String[]{buttontext});
            // returns the value of the first matching row, or the button text if none
            if (cursor.moveToFirst()) {
                type1 = cursor.getString(0);
                // The empty loop steps through the remaining matches without reading them; the
                // value from the first row has already been kept.
                while (cursor.moveToNext()) {}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type1;
    }
}
