/*
 * Wraps one Activity to check and request runtime permissions. The check methods return true only
 * when ContextCompat reports PERMISSION_GRANTED. Each request method either shows a Toast, when
 * the system says a rationale should be shown, or calls ActivityCompat.requestPermissions with one
 * of the three request codes, whose answer arrives in the Activity's onRequestPermissionsResult.
 * In the Toast branch no request is sent, so nothing reaches that callback.
 */
package prirenia.apps.Class;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class MarshMallowPermission {
    //Need to track ActivityCompat.requestPermissions
    // for callback to onRequestPermissionsResult(int, String[], int[])
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 1;
    /**
     * The three codes are distinct, so onRequestPermissionsResult can tell which request it is
     * answering.
     */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 2;
    public static final int PHONE_STATE_PERMISSION_REQUEST_CODE = 3;

    /**
     * Used as the Context for checks and as the target for requests and Toasts; it is held for
     * this object's whole lifetime.
     */
    Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }
    /**
     * Checks the same permission as checkPermissionForPhoneState, so the two always agree.
     */
    public boolean checkPermissionForDeviceID() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);

        // Any other result, such as PERMISSION_DENIED, gives false.
        if (result ==  PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    public boolean checkPermissionForExternalStorage() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result ==  PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    public boolean checkPermissionForCamera() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        if (result ==  PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkPermissionForCoarseLocation() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (result ==  PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    public boolean checkPermissionForFineLocation() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);

        if (result ==  PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkPermissionForPhoneState() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);

        if (result ==   PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public void requestPermissionForExternalStorage(){

        // The rationale flag is true after an earlier denial without never ask again; it is false
        // on the first request and after a permanent denial, and in that last case the system
        // answers the request at once with a denial.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(activity, "External Storage permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();

        } else {
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        }

    }

    public void requestPermissionForCamera(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            Toast.makeText(activity, "Camera permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();

        } else {
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }

    }

    public void requestPermissionForPhoneState(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
            // This toast uses LENGTH_SHORT while the other two use LENGTH_LONG.
            Toast.makeText(activity, "Phone State permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_SHORT).show();

        } else {
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_STATE_PERMISSION_REQUEST_CODE);
        }

    }
}
