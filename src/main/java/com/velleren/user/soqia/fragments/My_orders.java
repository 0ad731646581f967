/*
 * Builds the orders screen: a two-tab pager whose pages are a Current_orders fragment and a
 * Past_orders fragment, each given the order type that newInstance stored. onCreateView first
 * calls init to read the saved language. It then picks a font from that language and adjusts the
 * activity's shared toolbar and bottom bar. Last, it builds the pager and links the tab strip to
 * it. The language also decides which tab starts selected.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.velleren.user.soqia.network.ConnectionDetection;
import com.google.android.material.tabs.TabLayout;

public class My_orders extends Fragment {
    View view;
    Toolbar mToolbar;
    FragmentManager fragmentManager;
    String restoredText;
    SharedPreferences preferences;
    Typeface m_typeFace;
    ConnectionDetection connectionDetection;
    Context context;
    AppCompatActivity activity1;
    ImageView back;
    ImageView comment;

    String type;
    String flag;
    TextView title;
    ProgressBar progressBar;
    Meat_Chick_Tab_Adapter meat_chick_tab_adapter;

    /**
     * Only the order type goes into the arguments, under the same key that onCreate reads back. A
     * fragment built with the plain constructor leaves type null, and that null is passed on to
     * both tabs.
     */
    public static My_orders newInstance(String flag, String type) {
        My_orders fragment = new My_orders();
        Bundle bundle = new Bundle();
        bundle.putString("order_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments are kept when the system re-creates the fragment, so reading type
        // here restores it after such a rebuild too.
        if (getArguments() != null) {
            type= getArguments().getString("order_type");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_my_orders, container, false);

        // init must run first because it fills activity1, context and restoredText, and every step
        // below dereferences them.
        init();

        // Any saved language other than "en" takes the Tajawal font, and so does the default when
        // no language was saved.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(),  "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        // The toolbar, title, comment and back views belong to the host activity, not to the
        // layout inflated above. These calls therefore change the activity's shared toolbar.
        mToolbar = activity1.findViewById(R.id.toolbar);

        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.orders));
        title.setTypeface(m_typeFace);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("orders");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        // The pager's pages are nested inside this fragment, so they are managed by the child
        // fragment manager and live and die with this fragment.
        fragmentManager = getChildFragmentManager();

        // flag is cleared before setupViewPager, so both tab fragments receive a null flag in
        // their arguments.
        flag=null;
        final ViewPager viewPager = view.findViewById(R.id.pager);
        setupViewPager(viewPager);

        final TabLayout tabLayout = view.findViewById(R.id.tabDots);
        tabLayout.setupWithViewPager(viewPager);

        // Both branches keep left-to-right layout and differ only in the starting tab: index 0 for
        // "en" and index 1 for every other language.
        if(restoredText.equals("en")) {
            tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tabLayout.getTabAt(0).select();
        }else
        {
            tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tabLayout.getTabAt(1).select();

        }

        // The listener only re-selects the tab it is given. Page switching is already handled by
        // setupWithViewPager, which links tab clicks and swipes in both directions.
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
        return view;
    }

    private void init() {

        activity1 = (AppCompatActivity) getActivity();
        context = getContext();

        connectionDetection = new ConnectionDetection(context);

        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);


    }


    /**
     * Fills a new adapter with both tab fragments and attaches it to the pager. The loop counts t
     * = 2, 1, 0. The t == 2 pass adds nothing, t == 1 adds Current_orders and t == 0 adds
     * Past_orders, so current orders are added before past ones. Each child gets its own Bundle
     * carrying flag and type.
     */
    private void setupViewPager(ViewPager viewPager) {
        meat_chick_tab_adapter = new Meat_Chick_Tab_Adapter(fragmentManager, context);

        LayoutInflater inflater =
                (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for(int t=2;t>-1;t--) {
            if (t == 1) {
                Current_orders demo = new Current_orders();
                Bundle bundle = new Bundle();
                bundle.putString("flag",flag);
                bundle.putString("order_type",type);
                demo.setArguments(bundle);
                meat_chick_tab_adapter.addFrag(demo, context.getResources().getString(R.string.current_orders));
            }
            if (t == 0) {
            Past_orders past_orders=new Past_orders();
            Bundle bundle = new Bundle();
            bundle.putString("flag",flag);
            bundle.putString("order_type",type);
            past_orders.setArguments(bundle);
                meat_chick_tab_adapter.addFrag(past_orders,context.getResources().getString(R.string.last_orders));


            }

        }
        // The adapter is attached only after both addFrag calls, so the pager, and through
        // setupWithViewPager the tab strip, see both pages from the start.
        viewPager.setAdapter(meat_chick_tab_adapter);

    }

}
