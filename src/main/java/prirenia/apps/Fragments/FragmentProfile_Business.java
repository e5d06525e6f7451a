/*
 * Shows the signed-in member's business profile and lets the member edit it, inside HomeActivity.
 * onViewCreated turns the header's rlForward area into an Edit/Update button and binds the fields.
 * It then fills them from the member's cached directory row, or calls getDirectoryData, whose
 * worker thread stores the downloaded rows and messages mStepHandler to reload the screen. A tap
 * on Update checks the input and continueUpdateProfile posts every field plus any saved member
 * photo, then writes the returned details back to the local table. Photos go from chooseYourImage
 * through the camera or gallery result to saveImage and cropImage, and onActivityResult shows the
 * crop. almaDbHelper and progressDialogObj are reassigned by many of these methods, including the
 * import thread.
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
import org.json.JSONObject;

public class FragmentProfile_Business extends Fragment {
    /**
     * Request codes that onActivityResult uses to tell which started activity has returned: camera
     * capture, gallery pick or crop.
     */
    private static final int CAMERA_CODE = 101;
    private static final int GALLERY_CODE = 201;
    private static final int CROPPING_CODE = 301;
    Context mContext;
    CharSequence[] items;
    /**
     * Static so that DatePickerFragment, a static nested class, can read them: setDialogDate
     * carries the field's current "year-month-day" text to preset the picker, and dialogType names
     * the field that opened it.
     */
    public static String setDialogDate = "", dialogType = "";
    /**
     * Reassigned by onViewCreated, the network callbacks, the import thread, the reload handler
     * and the popups, so any close() acts on whichever instance was assigned last.
     */
    AlmaDbHelper almaDbHelper;
    /**
     * Rows parsed from the last directory download; the progress bar set-up on the UI thread and
     * the insert loop on the worker thread both read it.
     */
    JSONArray jsonArray = new JSONArray();
    MarshMallowPermission mMP;
    /**
     * Replaced with the saved photo's path before cropping starts; the crop activity writes its
     * result back into this file, and the CROPPING_CODE branch decodes it from here.
     */
    File outPutFile = new File("");
    /**
     * Set to "member" when the photo is started from profileImg; saveImage uses it to build the
     * file name "member_dp.jpeg", and the crop result is shown only when it equals "member".
     */
    String imageType = "";
    /**
     * Created on the main thread in onViewCreated, so messages that the import thread sends are
     * handled on the main thread.
     */
    Handler mStepHandler;
    /**
     * Shared by loadDialog, the import's horizontal progress bar and every network callback; each
     * place that makes a new dialog first dismisses the one still showing.
     */
    ProgressDialog progressDialogObj;

    // Profile fields
    public EditText etCompanyname, etCompanyWebsite, etIndustryname, etDesignation, etBusinessCategory, etBusinessSubCat,
            etCompanyDescription, etFranchise, etRepresentedBy,
            etWorkPhone, etBusinessAddress, etTypeOfMember,
            etCompanyStrength, etYearOfEstb;
    /**
     * The business city is filled by choosing from a popup list. Email and mobile are never
     * enabled by setEditStatus and can only be changed through a change request.
     */
    TextView tvBusinessCity, tvEmailAddress, tvMobilePhone;
    TextView tvEditUpdate;
    /**
     * false means the label reads "Edit" and the fields are disabled; true means it reads "Update"
     * and the next tap submits the form.
     */
    boolean editEnabled = false;
    /**
     * Source list for filterPopupList; an item tap reads the chosen string back from this list by
     * its position.
     */
    ArrayList<String> Business_List = new ArrayList<>();
    ImageView profileImg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_business, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        staticClass.syncMenu("Profile_Business");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            // The host activity is used as the context for every toast, dialog and database helper
            // that follows.
            mContext = getActivity();

            // The header's forward area becomes this screen's Edit/Update button; onDestroyView
            // removes the label and hides the area again, so it does not carry over to the next
            // fragment.
            HomeActivity.rlForward.setVisibility(View.VISIBLE);
            tvEditUpdate = new TextView(mContext);
            tvEditUpdate.setText("Edit");
            tvEditUpdate.setTextColor(Color.WHITE);
            tvEditUpdate.setTextSize(18);
            tvEditUpdate.setGravity(Gravity.CENTER);
            HomeActivity.rlForward.addView(tvEditUpdate);
            // One listener serves both modes: in view mode it switches to edit mode, and in edit
            // mode it validates the form and submits it.
            HomeActivity.rlForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editEnabled) {
                        // A company name is required. A work phone is optional, but if one is
                        // entered it must be longer than 9 characters: "98765432" (8) is refused
                        // and "9876543210" (10) passes. The emptiness test trims the text, while
                        // the length test counts it untrimmed.
                        if (etCompanyname.getText().toString().trim().matches("")) {
                            Toast.makeText(mContext, "Enter company name", Toast.LENGTH_SHORT).show();
                        } else if (!etWorkPhone.getText().toString().trim().matches("") && etWorkPhone.getText().toString().length() <= 9) {
                            Toast.makeText(mContext, "Enter proper phone number", Toast.LENGTH_SHORT).show();
                        } else if (!staticClass.isInternetConnected(mContext)) {
                            Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                        } else {
                            continueUpdateProfile();
                        }
                    } else {
                        // The first tap only unlocks the fields; nothing is sent until the button
                        // is tapped again.
                        tvEditUpdate.setText("Update");
                        setEditStatus(true);
                        editEnabled = true;
                        // Mobile and email stay disabled; instead each gets a help icon whose
                        // dialog leads to a change request.
                        editAlert(tvMobilePhone, "Mobile");
                        editAlert(tvEmailAddress, "Email");
                    }
                }
            });

            // The layout ids here do not match the field names. This pairing is the one that
            // setData, setEditStatus and continueUpdateProfile all rely on.
            etCompanyname = view.findViewById(R.id.Firstnamevalue);
            etCompanyWebsite = view.findViewById(R.id.Lastnamevalue);
            etIndustryname = view.findViewById(R.id.PrimaryEmailvalue);
            etBusinessCategory = view.findViewById(R.id.Mobilevalue);
            tvBusinessCity = view.findViewById(R.id.HomePhonevalue);
            etBusinessAddress = view.findViewById(R.id.HomeCityvalue);
            etDesignation = view.findViewById(R.id.WorkPhonevalue);
            etBusinessSubCat = view.findViewById(R.id.Birthdatevalue);
            tvEmailAddress = view.findViewById(R.id.BloodGroupValue);
            etCompanyDescription = view.findViewById(R.id.SpouceNamevalue);
            etFranchise = view.findViewById(R.id.BusinessAddress1value);
            etRepresentedBy = view.findViewById(R.id.BusinessCityvalue);
            etWorkPhone = view.findViewById(R.id.HomeAddress1value);
            etTypeOfMember = view.findViewById(R.id.CompanyNamevalue);
            etYearOfEstb = view.findViewById(R.id.CompanyWebsitevalue);
            tvMobilePhone = view.findViewById(R.id.InsustryNameValue);
            etCompanyStrength = view.findViewById(R.id.Designationvalue);

            profileImg = view.findViewById(R.id.profileImg);

            // Fields start read-only until Edit is tapped.
            setEditStatus(false);

            almaDbHelper = new AlmaDbHelper(mContext);
            // The cached row is read first, but a pending directory version update always forces a
            // download even when a row exists. Without one, a cached row is shown. Otherwise, when
            // online, the table is emptied and the whole directory is fetched.
            List<commonDatabaseHelper> mDirectory = almaDbHelper.getmDirectoryListById_Business(staticClass.memberid_static);
            if (staticClass.directoryVersionUpdate) {
                getDirectoryData();
            } else if (mDirectory != null && mDirectory.size() > 0) {
                setData(mDirectory);
            } else if (staticClass.isInternetConnected(mContext)) {
                // The table is emptied before a full download, so the import starts from nothing.
                almaDbHelper.deleteTable("directory");
                getDirectoryData();
            } else {
                Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
            }


            //Event Listener
            profileImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The photo can be changed only in edit mode.
                    if (editEnabled) {
                        chooseYourImage();
                        // This runs right after the dialog is shown and before any choice can be
                        // tapped, so saveImage sees "member" when it later names the file.
                        imageType = "member";
                    }
                }
            });

            etBusinessSubCat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editEnabled) {
                        // The field's current text is passed through the statics so that the
                        // picker opens on that date. The activity's framework fragment manager is
                        // used because DatePickerFragment extends android.app.DialogFragment.
                        setDialogDate = etBusinessSubCat.getText().toString();
                        dialogType = "etBusinessSubCat";
                        new DatePickerFragment().show(getActivity().getFragmentManager(), "datePicker");
                    }
                }
            });

            tvBusinessCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editEnabled) {
                        // The choices are the values that the local database holds under the key
                        // "businesscity".
                        showPopupSchool(tvBusinessCity, "businesscity", "Business City");
                    }
                }
            });


            // Reloads the profile once the background import of directory data has finished.
            mStepHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Dismisses the current dialog, which at this point is the import's horizontal
                    // progress bar.
                    progressDialogObj.dismiss();

                    // No activity once the user has left the screen: there is nothing left to update.
                    if (getActivity() == null) return;
                    // The handler was created on the main thread, so this already runs there, and
                    // runOnUiThread runs the block at once.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The import's helper is closed by then: the lookup opens its own.
                            almaDbHelper = new AlmaDbHelper(mContext);
                            List<commonDatabaseHelper> mDirectory = almaDbHelper.getmDirectoryListById_Business(staticClass.memberid_static);
                            // If the import stored a row for this member it is shown. The online
                            // branch below can start one more download, but only while the version
                            // flag is still set.
                            if (mDirectory != null && mDirectory.size() > 0) {
                                setData(mDirectory);
                            } else if (staticClass.isInternetConnected(mContext)) {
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
                            // The flag is cleared on every path. An empty result after a version
                            // sync therefore triggers one full download, and if that also yields
                            // no row, the next reload stops here instead of downloading again.
                            staticClass.directoryVersionUpdate = false;
                        }
                    });

                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Enable or disable editing of the profile fields
    public void setEditStatus(boolean status) {
        try {
            // Only the editable fields are listed here; the email and mobile text views are left
            // out, so they are never enabled by this method.
            etCompanyname.setEnabled(status);
            etCompanyWebsite.setEnabled(status);
            etIndustryname.setEnabled(status);
            etBusinessCategory.setEnabled(status);
            etBusinessSubCat.setEnabled(status);
            etBusinessAddress.setEnabled(status);
            tvBusinessCity.setEnabled(status);
            etDesignation.setEnabled(status);
            etRepresentedBy.setEnabled(status);
            etCompanyDescription.setEnabled(status);
            etFranchise.setEnabled(status);
            etWorkPhone.setEnabled(status);
            etCompanyStrength.setEnabled(status);
            etTypeOfMember.setEnabled(status);
            etYearOfEstb.setEnabled(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Alert Box
    public void chooseYourImage() {
        // The permission helper is kept in a field so that the dialog's click listener can check
        // and request the camera permission.
        mMP = new MarshMallowPermission(getActivity());
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        TextView t = new TextView(mContext);
        t.setText("Add Your Profile Photo");
        t.setGravity(Gravity.CENTER);
        t.setTextColor(mContext.getResources().getColor(R.color.colorDarkerGrey));
        t.setTextSize(18);
        int left_right_margin = mContext.getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
        t.setPadding(left_right_margin, left_right_margin * 2, left_right_margin, left_right_margin);

        builder.setCustomTitle(t);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // On API 23 and above without camera permission, the tap only asks for the
                // permission and does not open the camera, so the member has to pick Camera again.
                if (items[item].equals("Camera")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!mMP.checkPermissionForCamera()) {
                            mMP.requestPermissionForCamera();
                        } else {
                            openCamera();
                        }
                    } else {
                        openCamera();
                    }
                } else if (items[item].equals("Gallery")) {
                    // The gallery pick returns a content Uri, which the GALLERY_CODE branch of
                    // onActivityResult reads.
                    Intent dIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(dIntent, GALLERY_CODE);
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
            // Capture starts only when some app can handle the intent. No EXTRA_OUTPUT is given,
            // so the camera returns a small bitmap in the "data" extra, which the CAMERA_CODE
            // branch reads.
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, CAMERA_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Image Save
    public String saveImage(Bitmap sourceBitmap) {
        // Compresses the bitmap to JPEG at quality 90 in memory, writes it to "<external
        // storage>/<association key>/<imageType>_dp.jpeg" and returns the absolute path; on any
        // exception it returns "".
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            File imageDirectory = new File(Environment.getExternalStorageDirectory() + "/" + staticClass.association_Key + "/");
            // have the object build the directory structure, if needed.
            if (!imageDirectory.exists()) {
                // Creates the association folder and any missing parents on first use.
                imageDirectory.mkdirs();
            }

            try {
                File f = new File(imageDirectory, imageType + "_dp.jpeg");
                // createNewFile leaves an existing file alone, and the FileOutputStream then
                // truncates it, so a new photo replaces the earlier one of the same type.
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                // Registers the file with the media store so that gallery apps can list it.
                MediaScannerConnection.scanFile(getActivity(), new String[]{f.getPath()}, new String[]{"image/jpeg"}, null);
                fo.close();
                staticClass.print_Log_d("TAG", "File Saved::--->" + f.getAbsolutePath());
                return f.getAbsolutePath();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The empty path is what callers receive when saving failed.
        return "";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image is decoded and saved again under the app's own folder, so that
        // cropImage works on a file that this app's FileProvider can share. An exception while
        // opening the stream shows "Try again...".
        if (requestCode == GALLERY_CODE) {
            try {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        String filePath = saveImage(BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(data.getData())));
                        outPutFile = new File(filePath);
                        cropImage(outPutFile);
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Try again...", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAMERA_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    try {
                        // The camera returns its bitmap under the "data" extra; without extras the
                        // member is asked to try again.
                        if (data != null && data.getExtras() != null) {
                            String filePath = saveImage((Bitmap) data.getExtras().get("data"));
                            outPutFile = new File(filePath);
                            cropImage(outPutFile);
                        } else {
                            Toast.makeText(mContext, "Try again...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == CROPPING_CODE) {
            try {
                // The crop activity wrote into outPutFile through EXTRA_OUTPUT. The result code is
                // not checked, so after a cancelled crop the photo saved before cropping is shown
                // if that file exists.
                if (outPutFile.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(outPutFile.getPath());
                    // Only a member photo is put into profileImg.
                    if (imageType.equalsIgnoreCase("member"))
                        profileImg.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(mContext, "Error after crop", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cropImage(File photoFile) {
        try {
            // If no activity handles this crop action, startActivityForResult throws and the catch
            // below handles it, which leaves the saved photo uncropped.
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // The authority is the package name plus ".provider", which has to match the
            // FileProvider that the app declares, or getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                    getActivity().getPackageName() + ".provider", photoFile);

            // Grants read and write on the Uri to the package "com.android.CAMERA" by name; the
            // intent flags below grant the same access to whichever activity receives the crop
            // intent.
            getActivity().grantUriPermission("com.android.CAMERA", photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // indicate image type and Uri
            cropIntent.setDataAndType(photoURI, "image/*");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // set crop properties
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            // An aspect of 1:1 together with outputX/outputY of 256 asks for a square 256×256
            // result.
            cropIntent.putExtra("aspectY", 1);
            // indicate output X and Y
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);
            // retrieve data on return
            cropIntent.putExtra("return-data", true);

            // the cropped image overwrites the source file
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROPPING_CODE);
        }
        // respond to users whose devices do not support the crop action
        catch (Exception anfe) {
            anfe.printStackTrace();
        }
    }

    //Update User Profile
    public void continueUpdateProfile() {
        // Shows a dialog that cannot be cancelled; the success and failure callbacks dismiss it.
        loadDialog();
        RequestParams params = new RequestParams();
        // Association code, access code and member id identify the request. Each profile field
        // follows as its current text, under the key names the server expects.
        params.put("association_code", staticClass.association_Key);
        params.put("theaccesscode", staticClass.theaccesscode_static);
        params.put("memberid", staticClass.memberid_static);
        params.put("companyname", "" + etCompanyname.getText().toString());
        params.put("companywebsite", "" + etCompanyWebsite.getText().toString());
        params.put("industryname", "" + etIndustryname.getText().toString());
        params.put("businesscity", "" + tvBusinessCity.getText().toString());
        params.put("designation", "" + etDesignation.getText().toString());
        params.put("b_cat", "" + etBusinessCategory.getText().toString());
        params.put("b_subcat", "" + etBusinessSubCat.getText().toString());
        params.put("emailaddress", "" + tvEmailAddress.getText().toString());
        params.put("description", "" + etCompanyDescription.getText().toString());
        params.put("franchise", "" + etFranchise.getText().toString());
        params.put("repersented_by", "" + etRepresentedBy.getText().toString());
        params.put("workphone", "" + etWorkPhone.getText().toString());
        params.put("businessaddress", "" + etBusinessAddress.getText().toString());
        params.put("mobilephone", "" + tvMobilePhone.getText().toString());
        params.put("type_of_member", "" + etTypeOfMember.getText().toString());
        params.put("year_of_estb", "" + etYearOfEstb.getText().toString());
        params.put("company_strength", "" + etCompanyStrength.getText().toString());


        try {
            // The photo is attached whenever member_dp.jpeg exists. It is deleted only after a
            // reply that carries process_message, so until then every update sends it again.
            File imageDirectory = new File(Environment.getExternalStorageDirectory() + "/" + staticClass.association_Key + "/");
            File myFile = new File(imageDirectory, "member_dp.jpeg");

            if (myFile.exists()) {
                // RequestParams.put with a File declares FileNotFoundException, which is why that
                // catch is needed.
                params.put("memberimage", myFile);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(staticClass.profile_edit_for_business_v3, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                String strResult;
                // The body is decoded with the platform's default charset.
                strResult = new String(responseBody);
                try {
                    JSONObject jsonAllData = new JSONObject(strResult);
                    staticClass.print_Log_d("UPDATE_P_BUSINESS_600", jsonAllData.toString());
                    String profileStatus = jsonAllData.getString("process_status");
                    // On "yes", the returned member_details has memberid removed before it is
                    // passed to updateDirectory. Edit mode then ends and both help icons are
                    // removed. Any other status keeps the form editable so the member can try
                    // again.
                    if (profileStatus.equalsIgnoreCase("yes")) {
                        String objUserDetail = jsonAllData.getString("member_details");
                        JSONObject object = new JSONObject(objUserDetail);
                        almaDbHelper = new AlmaDbHelper(mContext);
                        if (object.has("memberid")) {
                            object.remove("memberid");
                        }
                        almaDbHelper.updateDirectory(object);

                        tvEditUpdate.setText("Edit");
                        editEnabled = false;
                        setEditStatus(false);


                        hideHelpIcon(tvEmailAddress);
                        hideHelpIcon(tvMobilePhone);
                    } else {
                        editEnabled = true;
                        tvEditUpdate.setText("Update");
                        setEditStatus(true);
                    }
                    // Any process_message, success or not, is shown, the app moves to
                    // FragmentHome, and the saved photo is deleted. Without a message the member
                    // sees "Try again..." and stays on this screen.
                    if (jsonAllData.has("process_message")) {
                        Toast.makeText(mContext, jsonAllData.getString("process_message"), Toast.LENGTH_SHORT).show();
                        HomeActivity.setFragment(FragmentHome.class);
                        try {
                            File imageDirectory = new File(Environment.getExternalStorageDirectory() + "/" + staticClass.association_Key + "/");
                            File myFile = new File(imageDirectory, "member_dp.jpeg");

                            if (myFile.exists()) {
                                myFile.delete();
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
                    // Closes whichever helper almaDbHelper holds at this point.
                    if (almaDbHelper != null) {
                        almaDbHelper.close();
                    }
                }
                // Reached even after a JSON error, because the catch above handles it; onFailure
                // dismisses the dialog on its own path.
                progressDialogObj.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // called when the request fails
                progressDialogObj.dismiss();
            }
        });
    }

    //Loading dialog
    public void loadDialog() {
        // Only one dialog is tracked: one still showing is dismissed before the new one replaces
        // it.
        if (progressDialogObj != null && progressDialogObj.isShowing()) {
            progressDialogObj.dismiss();
        }
        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setCancelable(false);
        progressDialogObj.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the header changes made in onViewCreated.
        HomeActivity.rlForward.removeAllViews();
        HomeActivity.rlForward.setVisibility(View.INVISIBLE);
    }

    //Load Directory Data
    public void getDirectoryData() {
        loadDialog();
        RequestParams params = new RequestParams();
        params.put("association_code", staticClass.association_Key);
        params.put("theaccesscode", staticClass.theaccesscode_static);
        // During a version update, the stored timestamp is sent so the server can limit its reply
        // to changes. Without it, the whole directory is requested.
        if (staticClass.directoryVersionUpdate) {
            params.put("last_updated_datetime", SharedPrefData.getDirectorycurent_date_time(mContext));
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(staticClass.member, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                // The worker below puts its own helper in almaDbHelper: close only the one open before it.
                final AlmaDbHelper startupDb = almaDbHelper;

                // Only decoding happens here; parsing and the database inserts run on a new
                // thread, so a large directory does not block the screen.
                final String strResult = new String(responseBody);

                try {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                JSONObject reader = new JSONObject(strResult);
                                // The server's time is stored for the next version request;
                                // optString gives "" if the key is absent.
                                SharedPrefData.setDirectorycurent_date_time(mContext, reader.optString("curent_date_time"));
                                String data = reader.getString("member_details");
                                jsonArray = new JSONArray(data);
                                // The total member count is stored in SharedPrefData; the import
                                // itself does not use it.
                                SharedPrefData.setDirectoryDataCount(mContext, reader.getInt("total_member_count"));
                                // This helper replaces the shared field; startupDb above keeps the
                                // earlier one so that it can be closed separately.
                                almaDbHelper = new AlmaDbHelper(mContext);
                                // Once the user has left the screen there is no bar to show; the rows are still stored.
                                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On the UI thread, the loading spinner is replaced by a
                                        // horizontal bar whose maximum is the number of received
                                        // rows.
                                        if (progressDialogObj != null && progressDialogObj.isShowing()) {
                                            progressDialogObj.dismiss();
                                        }
                                        progressDialogObj = new ProgressDialog(mContext);
                                        progressDialogObj.setIndeterminate(false);
                                        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        progressDialogObj.setCancelable(false);
                                        progressDialogObj.show();
                                        progressDialogObj.setProgress(0);
                                        progressDialogObj.setMax(jsonArray.length());
                                    }
                                });
                                // Each row goes to insertOrUpdateDirectory on the worker thread.
                                // Progress is set to the index, so with 500 rows the bar ends at
                                // 499 of 500 before the handler dismisses it.
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject object = jsonArray.getJSONObject(j);
                                    almaDbHelper.insertOrUpdateDirectory(object);
                                    progressDialogObj.setProgress(j);
                                }
                                // The full member_ids string from the response goes to
                                // delete_checking once all rows are stored.
                                almaDbHelper.delete_checking(reader.getString("member_ids"));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The import's helper is closed here; the handler opens its own.
                            almaDbHelper.close();
                            // The message is sent even after a parse error, so the progress bar is
                            // always dismissed and the handler decides whether to reload. The
                            // "STEP" value is not read by the handler.
                            Message msg = mStepHandler.obtainMessage();
                            Bundle b = new Bundle();
                            b.putInt("STEP", 1);
                            msg.setData(b);
                            mStepHandler.sendMessage(msg);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs as soon as the thread has started, not when the import ends; it closes
                    // only the helper that was open before the import.
                    if (startupDb != null) {
                        startupDb.close();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // called when the request fails
                progressDialogObj.dismiss();
            }
        });
    }

    //Populate value wise
    public void setData(List<commonDatabaseHelper> mDirectory) {
        try {
            // Only the first row of the list is used, read through its numbered getters. Glide
            // then loads the photo from getItem32 with a half-size thumbnail, caches it on disk,
            // and shows member_default if loading fails.
            etCompanyname.setText(mDirectory.get(0).getItem27());
            etCompanyWebsite.setText(mDirectory.get(0).getItem28());
            etIndustryname.setText(mDirectory.get(0).getItem26());
            etBusinessCategory.setText(mDirectory.get(0).getItem42());
            tvBusinessCity.setText(mDirectory.get(0).getItem19());
            etDesignation.setText(mDirectory.get(0).getItem29());
            etBusinessSubCat.setText(mDirectory.get(0).getItem43());
            etCompanyDescription.setText(mDirectory.get(0).getItem49());
            tvEmailAddress.setText(mDirectory.get(0).getItem8());
            etFranchise.setText(mDirectory.get(0).getItem44());
            etRepresentedBy.setText(mDirectory.get(0).getItem46());
            etWorkPhone.setText(mDirectory.get(0).getItem10());

            etBusinessAddress.setText(mDirectory.get(0).getItem18());
            tvMobilePhone.setText(mDirectory.get(0).getItem11());
            etTypeOfMember.setText(mDirectory.get(0).getItem45());
            etCompanyStrength.setText(mDirectory.get(0).getItem48());
            etYearOfEstb.setText(mDirectory.get(0).getItem47());

            // Profile pic
            Glide.with(mContext)
                    .load(mDirectory.get(0).getItem32())
                    .thumbnail(0.5f)
                    .crossFade()
                    .error(R.drawable.member_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(profileImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Popup list of the values stored for the given key
    public void showPopupSchool(final TextView textView, final String key, String header) {
        try {
            // Reads the values stored under the key; this helper stays in the shared field after
            // the popup is built.
            almaDbHelper = new AlmaDbHelper(mContext);
            List<String> SchoolList = almaDbHelper.getListFromKey(key);

            // The array is kept in the field items so that the click listener can index it; an
            // empty list gives a dialog with only the Cancel button.
            items = SchoolList.toArray(new CharSequence[SchoolList.size()]);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            TextView t = new TextView(mContext);
            t.setText("Please select " + header);
            t.setGravity(Gravity.CENTER);
            t.setTextColor(mContext.getResources().getColor(R.color.colorDarkerGrey));
            t.setTextSize(18);
            int left_right_margin = mContext.getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
            t.setPadding(left_right_margin, left_right_margin * 2, left_right_margin, left_right_margin);

            builder.setCustomTitle(t);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Do something with the selection
                    textView.setText("" + items[item]);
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

    //Popup for Blood Group
    public void showPopupBloodGroup(final TextView textView) {
        try {
            // Fixed choices; a tap writes the chosen entry into the given text view, and Cancel
            // only closes the dialog.
            final CharSequence[] items = {"A+", "A-", "AB+", "AB-", "Ab", "B+", "B-", "O+", "O-"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            TextView t = new TextView(mContext);
            t.setText("Choose your blood group");
            t.setGravity(Gravity.CENTER);
            t.setTextColor(mContext.getResources().getColor(R.color.colorDarkerGrey));
            t.setTextSize(18);
            int left_right_margin = mContext.getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
            t.setPadding(left_right_margin, left_right_margin * 2, left_right_margin, left_right_margin);

            builder.setCustomTitle(t);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    textView.setText("" + items[position]);
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    dialog.dismiss();
                }
            });


            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //*====Filter popUp list For Directory===
    public void filterPopupList(final String filterBy, final TextView textView) {
        try {
            Business_List = new ArrayList<>();
            int width = staticClass.deviceWidth;
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.filterby_listview_popup);
            Window window = dialog.getWindow();
            // The dialog is 1/1.1 of the device width, truncated to int: 1080 px gives 981 px.
            window.setLayout((int) (width / 1.1), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);

            ListView LvFilterby = (ListView) dialog.findViewById(R.id.LVfilterby);
            // The helper is closed right after the list is read, since the dialog needs only the
            // strings.
            almaDbHelper = new AlmaDbHelper(mContext);
            Business_List = almaDbHelper.getAllBusinessList(filterBy);
            almaDbHelper.close();
            // At least two entries are needed; an empty list or a single entry shows "List not
            // found..." instead of the dialog.
            if (Business_List != null && Business_List.size() > 1) {
                staticClass.print_Log_d("OLD_Print_Data", "ALMA_FILTER_LIST_525 " + filterBy + " >> " + Business_List.size());

                ForumBusinessAdapter adapter = new ForumBusinessAdapter(getActivity(), Business_List);
                adapter.notifyDataSetChanged();
                LvFilterby.setAdapter(adapter);

                LvFilterby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes Business_List, the same list that the adapter
                        // displays.
                        String Filter = Business_List.get(position).toString();
                        textView.setText(Filter);
                        dialog.dismiss();
                    }
                });

                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
            } else {
                Toast.makeText(mContext, "List not found...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //*===Edit ALert===
    public void editAlert(final TextView textView, final String Request_Opetion) {
        try {
            // Index 2 of the compound drawables is the right-hand one; the touch test below reads
            // its width.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.question_mark, 0);
            textView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // open the dialog only when the help icon on the right is tapped
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A release counts as a tap on the icon when its x is within the icon's
                        // width of the view's right edge: with a right edge of 1000 and an icon 48
                        // wide, x ≥ 952 opens the dialog.
                        if (event.getRawX() >= (textView.getRight() - textView.getCompoundDrawables()[2].getBounds().width())) {

                            editDialog(textView, "This field is non-editable. Kindly contact us via feedback section or send an email to the office email.", Request_Opetion);

                        }
                    }
                    // Returning false lets the touch go on to the view's normal handling.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //*===Edit Dialog===
    public void editDialog(final TextView textView, String Message, final String Request_Opetion) {
        try {
            // The message sits in a scrollable text view. "Change Request" opens
            // ChangePhoneEmailActivity with the request option, and both CurrentMobile and
            // CurrentEmail carry this view's text.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            TextView t = new TextView(getActivity());
            t.setText("" + Message);
            t.setGravity(Gravity.CENTER);
            t.setTextColor(getActivity().getResources().getColor(R.color.colorDarkerGrey));
            t.setTextSize(18);
            int LeftRightMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
            t.setPadding(LeftRightMargin, LeftRightMargin * 2, LeftRightMargin, LeftRightMargin);

            t.setVerticalScrollBarEnabled(true);
            // Scrolling movement lets a long message scroll inside the text view.
            t.setMovementMethod(new ScrollingMovementMethod());

            builder.setView(t);
            builder.setPositiveButton("Change Request", new DialogInterface.OnClickListener() {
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

            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Question Mark Hide
    public void hideHelpIcon(TextView textView) {
        try {
            // Removes the icon and its touch listener, so the help dialog can no longer open;
            // called once an update succeeds.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textView.setOnTouchListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads setDialogDate and dialogType, which the caller sets before show(); an empty date opens
     * on today.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the stored date, or the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = 0;
            int month = 0;
            int day = 0;
            try {
                // The text is split as year-month-day. The month part is reduced by one because
                // DatePickerDialog months start at 0, so "07" becomes 6.
                if (!setDialogDate.equalsIgnoreCase("")) {
                    String[] sDate = setDialogDate.split("-");
                    day = Integer.parseInt(sDate[2]);
                    month = Integer.parseInt(sDate[1]) - 1;
                    year = Integer.parseInt(sDate[0]);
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
            // Day and month are padded to two digits: day 5 and month index 2 give "05" and "03",
            // joined after the year with dashes.
            String selectedDate = "", sDay = "" + day, sMonth = "" + (month + 1);

            if (sDay.length() == 1) {
                sDay = "0" + sDay;
            }
            if (sMonth.length() == 1) {
                sMonth = "0" + sMonth;
            }
            selectedDate = year + "-" + sMonth + "-" + sDay;

            if (dialogType.equalsIgnoreCase("etBusinessSubCat")) {
            }
        }
    }

}
