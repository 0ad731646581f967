/*
 * Lets the user pick one of two options, map or management, and sends the order on to the matching
 * next screen. onCreate copies order, company_id and type from the arguments. onCreateView
 * inflates the layout and calls init, then restyles the host toolbar and bottom bar and wires the
 * radio buttons and the continue button. The radio listeners record the choice in the static
 * flagmap. The continue listener reads flagmap and opens either Map2 with the order context, or
 * Confirm_orderFragment with fixed zero location values and the management label.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.network.ConnectionDetection;

public class SelectDonateFragment extends Fragment {


    public SelectDonateFragment() {
        // Required empty public constructor
    }


    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     * The parameters are not used.
     *
     * @return A new instance of fragment SelectDonateFragment.
     */
    public static SelectDonateFragment newInstance(String param1, String param2) {
        SelectDonateFragment fragment = new SelectDonateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /*   widget  */
    RadioButton map, mangment;
    Button continu;

    /* instance */
    AppCompatActivity activity1;
    ConnectionDetection connectionDetection;

    /* instance  */
    Typeface m_typeFace;
    View view;
    Toolbar mToolbar;
    TextView title;
    Context context;
    ImageView back, comment;

    SharedPreferences preferences;
    String restoredText;
    /* strings */
    String cart_id, company_id, type;

    /**
     * Static, so the choice is shared by every instance and outlives a recreated fragment. It
     * starts false, so pressing continue before any choice takes the Confirm_orderFragment path.
     */
    public static boolean flagmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once in onCreate, so their values stay in the fields when the view is
        // recreated.
        if (getArguments() != null) {
            cart_id = getArguments().getString("order");
            company_id = getArguments().getString("company_id");
            type = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_select_donate, container, false);
        init();
        // restoredText defaults to "" in init, so a missing preference selects the Tajawal font,
        // as any non-English value does.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);

        title.setText(activity1.getResources().getString(R.string.about));
        title.setTypeface(m_typeFace);
        final RelativeLayout bottom = activity1.findViewById(R.id.bar);
        bottom.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("none");

        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking the other button by hand keeps at most one option checked, and
                // flagmap mirrors the button just clicked.
                mangment.setChecked(false);
                flagmap = true;

            }
        });
        mangment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setChecked(false);
                flagmap = false;
            }
        });
        continu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // flagmap is true after a click on map; Map2 then receives just order, type and
                // company_id.
                if (flagmap) {

                    Fragment fragment = new Map2();
                    Bundle bundle = new Bundle();
                    bundle.putString("order", cart_id);
                    bundle.putString("type", type);
                    bundle.putString("company_id", company_id);
                    fragment.setArguments(bundle);

                    activity1.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
                } else {
                    Fragment fragment = new Confirm_orderFragment();
                    Bundle bundle = new Bundle();
                    fragment.setArguments(bundle);
                    bundle.putString("order", cart_id);
                    bundle.putString("type", type);
                    bundle.putString("company_id", company_id);
                    // With the management choice the place is fixed: id "0", coordinates "0" and
                    // "0", and the localized management string as the name. These are the same
                    // keys that Recipient_dataFragment forwards.
                    bundle.putString("id", "0");
                    bundle.putString("mname", getResources().getString(R.string.management));
                    bundle.putString("lat", "0");
                    bundle.putString("loong", "0");

                    activity1.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
                }
            }
        });
        return view;
    }

    /**
     * Must run after inflation, since it looks up the radio buttons and the continue button inside
     * view.
     */
    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");

        map = view.findViewById(R.id.map);
        mangment = view.findViewById(R.id.mangment);
        continu = view.findViewById(R.id.continu);

    }
}
