/*
 * Shows the signed-in member's directory record from the local database and lets the user edit and
 * upload it. onViewCreated wires the views and picks a source. It shows the cached row, or calls
 * getDirectoryData, which imports the server rows on a worker thread and then messages
 * mStepHandler; the handler reloads the row and calls setData. A label added to
 * HomeActivity.rlForward switches between view and edit mode. In edit mode continueUpdateProfile
 * posts every field plus any saved photos. Photos go chooseYourImage, then onActivityResult,
 * saveImage and cropImage, and the static dialogType and setDialogDate fields pass the tapped date
 * field to the static DatePickerFragment.
 */
package prirenia.apps.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Activity.ChangePhoneEmailActivity;
import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Adapter.ForumBusinessAdapter;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.MarshMallowPermission;
import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are shared by click listeners, network callbacks and a worker thread, so most of the
 * state lives here rather than in locals.
 */
public class FragmentProfile extends Fragment {

    /**
     * Names which of the three date TextViews DatePickerFragment.onDateSet writes to. It is static
     * because the nested fragment is static and has no reference to this instance.
     */
    public static String dialogType = "";
    /*Context*/
    Context mContext;


    /*Edittext view*/
    public EditText
            Firstnamevalue,
            Lastnamevalue,
            HomeCityvalue,
            HomePhonevalue,
            WorkPhonevalue,
            BusinessCityvalue,
            SpouceNamevalue,
            SpousePartnerEmailvalue,
            spousesmobilephonevalue,
            BusinessAddress1value,
            HomeAddress1value,
            Designationvalue,
            InsustryNameValue,
            Childrenvalue,
            CompanyNamevalue,
            CompanyWebsitevalue;
    /**
     * Clicks on these open the photo chooser only in edit mode; imageType records which of the two
     * is being replaced.
     */
    ImageView
            profileImg,
            spouseProfileImg;
    /**
     * Mobile and primary email are TextViews and are not touched by setEditStatus, so they can't
     * be typed into; in edit mode editAlert adds a help icon that leads to a change request
     * instead.
     */
    TextView
            Mobilevalue,
            PrimaryEmailvalue,
            BloodGroupValue,
            tvFilter1_school,
            tvFilter1_school_Caption,
            tvFilter2_batch,
            tvFilter2_batch_Caption,
            tvEditUpdate;

    /**
     * Static so DatePickerFragment can set them directly; they hold the views of the most recently
     * created profile screen.
     */
    public static TextView
            spousesbirthdatevalue,
            Birthdatevalue,
            Anniversaryvalue;

    //Handler
    Handler mStepHandler;


    /**
     * Gates every image, date and picker click handler. The forward button, and the update
     * response, set it.
     */
    boolean editEnabled = false;


    //Progress Dialog
    ProgressDialog progressDialogObj;

    /**
     * Reassigned by several methods and by the import thread; each caller closes whichever
     * instance it opened, so a reference here may already be closed.
     */
    AlmaDbHelper almaDbHelper;
    /*
    * Image Capture
    * */
    private static final int CAMERA_CODE = 101, GALLERY_CODE = 201, CROPPING_CODE = 301;
    MarshMallowPermission mMP;
    /**
     * Holds the current school or batch choices so the dialog's click listener can index them by
     * position; chooseYourImage and showPopupBloodGroup use local arrays of the same name instead.
     */
    CharSequence[] items;
    /**
     * The saved JPEG that cropImage hands to the crop activity and that the CROPPING_CODE result
     * reads back.
     */
    File outPutFile = new File("");
    /**
     * Either "member" or "spouse": it picks the file name prefix in saveImage and which ImageView
     * receives the cropped bitmap.
     */
    String imageType = "";
    /*JSON ARRAY*/
    JSONArray jsonArray = new JSONArray();
    /**
     * Text of the date field just tapped, read by DatePickerFragment to seed the picker.
     */
    public static String setDialogDate = "";

    /**
     * Entries shown by filterPopupList; replaced on every call so the item click listener reads
     * the list of the dialog on screen.
     */
    ArrayList<String> Business_List = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        staticClass.syncMenu("Profile");
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        try {
            // The host activity, kept for toasts, dialogs and database helpers created later in
            // async callbacks.
            mContext = getActivity();

            // rlForward is a container owned by HomeActivity; this fragment adds its own label and
            // click listener to it, and onDestroyView empties and hides it again.
            HomeActivity.rlForward.setVisibility(View.VISIBLE);
            // Creating The TextView
            tvEditUpdate = new TextView(mContext);
            tvEditUpdate.setText("Edit");
            tvEditUpdate.setTextColor(Color.WHITE);
            tvEditUpdate.setTextSize(18);
            tvEditUpdate.setGravity(Gravity.CENTER);
            HomeActivity.rlForward.addView(tvEditUpdate);
            HomeActivity.rlForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Becomes true only when both names are non-empty and the spouse email is
                    // either empty or valid. For example, first name "Ann" and an empty last name
                    // shows "Enter last name" and sends nothing.
                    boolean boolValidation = false;
                    if (editEnabled) {
                        // matches("") on the trimmed text is true only for an empty or
                        // all-whitespace entry.
                        if (Firstnamevalue.getText().toString().trim().matches(""))
                            Toast.makeText(mContext, "Enter first name", Toast.LENGTH_SHORT).show();
                        else if (Lastnamevalue.getText().toString().trim().matches(""))
                            Toast.makeText(mContext, "Enter last name", Toast.LENGTH_SHORT).show();
                        else if (!SpousePartnerEmailvalue.getText().toString().trim().matches("")) {
                            // The untrimmed text is validated, though emptiness was tested on the
                            // trimmed text.
                            if (!staticClass.isValidEmail(SpousePartnerEmailvalue.getText().toString()))
                                Toast.makeText(mContext, "Enter a valid spouse email", Toast.LENGTH_SHORT).show();
                            else
                                boolValidation = true;
                        } else
                            boolValidation = true;

                        // Nothing is posted offline, and edit mode stays on so the user can retry.
                        if (boolValidation) {
                            if (staticClass.isInternetConnected(mContext))
                                continueUpdateProfile();
                            else
                                Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // The first tap only switches to edit mode; the next tap runs the
                        // validation above and uploads.
                        tvEditUpdate.setText("Update");
                        setEditStatus(true);
                        editEnabled = true;
                        // The mobile and email rows get a help icon; tapping it explains they
                        // can't be edited here and offers a change request.
                        editAlert(Mobilevalue, "Mobile");
                        editAlert(PrimaryEmailvalue, "Email");
                    }

                }
            });

            Firstnamevalue = (EditText) v.findViewById(R.id.Firstnamevalue);
            Lastnamevalue = (EditText) v.findViewById(R.id.Lastnamevalue);
            PrimaryEmailvalue = (TextView) v.findViewById(R.id.PrimaryEmailvalue);
            Mobilevalue = (TextView) v.findViewById(R.id.Mobilevalue);
            HomePhonevalue = (EditText) v.findViewById(R.id.HomePhonevalue);
            HomeCityvalue = (EditText) v.findViewById(R.id.HomeCityvalue);
            WorkPhonevalue = (EditText) v.findViewById(R.id.WorkPhonevalue);
            Birthdatevalue = (TextView) v.findViewById(R.id.Birthdatevalue);
            BloodGroupValue = (TextView) v.findViewById(R.id.BloodGroupValue);
            tvFilter1_school = (TextView) v.findViewById(R.id.tvFilter1_school);
            tvFilter1_school_Caption = (TextView) v.findViewById(R.id.tvFilter1_school_Caption);
            tvFilter2_batch = (TextView) v.findViewById(R.id.tvFilter2_batch);
            tvFilter2_batch_Caption = (TextView) v.findViewById(R.id.tvFilter2_batch_Caption);
            SpouceNamevalue = (EditText) v.findViewById(R.id.SpouceNamevalue);
            SpousePartnerEmailvalue = (EditText) v.findViewById(R.id.SpousePartnerEmailvalue);
            spousesmobilephonevalue = (EditText) v.findViewById(R.id.spousesmobilephonevalue);
            spousesbirthdatevalue = (TextView) v.findViewById(R.id.spousesbirthdatevalue);
            BusinessAddress1value = (EditText) v.findViewById(R.id.BusinessAddress1value);
            BusinessCityvalue = (EditText) v.findViewById(R.id.BusinessCityvalue);
            HomeAddress1value = (EditText) v.findViewById(R.id.HomeAddress1value);
            CompanyNamevalue = (EditText) v.findViewById(R.id.CompanyNamevalue);
            CompanyWebsitevalue = (EditText) v.findViewById(R.id.CompanyWebsitevalue);
            InsustryNameValue = (EditText) v.findViewById(R.id.InsustryNameValue);
            Designationvalue = (EditText) v.findViewById(R.id.Designationvalue);
            Anniversaryvalue = (TextView) v.findViewById(R.id.Anniversaryvalue);
            Childrenvalue = (EditText) v.findViewById(R.id.Childrenvalue);
            profileImg = (ImageView) v.findViewById(R.id.profileImg);
            spouseProfileImg = (ImageView) v.findViewById(R.id.spouseProfileImg);


            // The screen starts read-only before any data is loaded.
            setEditStatus(false);
            almaDbHelper = new AlmaDbHelper(mContext);
            // The cached directory rows for the current member id; setData shows only the first.
            List<commonDatabaseHelper> mDirectoryList = almaDbHelper.getmDirectoryListById_Member(staticClass.memberid_static);
            // After a directory version change the server is asked even if a row is cached;
            // getDirectoryData then sends the last sync time. Otherwise the cached row wins, and
            // without one the table is emptied and fully downloaded.
            if (staticClass.directoryVersionUpdate) {
                getDirectoryData();
            } else {
                if (mDirectoryList != null && mDirectoryList.size() > 0) {
                    setData(mDirectoryList);
                } else {
                    if (staticClass.isInternetConnected(mContext)) {
                        // Emptied first so the full download starts from an empty table.
                        almaDbHelper.deleteTable("directory");
                        getDirectoryData();
                    } else {
                        Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            profileImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editEnabled) {
                        chooseYourImage();
                        // Set after the chooser is shown, but the chooser's result only arrives
                        // later, so imageType is in place before saveImage reads it.
                        imageType = "member";
                    }
                }
            });

            spouseProfileImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editEnabled) {
                        chooseYourImage();
                        imageType = "spouse";
                    }
                }
            });

            /*get birth date*/
            Birthdatevalue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editEnabled) {
                        // The field's current text seeds the picker; an empty field makes it open
                        // on today's date.
                        setDialogDate = Birthdatevalue.getText().toString();
                        dialogType = "Birthdatevalue";
                        new DatePickerFragment().show(getActivity().getFragmentManager(), "datePicker");
                    }
                }
            });

            spousesbirthdatevalue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editEnabled) {
                        setDialogDate = spousesbirthdatevalue.getText().toString();
                        dialogType = "spousesbirthdatevalue";
                        new DatePickerFragment().show(getActivity().getFragmentManager(), "datePicker");
                    }
                }
            });

            Anniversaryvalue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editEnabled) {
                        setDialogDate = Anniversaryvalue.getText().toString();
                        dialogType = "Anniversaryvalue";
                        new DatePickerFragment().show(getActivity().getFragmentManager(), "datePicker");
                    }
                }
            });

            // School Selection [filter 1 display caption]
            tvFilter1_school.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup's title is the caption the server gave filter1; its options come
                    // from the database.
                    if (editEnabled)
                        showPopupSchool(tvFilter1_school, "filter1", tvFilter1_school_Caption.getText().toString());

                }
            });
            // Blood group selection
            BloodGroupValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // showPopupBloodGroup offers a fixed list of nine groups and writes the pick
                    // into the field.
                    if (editEnabled)
                        showPopupBloodGroup(BloodGroupValue);
                }
            });

            // Batch Selection [filter 2 display caption]
            tvFilter2_batch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editEnabled)
                        showPopupSchool(tvFilter2_batch, "filter2", tvFilter2_batch_Caption.getText().toString());

                }
            });


            // Created on the main thread, so handleMessage runs there. getDirectoryData may have
            // been called above, but its response callback can only run after this method returns,
            // and the worker only sends a message after that, so the handler is assigned in time.
            mStepHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Dismisses the horizontal import progress dialog before the row is reloaded.
                    progressDialogObj.dismiss();

                    // No activity once the user has left the screen: there is nothing left to update.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The import's helper is closed by then: the lookup opens its own.
                            almaDbHelper = new AlmaDbHelper(mContext);
                            List<commonDatabaseHelper> mDirectoryList = almaDbHelper.getmDirectoryListById_Member(staticClass.memberid_static);
                            // Shows the member's row if the import stored it.
                            if (mDirectoryList != null && mDirectoryList.size() > 0) {
                                setData(mDirectoryList);
                            } else {
                                if (staticClass.isInternetConnected(mContext)) {
                                    // Only a version update's sync asks for just the changed rows: the
                                    // table is emptied and all rows are asked for, once.
                                    if (staticClass.directoryVersionUpdate) {
                                        staticClass.directoryVersionUpdate = false;
                                        almaDbHelper.deleteTable("directory");
                                        getDirectoryData();
                                    }
                                } else {
                                    Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Cleared in every branch, so the next visit shows the cached row
                            // first.
                            staticClass.directoryVersionUpdate = false;

                        }
                    });
                }
            };

            LinearLayout ll_Batch, ll_School;
            ll_Batch = (LinearLayout) v.findViewById(R.id.ll_Batch);
            ll_School = (LinearLayout) v.findViewById(R.id.ll_School);

            // directory_filer_arr is a JSON array of filter objects. An entry whose filter_column
            // is "filter1" or "filter2" sets that row's caption and makes it visible, and any
            // other entry is skipped. A malformed string only logs and leaves both rows as the
            // layout set them.
            try {
                JSONArray json = new JSONArray(staticClass.directory_filer_arr);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject c = json.getJSONObject(i);
                    if (c.optString("filter_column").matches("filter1")) {
                        tvFilter1_school_Caption.setText(c.getString("filter_title"));
                        ll_School.setVisibility(View.VISIBLE);
                    } else if (c.optString("filter_column").matches("filter2")) {
                        tvFilter2_batch_Caption.setText(c.getString("filter_title"));
                        ll_Batch.setVisibility(View.VISIBLE);
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Here set edittext editable and non editable*/
    public void setEditStatus(boolean status) {
        try {
            Firstnamevalue.setEnabled(status);
            Lastnamevalue.setEnabled(status);
            HomeCityvalue.setEnabled(status);
            HomePhonevalue.setEnabled(status);
            WorkPhonevalue.setEnabled(status);
            BusinessCityvalue.setEnabled(status);
            SpouceNamevalue.setEnabled(status);
            SpousePartnerEmailvalue.setEnabled(status);
            spousesmobilephonevalue.setEnabled(status);
            BusinessAddress1value.setEnabled(status);
            HomeAddress1value.setEnabled(status);
            Designationvalue.setEnabled(status);
            InsustryNameValue.setEnabled(status);
            Childrenvalue.setEnabled(status);
            CompanyNamevalue.setEnabled(status);
            CompanyWebsitevalue.setEnabled(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Choose your image*/
    public void chooseYourImage() {
        mMP = new MarshMallowPermission(getActivity());
        final CharSequence[] items = new CharSequence[]{"Camera", "Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Creating The TextView and Format it
        TextView tv = new TextView(mContext);
        tv.setText("Add Your Profile Photo");
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        tv.setTextColor(mContext.getResources().getColor(R.color.colorDarkerGrey));
        tv.setTextSize(18);
        int lftrhtMargin = mContext.getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
        tv.setPadding(lftrhtMargin, lftrhtMargin * 2, lftrhtMargin, lftrhtMargin);
        builder.setCustomTitle(tv);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On Android 6.0 and later, a missing camera permission is only requested
                        // here; the camera is not opened until the user picks Camera again.
                        if (!mMP.checkPermissionForCamera()) {
                            mMP.requestPermissionForCamera();
                        } else {
                            openCamera();
                        }
                    } else {
                        openCamera();
                    }
                } else if (items[item].equals("Gallery")) {
                    // The gallery returns a content URI in the result intent, which
                    // onActivityResult decodes.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, GALLERY_CODE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public void openCamera() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // resolveActivity is null when no app handles image capture; then nothing starts
            // rather than startActivityForResult throwing.
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, CAMERA_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory, then writes it to <external
     * storage>/<association_Key>/<imageType>_dp.jpeg. For imageType "member" that is
     * member_dp.jpeg, replacing any earlier pick of that type. continueUpdateProfile later
     * attaches files by these same names. Returns the absolute path, or an empty string on any
     * failure.
     */
    public String saveImage(Bitmap myBitmap) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            File file = new File(Environment.getExternalStorageDirectory() + "/" + staticClass.association_Key + "/");
            if (!file.exists()) {
                file.mkdirs();
            }

            try {
                file = new File(file, imageType + "_dp.jpeg");
                // createNewFile returns false if the file already exists; FileOutputStream then
                // truncates it anyway.
                file.createNewFile();
                FileOutputStream fo = new FileOutputStream(file);
                fo.write(bytes.toByteArray());
                // Lets the media scanner index the new file as image/jpeg; the null callback means
                // nothing waits for the scan.
                MediaScannerConnection.scanFile(getActivity(), new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
                fo.close();
                staticClass.print_Log_d("TAG", "File Saved::--->" + file.getAbsolutePath());
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onActivityResult(int RequestCode, int ResultCode, Intent Data) {
        super.onActivityResult(RequestCode, ResultCode, Data);
        // Gallery result: decodes the full picture from the content resolver, saves it under
        // imageType's name and sends that file to the crop activity.
        if (RequestCode == GALLERY_CODE) {
            try {
                if (ResultCode == Activity.RESULT_OK && Data != null) {
                    try {
                        Bitmap photo = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(Data.getData()));
                        String capturedFilePath = saveImage(photo);
                        outPutFile = new File(capturedFilePath);
                        cropImage(outPutFile);
                    } catch (Exception g) {
                        // Any decode, save or crop setup failure ends here with a toast and no
                        // image change.
                        Toast.makeText(mContext, "Try again...", Toast.LENGTH_SHORT).show();
                        g.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (RequestCode == CAMERA_CODE) {
            if (ResultCode == Activity.RESULT_OK) {
                try {
                    if (Data != null && Data.getExtras() != null) {
                        // The camera intent was sent without EXTRA_OUTPUT, so the capture app
                        // returns a small bitmap in the "data" extra, which is saved and cropped
                        // like a gallery pick.
                        Bitmap imageBitmap = (Bitmap) Data.getExtras().get("data");
                        String capturedFilePath = saveImage(imageBitmap);
                        outPutFile = new File(capturedFilePath);
                        cropImage(outPutFile);
                    } else {
                        Toast.makeText(mContext, "Try again...", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else if (RequestCode == CROPPING_CODE) {
            // Reads back outPutFile, which cropImage named as the crop's EXTRA_OUTPUT. Any
            // imageType other than "member" goes to the spouse view.
            try {
                if (outPutFile.exists()) {
                    Bitmap mBitmap = BitmapFactory.decodeFile(outPutFile.getPath());
                    if (imageType.equalsIgnoreCase("member")) {
                        profileImg.setImageBitmap(mBitmap);
                    } else {
                        spouseProfileImg.setImageBitmap(mBitmap);
                    }
                } else {
                    Toast.makeText(mContext, "Error after crop", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Crops the file in place to a square: aspect 1:1, output 256 by 256 pixels. The FileProvider
     * authority is the package name plus ".provider", and read and write grants let the crop app
     * open and overwrite the file. If no activity handles the crop action, the exception is logged
     * and no crop result comes back.
     */
    public void cropImage(File f) {
        try {
            Uri photoURI = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", f);
            getActivity().grantUriPermission("com.android.CAMERA", photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.setDataAndType(photoURI, "image/*");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // set crop properties
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            // indicate output X and Y
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);
            // retrieve data on return
            cropIntent.putExtra("return-data", true);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(cropIntent, CROPPING_CODE);

        } catch (Exception anfe) {
            anfe.printStackTrace();
        }
    }

    /**
     * Posts the access codes, member id and every profile field as one form; Childrenvalue is the
     * only field sent without the "" prefix. Pictures are attached only if the files saveImage
     * writes exist, that is, photos picked since the last response carrying a process_msg, which
     * deletes them.
     */
    public void continueUpdateProfile() {
        loadDialog();

        RequestParams params = new RequestParams();
        params.put("association_code", staticClass.association_Key);
        params.put("theaccesscode", staticClass.theaccesscode_static);
        params.put("memberid", staticClass.memberid_static);
        params.put("firstname", "" + Firstnamevalue.getText().toString());
        params.put("lastname", "" + Lastnamevalue.getText().toString());

        params.put("emailaddress", "" + PrimaryEmailvalue.getText().toString());
        params.put("homephone", "" + HomePhonevalue.getText().toString());
        params.put("workphone", "" + WorkPhonevalue.getText().toString());
        params.put("mobilephone", "" + Mobilevalue.getText().toString());
        params.put("birthdate", "" + Birthdatevalue.getText().toString());

        params.put("bloodgroup", "" + BloodGroupValue.getText().toString());
        params.put("filter1", "" + tvFilter1_school.getText().toString());
        params.put("filter2", "" + tvFilter2_batch.getText().toString());

        params.put("spousesname", "" + SpouceNamevalue.getText().toString());
        params.put("spousepartneremail", "" + SpousePartnerEmailvalue.getText().toString());
        params.put("spousesmobilephone", "" + spousesmobilephonevalue.getText().toString());
        params.put("spousesbirthdate", "" + spousesbirthdatevalue.getText().toString());

        params.put("businessaddress", "" + BusinessAddress1value.getText().toString());
        params.put("businesscity", "" + BusinessCityvalue.getText().toString());
        params.put("homeaddress", "" + HomeAddress1value.getText().toString());
        params.put("homecity", "" + HomeCityvalue.getText().toString());

        params.put("industryname", "" + InsustryNameValue.getText().toString());
        params.put("companyname", "" + CompanyNamevalue.getText().toString());
        params.put("companywebsite", "" + CompanyWebsitevalue.getText().toString());
        params.put("designation", "" + Designationvalue.getText().toString());
        params.put("anniversary", "" + Anniversaryvalue.getText().toString());

        params.put("children", Childrenvalue.getText().toString());

        // RequestParams.put with a File declares FileNotFoundException, hence the separate catch;
        // a missing image simply goes unsent.
        try {
            File file_member = new File(Environment.getExternalStorageDirectory() + "/" +
                    staticClass.association_Key + "/", "member_dp.jpeg");
            if (file_member.exists())
                params.put("memberimage", file_member);

            File file_spouse = new File(Environment.getExternalStorageDirectory() + "/" +
                    staticClass.association_Key + "/", "spouse_dp.jpeg");
            if (file_spouse.exists())
                params.put("memberspouseimage", file_spouse);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // Parses the JSON reply. process_sts "yes" stores member_details locally and leaves edit
        // mode; any other status keeps edit mode open.
        client.post(staticClass.profile_edit, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json_result = new String(responseBody);
                try {
                    JSONObject jsobject = new JSONObject(json_result);
                    staticClass.print_Log_d("UPDATE_600", jsobject.toString());
                    String proccess_status = jsobject.getString("process_sts");
                    if (proccess_status.equalsIgnoreCase("yes")) {
                        String Member_details = jsobject.getString("member_details");
                        JSONObject Member_details_object = new JSONObject(Member_details);
                        almaDbHelper = new AlmaDbHelper(mContext);
                        // memberid is stripped from the returned object before updateDirectory
                        // receives it.
                        if (Member_details_object.has("memberid"))
                            Member_details_object.remove("memberid");

                        almaDbHelper.updateDirectory(Member_details_object);

                        tvEditUpdate.setText("Edit");
                        editEnabled = false;
                        setEditStatus(false);
                        hideHelpIcon(Mobilevalue);
                        hideHelpIcon(PrimaryEmailvalue);
                    } else {
                        editEnabled = true;
                        tvEditUpdate.setText("Update");
                        setEditStatus(true);
                    }


                    // Any reply carrying process_msg, accepted or not, shows that message,
                    // switches to the home fragment and deletes both saved photos. Without one
                    // only "Try again..." appears.
                    if (jsobject.has("process_msg")) {
                        Toast.makeText(mContext, jsobject.getString("process_msg"), Toast.LENGTH_SHORT).show();
                        HomeActivity.setFragment(FragmentHome.class);
                        try {
                            File file_member = new File(Environment.getExternalStorageDirectory() + "/" +
                                    staticClass.association_Key + "/", "member_dp.jpeg");
                            if (file_member.exists()) {
                                file_member.delete();
                            }

                            File file_spouse = new File(Environment.getExternalStorageDirectory() + "/" +
                                    staticClass.association_Key + "/", "spouse_dp.jpeg");
                            if (file_spouse.exists()) {
                                file_spouse.delete();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(mContext, "Try again...", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the helper created in the success branch, even when parsing failed.
                    if (almaDbHelper != null)
                        almaDbHelper.close();
                }


                // The progress dialog is dismissed on success and on failure alike.
                progressDialogObj.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network failure only the dialog closes; fields and edit mode are left as
                // they were for another try.
                progressDialogObj.dismiss();
            }
        });
    }


    /**
     * Closes any progress dialog still showing so that only one is on screen. The new one can't be
     * cancelled by the user; the request's callback dismisses it.
     */
    public void loadDialog() {
        if (progressDialogObj != null && progressDialogObj.isShowing())
            progressDialogObj.dismiss();

        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setCancelable(false);
        progressDialogObj.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the label added in onViewCreated so the next profile screen doesn't stack a
        // second one in the shared container.
        HomeActivity.rlForward.removeAllViews();
        HomeActivity.rlForward.setVisibility(View.INVISIBLE);
    }

    /*get directory data*/
    public void getDirectoryData() {
        loadDialog();
        RequestParams params = new RequestParams();
        params.put("association_code", staticClass.association_Key);
        params.put("theaccesscode", staticClass.theaccesscode_static);
        // Only a version-update sync sends the last stored sync time; otherwise the request asks
        // for everything.
        if (staticClass.directoryVersionUpdate)
            params.put("last_updated_datetime", SharedPrefData.getDirectorycurent_date_time(mContext));


        AsyncHttpClient client = new AsyncHttpClient();
        client.post(staticClass.member, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The worker below puts its own helper in almaDbHelper: close only the one open before it.
                final AlmaDbHelper startupDb = almaDbHelper;
                final String result = new String(responseBody);
                try {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsobj = new JSONObject(result);
                                // optString tolerates a missing timestamp. The getString and
                                // getInt calls that follow throw on a missing key, which skips the
                                // rest of the import.
                                SharedPrefData.setDirectorycurent_date_time(mContext, jsobj.optString("curent_date_time"));
                                String member_details = jsobj.getString("member_details");
                                jsonArray = new JSONArray(member_details);
                                SharedPrefData.setDirectoryDataCount(mContext, jsobj.getInt("total_member_count"));
                                // A new helper for the import; it replaces the field, so the
                                // startup helper is held separately by startupDb.
                                almaDbHelper = new AlmaDbHelper(mContext);

                                // Once the user has left the screen there is no bar to show; the rows are still stored.
                                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialogObj != null && progressDialogObj.isShowing())
                                            progressDialogObj.dismiss();

                                        progressDialogObj = new ProgressDialog(mContext);
                                        progressDialogObj.setIndeterminate(false);
                                        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        progressDialogObj.setCancelable(false);
                                        progressDialogObj.show();

                                        progressDialogObj.setProgress(0);
                                        progressDialogObj.setMax(jsonArray.length());
                                    }
                                });

                                // Progress is set to the index, so it reaches length minus one,
                                // not the maximum.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jObject = jsonArray.getJSONObject(i);
                                    almaDbHelper.insertOrUpdateDirectory(jObject);
                                    progressDialogObj.setProgress(i);
                                }

                                // Runs only after every row has been inserted or updated.
                                almaDbHelper.delete_checking(jsobj.getString("member_ids"));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The import's helper is closed here; the handler opens its own.
                            almaDbHelper.close();
                            // Sent even when parsing failed, so the handler always dismisses the
                            // dialog and reloads from the database.
                            Message msg = mStepHandler.obtainMessage();
                            Bundle bun = new Bundle();
                            bun.putInt("STEP", 1);
                            msg.setData(bun);
                            mStepHandler.sendMessage(msg);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (startupDb != null)
                        startupDb.close();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialogObj.dismiss();
            }
        });
    }


    /**
     * Fills every view from the first row only, using the item accessors noted per line. The two
     * Glide calls load items 18 and 19 into the member and spouse images, showing a half-size
     * thumbnail first and member_default on error. Any exception, such as an empty list, leaves
     * the views as they were.
     */
    public void setData(List<commonDatabaseHelper> mDirectoryList) {
        try {
            Firstnamevalue.setText(mDirectoryList.get(0).getItem0()); //0 for firstname
            Lastnamevalue.setText(mDirectoryList.get(0).getItem0_ii());
            PrimaryEmailvalue.setText(mDirectoryList.get(0).getItem1()); //1
            Mobilevalue.setText(mDirectoryList.get(0).getItem4()); //4
            HomePhonevalue.setText(mDirectoryList.get(0).getItem2()); //2
            WorkPhonevalue.setText(mDirectoryList.get(0).getItem3()); //3
            Birthdatevalue.setText(mDirectoryList.get(0).getItem5()); //5
            SpouceNamevalue.setText(mDirectoryList.get(0).getItem7()); //7 //6 is bloodgroup
            BloodGroupValue.setText(mDirectoryList.get(0).getItem6()); //6
            tvFilter1_school.setText(mDirectoryList.get(0).getItem27());
            tvFilter2_batch.setText(mDirectoryList.get(0).getItem29());
            SpousePartnerEmailvalue.setText(mDirectoryList.get(0).getItem8());//8
            spousesmobilephonevalue.setText(mDirectoryList.get(0).getItem9());//9
            spousesbirthdatevalue.setText(mDirectoryList.get(0).getItem10());//10
            BusinessAddress1value.setText(mDirectoryList.get(0).getItem11());//11
            BusinessCityvalue.setText(mDirectoryList.get(0).getItem12());//12
            HomeAddress1value.setText(mDirectoryList.get(0).getItem14());//14
            HomeCityvalue.setText(mDirectoryList.get(0).getItem15());//15
            InsustryNameValue.setText(mDirectoryList.get(0).getItem20());//20
            CompanyNamevalue.setText(mDirectoryList.get(0).getItem21());//21
            Designationvalue.setText(mDirectoryList.get(0).getItem22());//22
            CompanyWebsitevalue.setText(mDirectoryList.get(0).getItem23());//23
            Anniversaryvalue.setText(mDirectoryList.get(0).getItem25());//25
            Childrenvalue.setText(mDirectoryList.get(0).getItem26());//26

            Glide.with(mContext).load(mDirectoryList.get(0).getItem18()) //18
                    .thumbnail(0.5f)
                    .crossFade()
                    .error(R.drawable.member_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(profileImg);

            Glide.with(mContext).load(mDirectoryList.get(0).getItem19()) //19
                    .thumbnail(0.5f)
                    .error(R.drawable.member_default)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(spouseProfileImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*School*/
    public void showPopupSchool(final TextView txtView, String filtertype, String popupTitle) {
        try {
            almaDbHelper = new AlmaDbHelper(mContext);
            List<String> schoolList = almaDbHelper.getListFromKey(filtertype);
            items = schoolList.toArray(new CharSequence[schoolList.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Creating The TextView and Format it
            TextView tv = new TextView(mContext);
            tv.setText("Please select " + popupTitle);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            tv.setTextColor(mContext.getResources().getColor(R.color.colorDarkerGrey));
            tv.setTextSize(18);
            int lftrhtMargin = mContext.getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
            tv.setPadding(lftrhtMargin, lftrhtMargin * 2, lftrhtMargin, lftrhtMargin);
            builder.setCustomTitle(tv);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // items is the field here, so this reads the list of the popup opened last.
                    txtView.setText(items[item] + "");
                }
            });

            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers nine fixed blood groups; the local items array shadows the field so the school list
     * is left intact.
     */
    public void showPopupBloodGroup(final TextView txtView) {
        try {
            final CharSequence[] items = new CharSequence[]{
                    "A+", "A-", "AB+", "AB-", "Ab", "B+", "B-", "O+", "O-"
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Creating The TextView and Format it
            TextView tv = new TextView(mContext);
            tv.setText("Choose your blood group");
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            tv.setTextColor(mContext.getResources().getColor(R.color.colorDarkerGrey));
            tv.setTextSize(18);
            int lftrhtMargin = mContext.getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
            tv.setPadding(lftrhtMargin, lftrhtMargin * 2, lftrhtMargin, lftrhtMargin);
            builder.setCustomTitle(tv);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    txtView.setText(items[item] + "");
                }
            });

            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*filterby_listview_popup */
    public void filterPopupList(String filterType, final TextView txtView) {
        try {
            Business_List = new ArrayList<>();
            int width = staticClass.deviceWidth;
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.filterby_listview_popup);

            Window window = dialog.getWindow();
            window.setLayout(
                    (int) (width / 1.1), LinearLayout.LayoutParams.WRAP_CONTENT);

            dialog.setCancelable(true);
            final ListView listView = (ListView) dialog.findViewById(R.id.LVfilterby);


            almaDbHelper = new AlmaDbHelper(mContext);
            Business_List = almaDbHelper.getAllBusinessList(filterType);
            almaDbHelper.close();

            // The list is shown only with more than one entry; zero or one entry shows "List not
            // found..." instead.
            if (Business_List != null && Business_List.size() > 1) {
                staticClass.print_Log_d("OLD_Print_Data", "ALMA_FILTER_LIST_525 " + filterType + " >> " + Business_List.size());
                ForumBusinessAdapter adapter = new ForumBusinessAdapter(getActivity(), Business_List);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String item = Business_List.get(position).toString();
                        txtView.setText(item);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
            } else {
                Toast.makeText(mContext, "List not found...", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a right-hand question-mark icon and a touch listener. A tap is treated as on the icon
     * when the raw x is at least the view's right edge minus the icon width. For right 1000 and a
     * 48-pixel icon, taps at 952 or beyond open editDialog. Returning false lets normal touch
     * handling go on.
     */
    public void editAlert(final TextView textView, final String Request_Opetion) {
        try {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.question_mark, 0);
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getRawX() >= (textView.getRight() - textView.getCompoundDrawables()[2].getBounds().width())) {
                            editDialog(textView, "This field is non-editable. Kindly contact us via feedback section or send an email to the office email.", Request_Opetion);
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message in a scrollable TextView. "Change Request" opens ChangePhoneEmailActivity
     * with Request_Opetion ("Mobile" or "Email"); the CurrentMobile and CurrentEmail extras both
     * carry this field's text.
     */
    public void editDialog(final TextView textView, String message, final String Request_Opetion) {
        try {
            android.app.AlertDialog.Builder builder_edit = new android.app.AlertDialog.Builder(getActivity());

            TextView tv = new TextView(getActivity());
            tv.setText("" + message);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            tv.setTextColor(getActivity().getResources().getColor(R.color.colorDarkerGrey));
            tv.setTextSize(18);
            int lftrhtMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
            tv.setPadding(lftrhtMargin, lftrhtMargin * 2, lftrhtMargin, lftrhtMargin);

            tv.setVerticalScrollBarEnabled(true);
            tv.setMovementMethod(new ScrollingMovementMethod());
            builder_edit.setView(tv);
            builder_edit.setPositiveButton("Change Request", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    Intent intent = new Intent(mContext, ChangePhoneEmailActivity.class);
                    intent.putExtra("Request_Opetion", Request_Opetion);
                    intent.putExtra("CurrentMobile", textView.getText().toString());
                    intent.putExtra("CurrentEmail", textView.getText().toString());
                    mContext.startActivity(intent);
                }
            });

            builder_edit.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder_edit.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes editAlert after a successful update: removes the icon and the touch listener.
     */
    public void hideHelpIcon(final TextView textView) {
        try {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textView.setOnTouchListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static nested dialog. It reads the static setDialogDate to seed the picker and writes the
     * chosen date into the static TextView named by dialogType.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int year = 0, month = 0, day = 0;
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            try {
                // Parses year-month-day: "1990-07-04" gives day 4, month 6 (Calendar months start
                // at 0) and year 1990. If parsing throws, values already parsed are kept and the
                // rest stay 0.
                if (!setDialogDate.equalsIgnoreCase("")) {
                    // Stored dates are in yyyy-MM-dd form
                    String[] value = setDialogDate.split("-");

                    day = Integer.parseInt(value[2]);
                    month = Integer.parseInt(value[1]) - 1;
                    year = Integer.parseInt(value[0]);
                } else {
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Zero-pads day and month so the text matches the form the picker parses: year 2001,
            // month index 2 and day 5 give "2001-03-05".
            String s_day = day + "";
            String s_month = (month + 1) + "";

            if (s_day.length() == 1)
                s_day = "0" + s_day;

            if (s_month.length() == 1)
                s_month = "0" + s_month;

            String date = "" + year + "-" + s_month + "-" + s_day;

            // An unknown dialogType writes nothing.
            if (dialogType.equalsIgnoreCase("Birthdatevalue")) {
                Birthdatevalue.setText(date);
            } else if (dialogType.equalsIgnoreCase("spousesbirthdatevalue")) {
                spousesbirthdatevalue.setText(date);
            } else if (dialogType.equalsIgnoreCase("Anniversaryvalue")) {
                Anniversaryvalue.setText(date);
            }
        }
    }
}
