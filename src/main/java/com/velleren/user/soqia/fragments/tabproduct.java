/*
 * Shows products grouped into swipeable tabs, with one Products page per entry of the static list
 * home2.sub, plus toolbar setup and two toggle buttons. setupViewPager builds a fresh adapter in
 * which each page carries one entry's id under the "product" key, inserting the entries in reverse
 * order; the TabLayout is linked to the pager right after. v1 and v2 set the static list field to
 * 0 or 1, swap their tints, rebuild the pager and then select the starting tab again. filter2
 * replaces the activity container with filterFragment and adds it to the back stack. The tabs are
 * read from home2.sub when the pager is built, so that list must be filled before this view is
 * created for any tab to appear.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.adapters.Meat_Chick_Tab_Adapter;
import com.google.android.material.tabs.TabLayout;

public class tabproduct extends Fragment {
    Context context;
    AppCompatActivity activity1;
    TabLayout tabLayout;
    Typeface m_typeFace;
    Toolbar mToolbar;
    TextView title;
    /**
     * This field is static and public, so its value outlives this fragment. v1 sets it to 0 and v2
     * sets it to 1.
     */
    public static int list;
    SharedPreferences preferences;
    String restoredText;
    ViewPager vpPager;
    Meat_Chick_Tab_Adapter meat_chick_tab_adapter;
    FragmentManager fragmentManager;
    ImageView back;
    ImageView filter2;
    View view;
    ImageView v1,v2;
    int flag;
    int position = 0;
    ImageView comment;

    public static tabproduct newInstance(String param1, String param2) {
        tabproduct fragment = new tabproduct();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_tabproduct, container, false);
        init();
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(),  "fonts/Roboto-Regular.ttf");
        }
        else  {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        mToolbar=activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.product));
        title.setTypeface(m_typeFace);
        comment=mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        RelativeLayout bar= activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity)activity1).select_icon("home");
        back=mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        vpPager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tabDots);
        // setupViewPager also sets the tab mode on tabLayout, so tabLayout must be looked up
        // before this call.
        setupViewPager(vpPager);
        tabLayout.setupWithViewPager(vpPager);
        // Forcing left-to-right keeps tab index 0 on the left even in a right-to-left locale, so
        // the user sees the reversed insertion order as built.
        tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // The tabs hold home2.sub in reverse, so entry i sits at tab size-1-i. For "ar", tab
        // size-1-position is chosen, which holds entry position: with 5 entries and position 0
        // that is tab 4, entry 0. Other languages select tab position directly, which holds entry
        // size-1-position.
        if (home2.sub!=null&&home2.sub.size()>0){
            if (restoredText.equals("ar")){
                tabLayout.getTabAt(home2.sub.size()-1- position).select();
            }
            else {
                tabLayout.getTabAt(position).select();
            }
        }
        // On selection the listener only selects the same tab again. Unselect and reselect do
        // nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.select();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        filter2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                filterFragment followers_fragment = new filterFragment();
                Bundle bundle = new Bundle();
                followers_fragment.setArguments(bundle);
                // Using replace with addToBackStack lets Back return to this tab screen.
                fragmentManager.beginTransaction().replace(R.id.container, followers_fragment).addToBackStack(null).commit();

            }
        });
        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When home2.sub is null, the tints and list stay unchanged and the pager is not
                // rebuilt.
                if (home2.sub!=null){
                    v1.setBackgroundTintList(getResources().getColorStateList(R.color.black));
                    v2.setBackgroundTintList(getResources().getColorStateList(R.color.grey));
                    list=0;
                    // Rebuilding creates a new adapter and new Products pages, and
                    // setupWithViewPager must follow it to recreate the tabs. That reset moves the
                    // selection, so the starting tab is selected again below.
                    setupViewPager(vpPager);
                    tabLayout.setupWithViewPager(vpPager);
                    tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
                if (home2.sub!=null&&home2.sub.size()>0){
                    if (restoredText.equals("ar")){
                        tabLayout.getTabAt(home2.sub.size()-1- position).select();
                    }
                    else {
                        tabLayout.getTabAt(position).select();
                    }
                }


            }
        });
        v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (home2.sub!=null) {
                    v2.setBackgroundTintList(getResources().getColorStateList(R.color.black));
                    v1.setBackgroundTintList(getResources().getColorStateList(R.color.grey));
                    // This mirrors v1: list becomes 1, v2 is tinted black and v1 grey.
                    list = 1;
                    setupViewPager(vpPager);
                    tabLayout.setupWithViewPager(vpPager);
                    tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
                if (home2.sub!=null&&home2.sub.size()>0){
                    if (restoredText.equals("ar")){
                        tabLayout.getTabAt(home2.sub.size()-1- position).select();
                    }
                    else {
                        tabLayout.getTabAt(position).select();
                    }
                }
            }
        });
        return view;
    }

    private void setupViewPager(ViewPager viewPager) {

        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        meat_chick_tab_adapter = new Meat_Chick_Tab_Adapter(getChildFragmentManager(),context);
        int length2= 0;
        // Both branches compute the same length, so flag does not change the tab count. length2
        // stays 0 when home2.sub is null or empty, which gives no pages.
        if (flag==1) {
            if (home2.sub!=null&&home2.sub.size() > 0)
                length2 = home2.sub.size();

        } else {
            if (home2.sub!=null&&home2.sub.size() > 0)
                length2 = home2.sub.size();

        }
        // Fewer than 4 tabs share the width in fixed mode, and from 4 up the strip scrolls: 3
        // entries give fixed tabs, 4 give scrollable ones.
        if (length2<4){
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

            System.out.println(length2+"jdjdjdj");
            // tabs are added in reverse order
            for (int x=length2-1;x>-1;x--){
                Products frag = new Products();
                Bundle bundle=new Bundle();
                bundle.putString("product",home2.sub.get(x).getId());
                frag.setArguments(bundle);
                meat_chick_tab_adapter.addFrag(frag,home2.sub.get(x).getName());
            }

        viewPager.setAdapter(meat_chick_tab_adapter);
    }

    private void  init(){
        activity1 = (AppCompatActivity)getActivity();
        context = getContext();
        v1=view.findViewById(R.id.v1);
        v2=view.findViewById(R.id.v2);
        filter2=view.findViewById(R.id.filter2);
        fragmentManager=activity1.getSupportFragmentManager();
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText= preferences.getString("lang", "");
    }

}
