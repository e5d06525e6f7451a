/*
 * Shows a two-tab pager under a header whose caption comes from the shared header text.
 * setupViewPager registers the pages through the adapter's addFrag. addFrag keeps a fragment list
 * and a parallel list of title/value holders at the same indexes. The adapter reads tab titles and
 * per-page argument values from the holders, and setupWithViewPager turns those titles into tab
 * labels.
 */
package prirenia.apps.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.Fragments.FragmentOne;
import prirenia.apps.Fragments.FragmentTwo;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.List;

public class RestaurantMenuActivity extends BaseActivity {

    Context mContext;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_menu);
        try {
            mContext = this;

            RelativeLayout rlHeaderView = findViewById(R.id.rlHeaderView);
            rlHeaderView.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            ImageView ivBack = findViewById(R.id.ivBack);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            TextView tvCaption = findViewById(R.id.tvCaption);
            tvCaption.setText(staticClass.headerText);
            tvCaption.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvCaption.setPadding(40, 0, 0, 0);

            viewPager = findViewById(R.id.viewpagerRestaurant);
            // The adapter must be set before setupWithViewPager, so that the tabs are built from
            // its page titles.
            setupViewPager(viewPager);
            tabLayout = findViewById(R.id.tabsRestaurant);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Page 0 gets title "ONE" and value "1"; page 1 gets "TWO" and "22".
        adapter.addFrag(new FragmentOne(), "ONE", "1");
        adapter.addFrag(new FragmentTwo(), "TWO", "22");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        /**
         * Each holder keeps the page title in item0 and the value passed to the page in item1.
         */
        private final List<commonDatabaseHelper> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * FragmentPagerAdapter calls this only for a page the FragmentManager does not already
         * hold. For pos 1 the "myValue" argument is "22".
         */
        @Override
        public Fragment getItem(int pos) {
            // every page is a FragmentOne fed with the page's item value
            Fragment fragment = new FragmentOne();
            Bundle bundle = new Bundle();
            bundle.putString("myValue", mFragmentTitleList.get(pos).getItem1());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // The count comes from the fragment list. addFrag appends to both lists together, so
            // any pos below this count is also valid in the title list.
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title, String itemVal) {
            mFragmentList.add(fragment);
            commonDatabaseHelper obj = new commonDatabaseHelper();
            obj.setItem0(title);
            obj.setItem1(itemVal);
            mFragmentTitleList.add(obj);
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            // The tab label is the holder's item0; pos 0 gives "ONE".
            return mFragmentTitleList.get(pos).getItem0();
        }
    }

}
