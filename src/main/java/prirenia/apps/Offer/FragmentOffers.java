/*
 * Shows a searchable list of offers for one category. The category string travels in the
 * fragment's arguments; onViewCreated reads it, loads that category's rows from the database
 * helper and shows them in a RecyclerView through a PrivilegesAdapterNew. A text watcher on the
 * search box filters the current adapter, or, when the box is emptied, rebuilds an adapter over
 * the full loaded list. The watcher relies on the adapter, list and data fields that onViewCreated
 * sets.
 */
package prirenia.apps.Offer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;

public class FragmentOffers extends Fragment {

    AlmaDbHelper mDBHelper;
    private ProgressDialog mProgressDialog;
    /**
     * Screen sizes copied from staticClass and used to size the search bar as percentages of the
     * screen.
     */
    public int getDeviceHeight, getDeviceWidth;
    String thisCategory;


    LinearLayout SearchDirectory;
    EditText Search_edt;
    RecyclerView expand_list;
    PrivilegesAdapterNew privilegesAdapter;
    ArrayList<String> Category_List = new ArrayList<>();
    /**
     * Rows loaded for this category; the search watcher reuses them to restore the unfiltered
     * list.
     */
    ArrayList<PrivilegesModel> PreviligesData = new ArrayList<PrivilegesModel>();
    ArrayList<String> myPreId = new ArrayList<String>();
    ArrayList<String> wholeId = new ArrayList<>();
    ArrayList<String> serverId = new ArrayList<String>();

    // newInstance constructor for creating fragment with arguments
    public static FragmentOffers newInstance(String category) {
        FragmentOffers fragmentfirst = new FragmentOffers();
        Bundle args = new Bundle();
        // Stored under the same key that get_thisCategory reads, so the category survives fragment
        // recreation along with the arguments.
        args.putString("thisCategory", category);
        fragmentfirst.setArguments(args);
        return fragmentfirst;
    }

    public String get_thisCategory() {
        return getArguments().getString("thisCategory");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_offers, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Any exception during setup is printed and the remaining steps are skipped, so the view
        // may be left partly configured.
        try {
            // get DB Object
            mDBHelper = new AlmaDbHelper(getActivity());
            // get device height and width
            getDeviceHeight = staticClass.deviceHeight;
            getDeviceWidth = staticClass.deviceWidth;
            // get Views
            SearchDirectory = (LinearLayout) view.findViewById(R.id.SearchPriv);
            expand_list = (RecyclerView) view.findViewById(R.id.list_hotels);
            // apply Layout chages
            SearchDirectory.getLayoutParams().height = (getDeviceHeight * 5) / 100;
            SearchDirectory.setPadding((getDeviceWidth * 2) / 100, 0, (getDeviceWidth * 2) / 100, 0);
            // initialize Adapter
            privilegesAdapter = new PrivilegesAdapterNew();
            Search_edt = (EditText) view.findViewById(R.id.Search_edt);
            Search_edt.addTextChangedListener(mSearchTw);
            expand_list.setLayoutManager(new LinearLayoutManager(getActivity()));
            expand_list.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
            Category_List.clear();
            Category_List.add("Others");
            PreviligesData = mDBHelper.getOfferListData(get_thisCategory());
            staticClass.print_Log_d("thisCategory", get_thisCategory());
            privilegesAdapter = new PrivilegesAdapterNew(getActivity(), PreviligesData);
            privilegesAdapter.notifyDataSetChanged();
            expand_list.setAdapter(privilegesAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final TextWatcher mSearchTw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Non-empty text is handed to the current adapter's filter.
                if (s.length() > 0) {
                    privilegesAdapter.getFilter().filter(s);
                } else {
                    // Empty text builds a new adapter over the full data instead of filtering with
                    // an empty string, which brings every loaded row back.
                    privilegesAdapter = new PrivilegesAdapterNew(getActivity(), PreviligesData);
                    privilegesAdapter.notifyDataSetChanged();
                    expand_list.setAdapter(privilegesAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
