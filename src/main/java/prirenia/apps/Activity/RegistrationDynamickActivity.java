/*
 * Builds a registration form at runtime from a JSON field list fetched from the server, then
 * collects, validates and posts what the user entered. onCreate starts the fetch in
 * getRegistratView, which keeps the raw list in the_form and hands each field to an add...View
 * method by its field_type; that method appends a bold label and an input view to llRegistration,
 * with the field's form index as the view id. On Continue, the_form is parsed again and each index
 * is used to find its view and read a value: text fields directly, option fields through their
 * adapters' selected flags. Mandatory fields are checked in form order and the first failure stops
 * with a toast; otherwise postRegistration sends the whole array and closes the screen when the
 * server reports success. One progress dialog, replaced by loadDialog, covers both requests and
 * the validation step.
 */
package prirenia.apps.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Adapter.CheckBoxAdapter;
import prirenia.apps.Adapter.RadioAdapter;
import prirenia.apps.Adapter.SpinnerAdapter_Registrations;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//Registrations screen whose fields are built from the form definition sent by the server
public class RegistrationDynamickActivity extends BaseActivity {
    /**
     * Progress dialog shared by the fetch, the submit and validation; loadDialog replaces it, and
     * each exit path of those flows dismisses it.
     */
    ProgressDialog progressDialogObj;
    Button btnContinue;
    /**
     * These adapter fields are reassigned whenever a field is built or read during submit, so they
     * point at whichever adapter was used last; the ones created in onCreate wrap the still empty
     * lists below.
     */
    RadioAdapter radioAdapter;
    CheckBoxAdapter regAdapter;
    SpinnerAdapter_Registrations spinnerAdapter;
    Context mContext;
    LinearLayout llRegistration;
    /**
     * Each dropdown, radio and checkbox field gets a fresh list assigned here, so each adapter
     * keeps its own options while these fields end up referring to the most recently built list.
     */
    ArrayList<commonDatabaseHelper> spinnerArray = new ArrayList<>();
    ArrayList<commonDatabaseHelper> radioArrary = new ArrayList<>();
    ArrayList<commonDatabaseHelper> addOnsItem = new ArrayList<>();
    /**
     * Built input views keyed by their form index, filled by the add...View methods.
     */
    Map<Integer, View> hasMapRegistrations = new HashMap<>();

    /**
     * Raw JSON array text of the form definition; it stays empty until the fetch succeeds, so
     * pressing Continue before then fails to parse and falls into the catch that shows the
     * connection toast.
     */
    String the_form="";
    /**
     * Index of the field being built while getRegistratView walks the fetched form; reset to 0
     * before each walk.
     */
    int position=0;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        try
        {
            mContext =  RegistrationDynamickActivity.this;
            this.btnContinue=findViewById(R.id.btnContinue);
            this.regAdapter = new CheckBoxAdapter(addOnsItem);
            this.radioAdapter = new RadioAdapter(radioArrary);
            this.spinnerAdapter = new SpinnerAdapter_Registrations(staticClass.activityGlobal, spinnerArray);
            this.llRegistration  = findViewById(R.id.llRegistration);

            RelativeLayout rlHeaderView = (RelativeLayout) findViewById(R.id.rlHeaderView);
            // Color.parseColor throws on a malformed colour string; the outer catch would then
            // skip the rest of setup, including the fetch and the Continue listener.
            rlHeaderView.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));

            ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
            ivBack.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finish();
                }
            });

            TextView tvCaption = (TextView) findViewById(R.id.tvCaption);
            tvCaption.setText("Registrations");
            tvCaption.setGravity(Gravity.CENTER|Gravity.LEFT);
            tvCaption.setPadding(40,0,0,0);
            // The form is fetched only when a connection is reported; otherwise no fields are
            // built and the_form stays empty.
            if(staticClass.isInternetConnected(mContext))
            {
                getRegistratView();
            }
            else
            {
                Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
            }

            btnContinue.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // The dialog is shown before validation, so each early return below must
                        // dismiss it again.
                        loadDialog();
                        // Re-parses the same definition the views were built from, so index j here
                        // matches the id each view received when it was created.
                        JSONArray jArrayTemp = new JSONArray(the_form);

                        JSONObject jSubmitObj=new JSONObject();
                        JSONArray jSubmittedArray=new JSONArray();

                        //each field view was given its form index as view id
                        for(int j=0; j<jArrayTemp.length(); j++)
                        {
                            JSONObject jSubmitObjData=new JSONObject();
                            JSONObject jsonObjectTemp = jArrayTemp.getJSONObject(j);

                            // Each field yields one object with column_name, field_type and
                            // selected_value; a field type not handled below gets no
                            // selected_value at all.
                            String field_type=""+jsonObjectTemp.getString("field_type");
                            jSubmitObjData.put("column_name", jsonObjectTemp.getString("column_name"));
                            jSubmitObjData.put("field_type", field_type);

                            // matches with a plain word as the pattern behaves like whole-string
                            // equality, so "text" does not also match "textarea".
                            if(field_type.matches("text"))
                            {
                                // The view is found by resolving the index string j as an id
                                // resource name in this package and passing the result to
                                // findViewById.
                                int Viewid =getResources().getIdentifier("" + j, "id", mContext.getPackageName());
                                EditText etText = ((EditText)findViewById(Viewid));
                                jSubmitObjData.put("selected_value", ""+etText.getText().toString());
                            }
                            else if(field_type.matches("textarea"))
                            {
                                int Viewid =getResources().getIdentifier("" + j, "id", mContext.getPackageName());
                                EditText etText = ((EditText)findViewById(Viewid));
                                jSubmitObjData.put("selected_value", ""+etText.getText().toString());
                            }
                            else if(field_type.matches("email"))
                            {
                                int Viewid =getResources().getIdentifier("" + j, "id", mContext.getPackageName());
                                EditText etText = ((EditText)findViewById(Viewid));
                                jSubmitObjData.put("selected_value", ""+etText.getText().toString());
                            }
                            else if(field_type.matches("mobile"))
                            {
                                int Viewid =getResources().getIdentifier("" + j, "id", mContext.getPackageName());
                                EditText etText = ((EditText)findViewById(Viewid));
                                jSubmitObjData.put("selected_value", ""+etText.getText().toString());
                            }
                            else if(field_type.matches("date"))
                            {
                                int Viewid =getResources().getIdentifier("" + j, "id", mContext.getPackageName());
                                // Date fields are plain TextViews whose text DatePickerFragment
                                // sets; the value stays empty until a date is picked.
                                TextView tvText = ((TextView)findViewById(Viewid));
                                jSubmitObjData.put("selected_value", ""+tvText.getText().toString());
                            }
                            else if(field_type.matches("dropdown"))
                            {

                                int Viewid =getResources().getIdentifier("" + j, "id", mContext.getPackageName());
                                Spinner spinner = ((Spinner)findViewById(Viewid));
                                // The adapter is read back from the spinner itself, because the
                                // spinnerAdapter field points at the last dropdown built rather
                                // than this one.
                                spinnerAdapter = (SpinnerAdapter_Registrations) spinner.getAdapter();
                                List<commonDatabaseHelper> data = spinnerAdapter.getItems();
                                // Takes the first option flagged as selected; assigning
                                // data.size() to i ends the loop early. If nothing is flagged,
                                // selected_value is left out.
                                for(int i=0;i<data.size();i++)
                                {
                                    if(data.get(i).getSelected())
                                    {
                                        jSubmitObjData.put("selected_value", data.get(i).getItem0());
                                        i=data.size();
                                    }
                                }
                                staticClass.print_Log_d("","");
                            }
                            else if(field_type.matches("radio"))
                            {
                                int Viewid =getResources().getIdentifier("" + j, "id", mContext.getPackageName());
                                RecyclerView rv = ((RecyclerView)findViewById(Viewid));
                                radioAdapter = (RadioAdapter) rv.getAdapter();
                                List<commonDatabaseHelper> data = radioAdapter.getItems();
                                // Starts empty so an unanswered radio group still yields a value;
                                // if several items were flagged, the last one in the list wins.
                                jSubmitObjData.put("selected_value", "");

                                for(int i=0;i<data.size();i++)
                                {
                                    if(data.get(i).getSelected())
                                    {
                                        jSubmitObjData.put("selected_value", data.get(i).getItem0());
                                        staticClass.print_Log_d("Result_150", data.get(i).getItem0());
                                    }
                                }
                            }
                            else if(field_type.matches("checkbox"))
                            {
                                int Viewid =getResources().getIdentifier("" + j, "id", mContext.getPackageName());
                                RecyclerView rv = ((RecyclerView)findViewById(Viewid));
                                regAdapter = (CheckBoxAdapter) rv.getAdapter();
                                List<commonDatabaseHelper> data = regAdapter.getItems();
                                // Selected checkbox values are joined with a pipe in list order:
                                // options A, B, C with A and C ticked give "A|C", and none ticked
                                // gives "".
                                jSubmitObjData.put("selected_value", "");
                                for(int i=0;i<data.size();i++)
                                {
                                    if(data.get(i).getSelected())
                                    {
                                        staticClass.print_Log_d("Result_143", data.get(i).getItem0());
                                        if(jSubmitObjData.getString("selected_value").matches(""))
                                        {
                                            jSubmitObjData.put("selected_value", data.get(i).getItem0());
                                        }
                                        else
                                        {
                                            jSubmitObjData.put("selected_value", jSubmitObjData.getString("selected_value") + "|" + data.get(i).getItem0());
                                        }
                                    }
                                }
                            }

                            // Only fields whose mandatory flag is "yes" in any letter case are
                            // checked; optString returns "" when the key is missing, so such
                            // fields count as optional.
                            if(jsonObjectTemp.optString("mandatory").equalsIgnoreCase("yes"))
                            {
                                if(field_type.matches("email"))
                                {
                                    // Email fields are judged only by staticClass.validEmailFormat
                                    // on the trimmed value, not by an emptiness check.
                                    if(!staticClass.validEmailFormat(jSubmitObjData.optString("selected_value").trim()))
                                    {
                                        if(progressDialogObj != null && progressDialogObj.isShowing())
                                        {
                                            progressDialogObj.dismiss();
                                        }
                                        Toast.makeText(mContext, "Please enter proper "+jsonObjectTemp.optString("title"), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                else if(field_type.matches("mobile"))
                                {
                                    // A mobile number must be exactly 10 characters after
                                    // trimming; the input filter already caps entry at 10, so this
                                    // rejects shorter input, such as "98765" with length 5.
                                    if(jSubmitObjData.optString("selected_value").trim().length()!=10)
                                    {
                                        if(progressDialogObj != null && progressDialogObj.isShowing())
                                        {
                                            progressDialogObj.dismiss();
                                        }
                                        Toast.makeText(mContext, "Please enter 10 digit "+jsonObjectTemp.optString("title"), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                else
                                {
                                    // All other mandatory types, dropdown and radio included, fail
                                    // only when the trimmed value is empty.
                                    if(jSubmitObjData.optString("selected_value").trim().matches(""))
                                    {
                                        if(progressDialogObj != null && progressDialogObj.isShowing())
                                        {
                                            progressDialogObj.dismiss();
                                        }
                                        Toast.makeText(mContext, "Please enter "+jsonObjectTemp.optString("title"), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                            // A field is appended only after it passes validation, so the
                            // submitted array keeps form order.
                            jSubmittedArray.put(jSubmitObjData);
                            staticClass.print_Log_d("print_176", ""+jSubmittedArray.toString());
                        }
                        // Reached only when every field passes; the dialog stays up until
                        // postRegistration's callback dismisses it.
                        postRegistration(jSubmittedArray);
                    }
                    catch (Exception e)
                    {
                        // Any exception here, such as parsing an empty the_form or a view that is
                        // missing or of another type, ends the submit with the connection-message
                        // toast.
                        if(progressDialogObj != null && progressDialogObj.isShowing())
                        {
                            progressDialogObj.dismiss();
                        }
                        Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception ex){ ex.printStackTrace();}
    }

    /**
     * Fetches the form definition for staticClass.association_Key and builds one label and input
     * pair per field into llRegistration, in the order the server lists them.
     */
    public void getRegistratView()
    {
        loadDialog();
        progressDialogObj.setProgress(0);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("association_code", staticClass.association_Key);

        client.post(staticClass.registerlink, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response)
            {
                String infoos= new String(response);
                try
                {
                    JSONObject obj=new JSONObject(infoos);
                    staticClass.print_Log_d("REG_data_121", ""+infoos);
                    // Kept in the field because the Continue handler parses it again to read back
                    // values.
                    the_form=obj.getString("the_form");
                    JSONArray jArrayTemp=new JSONArray(the_form);
                    position = 0;
                    while (position < jArrayTemp.length())
                    {
                        JSONObject jsonObjectTemp = jArrayTemp.getJSONObject(position);
                        staticClass.print_Log_d("REG_data_125", ""+jsonObjectTemp);
                        // Each field has its own try, so a malformed field is skipped while later
                        // fields are still built; its index still appears in the_form at submit
                        // time.
                        try
                        {
                            String field_type=""+jsonObjectTemp.getString("field_type");
                            if(field_type.matches("text"))
                            {
                                addTextView(jsonObjectTemp, position);
                            }
                            else if(field_type.matches("textarea"))
                            {
                                addTextViewArea(jsonObjectTemp, position);
                            }
                            else if(field_type.matches("email"))
                            {
                                addEmailView(jsonObjectTemp, position);
                            }
                            else if(field_type.matches("mobile"))
                            {
                                addNumberView(jsonObjectTemp, position);
                            }
                            else if(field_type.matches("date"))
                            {
                                addDateView(jsonObjectTemp, position);
                            }
                            else if(field_type.matches("dropdown"))
                            {
                                addDropdownView(jsonObjectTemp, position);
                            }
                            else if(field_type.matches("radio"))
                            {
                                addRadioView(jsonObjectTemp, position);
                            }
                            else if(field_type.matches("checkbox"))
                            {
                                addCheckboxView(jsonObjectTemp, position);
                            }
                        }
                        catch (Exception e) {e.printStackTrace();}
                        // Incremented outside the try, so a failing field cannot stall the loop.
                        position++;
                    }
                }
                catch (Exception e) { e.printStackTrace(); }

                // Placed after the outer try so the dialog is dismissed even when the response
                // cannot be parsed.
                if(progressDialogObj != null && progressDialogObj.isShowing())
                {
                    progressDialogObj.dismiss();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {
                // No null check is needed, because loadDialog assigns the dialog before the
                // request is sent.
                progressDialogObj.dismiss();
            }
        });
    }

    /**
     * Creates the bold, black, single-line label placed above each input; long titles are cut to
     * one line.
     */
    private TextView myTextView(String value)
    {
        TextView myText = new TextView(mContext);
        try
        {
            myText.setText("" + value);
            myText.setTextColor(Color.BLACK);
            myText.setTextSize(18);
            myText.setTypeface(Typeface.DEFAULT_BOLD);
            myText.setSingleLine(true);
            myText.setPadding(35, 25, 15, 5);
        }
        catch (Exception ex){ex.printStackTrace();}
        return myText;
    }

    /**
     * Adds a one-line free-text input; the same layout and margins are repeated by the other
     * builders.
     */
    private void addTextView(JSONObject jsonObjectTemp, int position)
    {
        try
        {
            TextView tvLabel = myTextView(jsonObjectTemp.optString("title"));
            llRegistration.addView(tvLabel);

            EditText myText = new EditText(mContext);
            myText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_NORMAL);
            myText.setMaxLines(1);
            // The form index becomes the view id, which the submit loop and the date picker rely
            // on to find this view again.
            myText.setId(position);
            myText.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams Layoutparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, so the 50-pixel side insets vary in physical size with
            // screen density.
            Layoutparams.setMargins(50, 0, 50,0);
            myText.setLayoutParams(Layoutparams);

            hasMapRegistrations.put(position, myText);
            llRegistration.addView(myText);
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Adds a multi-line text input for textarea fields.
     */
    private void addTextViewArea(JSONObject jsonObjectTemp, int position)
    {
        try
        {
            TextView tvLabel = myTextView(jsonObjectTemp.optString("title"));
            llRegistration.addView(tvLabel);

            EditText myTextArea = new EditText(mContext);
            myTextArea.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            myTextArea.setSingleLine(false);
            myTextArea.setMaxLines(9);
            myTextArea.setId(position);
            myTextArea.setBackgroundColor(Color.WHITE);
            // The fixed 250-pixel height combined with top-left gravity makes typing start at the
            // top of the box; up to 9 lines are shown.
            LinearLayout.LayoutParams Layoutparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 250);
            Layoutparams.setMargins(50, 0, 50,0);
            myTextArea.setLayoutParams(Layoutparams);
            myTextArea.setGravity(Gravity.TOP | Gravity.LEFT);

            hasMapRegistrations.put(position, myTextArea);
            llRegistration.addView(myTextArea);
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Adds a one-line input with the email keyboard variant; the format is checked only on submit,
     * and only when the field is mandatory.
     */
    private void addEmailView(JSONObject jsonObjectTemp, int position)
    {
        try
        {
            TextView tvLabel = myTextView(jsonObjectTemp.optString("title"));
            llRegistration.addView(tvLabel);

            EditText myText = new EditText(mContext);
            myText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            myText.setMaxLines(1);
            myText.setId(position);

            myText.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams Layoutparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            Layoutparams.setMargins(50, 0, 50,0);
            myText.setLayoutParams(Layoutparams);

            hasMapRegistrations.put(position, myText);
            llRegistration.addView(myText);
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Adds a numeric input for mobile fields.
     */
    private void addNumberView(JSONObject jsonObjectTemp, int position)
    {
        try
        {
            TextView tvLabel = myTextView(jsonObjectTemp.optString("title"));
            llRegistration.addView(tvLabel);
            EditText myText = new EditText(mContext);
            myText.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] FilterArray = new InputFilter[1];
            // The length filter stops input at 10 characters, which pairs with the exact-length
            // check on submit.
            FilterArray[0] = new InputFilter.LengthFilter(10);
            myText.setFilters(FilterArray);
            myText.setMaxLines(1);
            myText.setId(position);
            myText.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams Layoutparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            Layoutparams.setMargins(50, 0, 50,0);
            myText.setLayoutParams(Layoutparams);

            hasMapRegistrations.put(position, myText);
            llRegistration.addView(myText);
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * position is final because the click listener captures it and passes it on as the date
     * picker's tag.
     */
    private void addDateView(JSONObject jsonObjectTemp, final int position)
    {
        try
        {
            TextView tvLabel = myTextView(jsonObjectTemp.optString("title"));
            llRegistration.addView(tvLabel);

            final TextView tvDate = new TextView(mContext);
            tvDate.setText("");
            tvDate.setId(position);
            tvDate.setBackgroundColor(Color.WHITE);
            tvDate.setPadding(15, 15, 15, 15);
            LinearLayout.LayoutParams Layoutparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            Layoutparams.setMargins(50, 0, 50,0);
            // This second padding call replaces the 15-pixel padding set above, giving the date
            // box a taller touch area.
            tvDate.setPadding(15, 35, 15,35);
            tvDate.setLayoutParams(Layoutparams);
            llRegistration.addView(tvDate);
            tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    //the fragment tag carries the id of the view that receives the date
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getFragmentManager(), ""+position);
                }
            });
            hasMapRegistrations.put(position, tvDate);
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Adds a spinner whose options come from the field's options JSON array of option_value and
     * option_label pairs.
     */
    private void addDropdownView(JSONObject jsonObjectTemp, int position)
    {
        try
        {
            TextView tvLabel = myTextView(jsonObjectTemp.optString("title"));
            llRegistration.addView(tvLabel);

            spinnerArray = new ArrayList<>();
            String jsonArrayString = jsonObjectTemp.optString("options");

            JSONArray jArray = new JSONArray(jsonArrayString);

            for(int i = 0; i < jArray.length(); i++)
            {
                JSONObject jsonObject = jArray.getJSONObject(i);
                commonDatabaseHelper myObj = new commonDatabaseHelper();
                myObj.setItem0(jsonObject.getString("option_value"));
                myObj.setItem1(jsonObject.getString("option_label"));
                // The first option starts selected, so a dropdown with at least one option always
                // submits a value even if the user never touches it.
                if(i == 0)
                {
                    myObj.setSelected(true);
                }
                else
                {
                    myObj.setSelected(false);
                }
                spinnerArray.add(myObj);
            }

            Spinner spinner_Options = new  Spinner(mContext);
            spinner_Options.setId(position);
            spinnerAdapter = new SpinnerAdapter_Registrations(staticClass.activityGlobal, spinnerArray);
            spinner_Options.setAdapter(spinnerAdapter);
            spinner_Options.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                {
                    // The position parameter here is the chosen option index, not the form index;
                    // the spinner is found again by its view id so the right adapter's list is
                    // updated.
                    Spinner spinner=(Spinner) findViewById(parentView.getId());
                    spinnerAdapter = (SpinnerAdapter_Registrations) spinner.getAdapter();
                    List<commonDatabaseHelper> data = spinnerAdapter.getItems();
                    for(int i=0;i<data.size();i++)
                    {
                        // Clears every flag before setting the chosen one, so exactly one option
                        // stays selected for the submit loop to find.
                        data.get(i).setSelected(false);
                    }
                    data.get(position).setSelected(true);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parentView)
                {

                }
            });
            spinner_Options.setBackgroundColor(Color.WHITE);
            spinner_Options.setPadding(15, 15, 15, 15);
            LinearLayout.LayoutParams Layoutparams=new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            Layoutparams.setMargins(50, 0, 50, 0);
            spinner_Options.setLayoutParams(Layoutparams);

            llRegistration.addView(spinner_Options);
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Adds a horizontal list of radio options for the field.
     */
    private void addRadioView(JSONObject jsonObjectTemp, int position)
    {
        try
        {
            TextView tvLabel = myTextView(jsonObjectTemp.optString("title"));
            llRegistration.addView(tvLabel);

            RecyclerView recyclerView_Options = new RecyclerView(mContext);
            recyclerView_Options.setId(position);
            hasMapRegistrations.put(position, recyclerView_Options);

            radioArrary = new ArrayList<>();
            String jsonArrayString = jsonObjectTemp.optString("options");
            JSONArray jArray = new JSONArray(jsonArrayString);

            for(int i = 0; i < jArray.length(); i++)
            {
                JSONObject jsonObject = jArray.getJSONObject(i);
                commonDatabaseHelper myObj = new commonDatabaseHelper();
                myObj.setItem0(jsonObject.getString("option_value"));
                myObj.setItem1(jsonObject.getString("option_label"));
                // No radio option starts selected, so a mandatory radio field needs a tap before
                // it passes validation.
                myObj.setSelected(false);
                radioArrary.add(myObj);
            }

            // Options are laid out in one horizontal row, so many options scroll sideways.
            recyclerView_Options.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView_Options.setItemAnimator(new DefaultItemAnimator());
            radioAdapter = new RadioAdapter(radioArrary);
            recyclerView_Options.setAdapter(radioAdapter);
            recyclerView_Options.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams Layoutparams_recyclerView = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            Layoutparams_recyclerView.setMargins(50, 0, 50, 0);
            recyclerView_Options.setLayoutParams(Layoutparams_recyclerView);

            llRegistration.addView(recyclerView_Options);
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Adds a horizontal list of checkbox options; each ticked option is joined into the submitted
     * value.
     */
    private void addCheckboxView(JSONObject jsonObjectTemp, int position)
    {
        try
        {
            TextView tvLabel = myTextView(jsonObjectTemp.optString("title"));
            llRegistration.addView(tvLabel);

            RecyclerView recyclerView_Options = new RecyclerView(mContext);
            recyclerView_Options.setId(position);
            hasMapRegistrations.put(position, recyclerView_Options);

            addOnsItem = new ArrayList<>();
            String jsonArrayString = jsonObjectTemp.optString("options");
            JSONArray jArray = new JSONArray(jsonArrayString);

            for(int i = 0; i < jArray.length(); i++)
            {
                JSONObject jsonObject = jArray.getJSONObject(i);
                commonDatabaseHelper myObj = new commonDatabaseHelper();
                myObj.setItem0(jsonObject.getString("option_value"));
                myObj.setItem1(jsonObject.getString("option_label"));
                myObj.setSelected(false);
                addOnsItem.add(myObj);
            }

            recyclerView_Options.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView_Options.setItemAnimator(new DefaultItemAnimator());
            regAdapter = new CheckBoxAdapter(addOnsItem);
            recyclerView_Options.setAdapter(regAdapter);
            recyclerView_Options.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams Layoutparams_recyclerView=new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            Layoutparams_recyclerView.setMargins(50, 0, 50,0);
            recyclerView_Options.setLayoutParams(Layoutparams_recyclerView);

            llRegistration.addView(recyclerView_Options);
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Posts the collected field array and closes the screen when the server confirms; the dialog
     * opened by the Continue handler is dismissed here.
     */
    public void postRegistration(JSONArray jObjVal)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("association_code", staticClass.association_Key);
        // The array is sent as its JSON text under submitted_json_data, next to the association
        // code.
        params.put("submitted_json_data", ""+jObjVal);

        client.post(staticClass.submit_dynamic_registration_form, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response)
            {
                String infoos= new String(response);
                try
                {
                    JSONObject obj=new JSONObject(infoos);
                    staticClass.print_Log_d("REG_data_121", ""+infoos);

                    // The server's message is shown before the status check, so it appears on both
                    // success and rejection.
                    Toast.makeText(mContext, obj.optString("process_message"), Toast.LENGTH_SHORT).show();
                    // getString throws when process_status is missing; the catch then leaves the
                    // screen open, and the dismissal below still runs.
                    if(obj.getString("process_status").equalsIgnoreCase("yes"))
                    {
                        finish();
                    }
                }
                catch (Exception e) { e.printStackTrace(); }

                if(progressDialogObj != null && progressDialogObj.isShowing())
                {
                    progressDialogObj.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {
                progressDialogObj.dismiss();
            }
        });
    }

    /**
     * Shows a fresh indeterminate spinner dialog; any one already showing is dismissed first, so
     * at most one is visible.
     */
    public void loadDialog()
    {
        if (progressDialogObj != null && progressDialogObj.isShowing())
        {
            progressDialogObj.dismiss();
        }

        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setIndeterminate(true);
        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the user can close it with back while a request is still pending.
        progressDialogObj.setCancelable(true);
        progressDialogObj.show();
    }

    /**
     * Back returns to MainActivity by starting it and finishing this screen, unlike the header
     * arrow, which only finishes.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Date dialog for date fields; its tag is the form index of the TextView that receives the
     * picked date.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // The maximum date is the current moment, so future dates cannot be chosen.
            dpDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return dpDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            String dayVar=""+day;
            // DatePicker months are zero-based, so 1 is added: month index 2 becomes 3, then "03"
            // after padding.
            String monthVar=""+(month+1);

            // Pads single digits so the result is always yyyy-MM-dd; day 5 becomes "05".
            if(dayVar.length()==1)
            {
                dayVar="0"+dayVar;
            }

            if(monthVar.length()==1)
            {
                monthVar="0"+monthVar;
            }
            String date=""+year+"-"+monthVar+"-"+dayVar;

            // The tag string set in addDateView is resolved as an id resource name, in the same
            // way the submit loop resolves indices.
            int Viewid =getResources().getIdentifier(getTag(), "id", getActivity().getPackageName());
            // The view is looked up through staticClass.activityGlobal rather than getActivity(),
            // so that reference must hold the activity that shows the form.
            TextView tv = ((TextView)staticClass.activityGlobal.findViewById(Viewid));
            tv.setText(""+date);
        }
    }
}
