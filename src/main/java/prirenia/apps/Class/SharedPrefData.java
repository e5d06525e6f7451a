/*
 * Static helpers that save and read app state in the default SharedPreferences: login status,
 * member and login ids, access code, device id, data version, cached JSON strings, a directory
 * count and timestamp, an association key and offer button settings. Each setter opens an editor,
 * puts one value and commits it synchronously; each getter reads the same key with a fixed
 * default. A setter and getter pair only works because both use the same key constant.
 */
package prirenia.apps.Class;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefData {

    /**
     * These key strings, not the constant names, are what is stored on the device; changing a
     * string makes values saved under the old one unreachable.
     */
    static final String KEY_theaccesscode = "KEY_theaccesscode";

    static final String EMPLOYEE_login_status = "EMPLOYEE_login_status";
    static final String EMPLOYEE_HomeJsonData = "EMPLOYEE_HomeJsonData";
    static final String EMPLOYEE_DataVersion = "EMPLOYEE_DataVersion";
    static final String KEY_AttendenceDoneStatus = "KEY_AttendenceDoneStatus";
    static final String KEY_AttendenceApplicable = "KEY_AttendenceApplicable";

    static final String KEY_SET_MEMEBER_ID = "KEY_SET_MEMEBER_ID";

    static final String KEY_SET_DeviceID = "KEY_SET_DeviceID";
    static final String KEY_userName = "KEY_userName";

    /**
     * The stored key is "SET_getPriVersion", which does not follow the constant's name; searches
     * for the saved data must use the string.
     */
    static final String SET_DirectoryDataCount = "SET_getPriVersion";

    /**
     * Member names are stored under the key string "KEY_DirectoryCount", so that string must not
     * be reused for a count.
     */
    static final String KEY_MemberName = "KEY_DirectoryCount";
    static final String SET_curent_date_time = "SET_curent_date_time";

    static final String KEY_show_dob_anniversary_list_json = "KEY_show_dob_anniversary_list_json";

    static final String SET_advertisement_list_json = "SET_advertisement_list_json";
    static final String KEY_setSelectedDirectoryData = "KEY_setSelectedDirectoryData";

    static final String SET_association_Key = "SET_association_Key";
    static final String SET_OfferBelowButton = "SET_OfferBelowButton";
    static final String SET_OfferBelowButtonText = "SET_OfferBelowButtonText";



    /**
     * Every helper goes through this, so all values share the app's default preferences file with
     * any other code that uses it, and keys must stay unique there.
     */
    public static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setLoginStatus(Context ctx,boolean status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(EMPLOYEE_login_status, status);
        // commit writes to disk on the calling thread and returns whether it worked; the result is
        // ignored here, and every setter below repeats this pattern.
        editor.commit();
    }

    public static boolean getLoginStatus(Context ctx) {
        // Returns false until setLoginStatus has stored a value.
        return getSharedPreferences(ctx).getBoolean(EMPLOYEE_login_status, false);
    }

    public static void setShowMenuJson(Context ctx,String status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        // The JSON is stored as a raw string without checks; getShowMenuJson returns "" when
        // nothing was stored, which callers must handle before parsing.
        editor.putString(EMPLOYEE_HomeJsonData, status);
        editor.commit();
    }

    public static String getShowMenuJson(Context ctx) {
        return getSharedPreferences(ctx).getString(EMPLOYEE_HomeJsonData, "");
    }

    public static void setAttendenceDoneStatus(Context ctx,boolean status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(KEY_AttendenceDoneStatus, status);
        editor.commit();
    }

    public static boolean getAttendenceDoneStatus(Context ctx) {
        return getSharedPreferences(ctx).getBoolean(KEY_AttendenceDoneStatus, false);
    }

    public static void setAttendenceApplicable(Context ctx,boolean status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(KEY_AttendenceApplicable, status);
        editor.commit();
    }

    public static boolean getAttendenceApplicable(Context ctx) {
        return getSharedPreferences(ctx).getBoolean(KEY_AttendenceApplicable, false);
    }

    public static void setSelectedDirectoryData(Context ctx,String status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(KEY_setSelectedDirectoryData, status);
        editor.commit();
    }

    public static String getSelectedDirectoryData(Context ctx) {
        return getSharedPreferences(ctx).getString(KEY_setSelectedDirectoryData, "");
    }

    public static void setMemberId(Context ctx,String status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(KEY_SET_MEMEBER_ID, status);
        editor.commit();
    }

    public static String getMemberId(Context ctx) {
        // Defaults to "Guest", so an unset member id cannot be told apart from one stored as
        // "Guest".
        return getSharedPreferences(ctx).getString(KEY_SET_MEMEBER_ID, "Guest");
    }

    public static void setLoginId(Context ctx,String status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(KEY_userName, status);
        editor.commit();
    }

    public static String getLoginId(Context ctx) {
        return getSharedPreferences(ctx).getString(KEY_userName, "");
    }

    public static void setAccessCode(Context ctx,String status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(KEY_theaccesscode, status);
        editor.commit();
    }

    public static String getAccessCode(Context ctx) {
        // Same "Guest" default as getMemberId.
        return getSharedPreferences(ctx).getString(KEY_theaccesscode, "Guest");
    }

    public static void setDeviceId(Context ctx,String status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(KEY_SET_DeviceID, status);
        editor.commit();
    }

    public static String getDeviceId(Context ctx) {
        // When unset this returns the literal "device_id", not an empty string.
        return getSharedPreferences(ctx).getString(KEY_SET_DeviceID, "device_id");
    }

    public static void setDataVersion(Context ctx,String status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(EMPLOYEE_DataVersion, status);
        editor.commit();
    }

    public static String getDataVersion(Context ctx) {
        return getSharedPreferences(ctx).getString(EMPLOYEE_DataVersion, "");
    }

    public static void setMemberName(Context ctx,String status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(KEY_MemberName, status);
        editor.commit();
    }

    public static String getMemberName(Context ctx) {
        return getSharedPreferences(ctx).getString(KEY_MemberName , "");
    }

    public static void setShow_dob_anniversary_list_json(Context ctx,String status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(KEY_show_dob_anniversary_list_json, status);
        editor.commit();
    }

    public static String getShow_dob_anniversary_list_json(Context ctx) {
        return getSharedPreferences(ctx).getString(KEY_show_dob_anniversary_list_json , "");
    }

    public static void setAdvertisement_list_json(Context ctx,String status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(SET_advertisement_list_json, status);
        editor.commit();
    }

    public static String getAdvertisement_list_json(Context ctx) {
        return getSharedPreferences(ctx).getString(SET_advertisement_list_json , "");
    }

    /**
     * Holds a date-time as whatever string the caller supplies; no format is enforced and "" means
     * never set.
     */
    public static void setDirectorycurent_date_time(Context ctx,String status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(SET_curent_date_time, status);
        editor.commit();
    }

    public static String getDirectorycurent_date_time(Context ctx) {
        return getSharedPreferences(ctx).getString(SET_curent_date_time , "");
    }

    public static void setDirectoryDataCount(Context ctx,int status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        // This key is written only with putInt; storing another type under it would make getInt
        // throw ClassCastException.
        editor.putInt(SET_DirectoryDataCount, status);
        editor.commit();
    }

    public static int getDirectoryDataCount(Context ctx) {
        // -1 marks a count never stored, so a stored 0 stays distinguishable from no data.
        return getSharedPreferences(ctx).getInt(SET_DirectoryDataCount, -1);
    }


    public static void setAssociation_Key(Context ctx,String status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(SET_association_Key, status);
        editor.commit();
    }

    public static String getAssociation_Key(Context ctx) {
        return getSharedPreferences(ctx).getString(SET_association_Key , "");
    }

    public static void setOfferBelowButton(Context ctx,String status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(SET_OfferBelowButton, status);
        editor.commit();
    }

    public static String getOfferBelowButton(Context ctx) {
        return getSharedPreferences(ctx).getString(SET_OfferBelowButton , "");
    }

    public static void setOfferBelowButtonText(Context ctx,String status ) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(SET_OfferBelowButtonText, status);
        editor.commit();
    }

    public static String getOfferBelowButtonText(Context ctx) {
        return getSharedPreferences(ctx).getString(SET_OfferBelowButtonText , "");
    }
}
