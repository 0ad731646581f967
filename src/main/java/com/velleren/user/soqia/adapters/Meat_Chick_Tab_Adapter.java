/*
 * Backs a tab pager whose fragments and titles are registered in order through addFrag. For any
 * language other than English, both pages and titles are served in reverse. The first registered
 * page then ends up at the last position, matching right-to-left reading.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class Meat_Chick_Tab_Adapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    Context mcontext;
    SharedPreferences preferences;
    String restoredText;


    public Meat_Chick_Tab_Adapter(FragmentManager fm, Context context) {
        super(fm);
        mcontext = context;
        preferences = mcontext.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // The language is read once here, so a later language change needs a new adapter.
        restoredText = preferences.getString("lang", "");
    }


    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
      if(restoredText.equals("en")){
          return mFragmentList.get(position);
      }else{
          // Mirrors the index, e.g. with 3 fragments position 0 returns index 2 and position 2
          // returns index 0.
          return mFragmentList.get(mFragmentList.size()-1 -position);

      }
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Fragments and titles are appended together, keeping the two lists the same length so one
     * index serves both.
     */
    public void addFrag( Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(restoredText.equals("en")){
            return mFragmentTitleList.get(position);
        }else{
            // Uses the fragment list's size for the mirrored title index, which matches the title
            // list's size because addFrag fills both.
            return mFragmentTitleList.get(mFragmentList.size()-1 -position);
        }
    }
}
