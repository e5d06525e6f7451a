/*
 * Shows the detail rows of one info entry, chosen by the "INFO_SR_NO" string extra. onCreate
 * colors the header bar from staticClass.headerColorCode and loads rows through
 * AlmaDbHelper.getInfoDetails. It then sets the caption and hands the rows to InfoDetailsAdapter.
 * A SQLException from the query is printed and leaves the list empty, and the helper is closed in
 * finally either way. Any other exception during setup is printed and stops the remaining setup
 * steps.
 */
package prirenia.apps.Activity;

import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prirenia.apps.Adapter.InfoDetailsAdapter;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;
import prirenia.apps.model.AboutData;

import java.util.ArrayList;

public class AboutDetailsActivity extends BaseActivity{
    Button back;
    ImageView msgCall;
    ListView infoDetailList;
    InfoDetailsAdapter adapter;
    TextView header;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutdetail_page);
       try {
        RelativeLayout Rlheader = (RelativeLayout)findViewById(R.id.rlHeaderView);
        // Color.parseColor throws IllegalArgumentException on a malformed code, so the outer catch
        // would skip the list, adapter and back-button setup.
        Rlheader.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));

        infoDetailList = (ListView)findViewById(R.id.infolist);
      header=(TextView)findViewById(R.id.tvCaption);
      header.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      header.setPadding(40, 0, 0, 0);
        String  infoSrNo =null;
        // Without extras, infoSrNo stays null and is passed to getInfoDetails as is.
        Bundle bundle = getIntent().getExtras();
        if(bundle !=null) {
            infoSrNo = bundle.getString("INFO_SR_NO");
        }
        ArrayList<AboutData> aboutList = new ArrayList<AboutData>();
        AlmaDbHelper dbHelper = new AlmaDbHelper(AboutDetailsActivity.this);
        try {

            aboutList.addAll(dbHelper.getInfoDetails(infoSrNo));
            // title comes from the first detail row, if any
            if (!aboutList.isEmpty()) {
                String tital=aboutList.get(0).getButtonText();
                header.setText(tital.toString());
            }

        } catch (SQLException e) {

            e.printStackTrace();
        }
        finally{
            // Closing here runs even after a failed query, and the rows are already copied into
            // aboutList before the adapter uses them.
            dbHelper.close();
        }

        adapter = new InfoDetailsAdapter(AboutDetailsActivity.this);adapter.add(aboutList);
        infoDetailList.setAdapter(adapter);


        ImageView back=(ImageView)findViewById(R.id.ivBack);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        }catch(Exception e){e.printStackTrace();}
    }

    @Override
    public void onBackPressed() {
        // finish() closes the screen directly rather than calling the superclass onBackPressed.
        finish();

    }
}
