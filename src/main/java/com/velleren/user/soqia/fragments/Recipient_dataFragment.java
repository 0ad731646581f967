/*
 * Collects recipient details for an order and forwards them, together with the order context it
 * received, to Confirm_orderFragment. onCreateView inflates the layout and calls init to bind
 * widgets and read the language preference. It then restyles the host activity's shared toolbar
 * and bottom bar and copies the incoming argument keys into fields. The two radio buttons store a
 * type code in mw_type. The continue button gathers the text fields and mw_type with the stored
 * argument fields into a new bundle, then replaces the container fragment. init has to run after
 * inflation because it looks up widgets inside view.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.network.ConnectionDetection;

public class Recipient_dataFragment extends Fragment {
    public Recipient_dataFragment() {
    }


    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     * The parameters are not used.
     *
     * @return A new instance of fragment Recipient_dataFragment.
     */
    public static Recipient_dataFragment newInstance(String param1, String param2) {
        Recipient_dataFragment fragment = new Recipient_dataFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /* widget */
    EditText nameEt, mobileEt, noteET;
    Button continu;

    /* strings */
    String name, mobiel, note, mw_type, cart_id, company_id, type,mosq_id,lat,loong,mname;

    /* instance */
    ImageView image, back, comment;
    Typeface m_typeFace;
    View view;
    Toolbar mToolbar;
    TextView title;
    AppCompatActivity activity1;
    Context context;
    ConnectionDetection connectionDetection;
    RadioButton type_w, type_m;
    SharedPreferences preferences;
    String restoredText;
    FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_recipient_data, container, false);

        init();

        // restoredText is set in init, where the "lang" preference defaults to "ar"; any value
        // other than "en" selects the Tajawal fonts.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
            // This second assignment replaces the one above, so outside English the title is drawn
            // in Tajawal-Bold.
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Bold.ttf");
        }
        // The toolbar, title, back and comment views belong to the host activity, so the shared
        // chrome is reset for this screen each time this view is created.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.recipient_data));
        title.setTypeface(m_typeFace);
        final RelativeLayout bottom = activity1.findViewById(R.id.bar);
        bottom.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("none");

        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);

        // order, company_id and type are copied only when present; a missing key leaves the field
        // at its earlier value, which is null for a fresh fragment.
        if (getArguments().getString("order") != null) {
            cart_id = getArguments().getString("order");
        }
        if (getArguments().getString("company_id") != null) {
            company_id = getArguments().getString("company_id");

        }
        if (getArguments().getString("type") != null) {
            type = getArguments().getString("type");

        }
        // These four keys are copied as they are, so a missing key stores null, and that null is
        // later forwarded unchanged.
        if (getArguments() != null) {
            mosq_id = (getArguments().getString("id"));
            lat = (getArguments().getString("lat"));
            loong= (getArguments().getString("loong"));
            mname= (getArguments().getString("mname"));


        }
        continu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Confirm_orderFragment();
                Bundle bundle = new Bundle();
                // An empty or whitespace-only field is left out of the bundle, so
                // Confirm_orderFragment finds no key for it; for example "   " trims to "" and is
                // skipped.
                if ((nameEt.getText().toString().trim() == null) || nameEt.getText().toString().trim().equals("")) {

                } else {
                    name = nameEt.getText().toString().trim();
                    System.out.println("name" + name);

                    bundle.putString("name", name);
                }

                // A filled field is trimmed before it is stored, so " 0500 " is passed on as
                // "0500".
                if ((mobileEt.getText().toString().trim() == null) || mobileEt.getText().toString().trim().equals("")) {

                } else {
                    mobiel = mobileEt.getText().toString().trim();
                    System.out.println("mobiel" + mobiel);

                    bundle.putString("mobiel", mobiel);
                }

                if ((noteET.getText().toString().trim() == null) || noteET.getText().toString().trim().equals("")) {

                } else {
                    note = noteET.getText().toString().trim();
                    System.out.println("note" + note);
                    bundle.putString("note", note);

                }
                // mw_type stays null until one of the type radio buttons is clicked; while it is
                // null the key is omitted.
                if ((mw_type == null) || (mw_type.equals(""))) {

                } else {

                    System.out.println("mw_type" + mw_type);
                    bundle.putString("mw_type", mw_type);

                }

                // The received context is passed on unchanged, null values included, so the next
                // screen gets the same order, place and coordinates.
                bundle.putString("order", cart_id);
                bundle.putString("type", type);
                bundle.putString("company_id", company_id);
                bundle.putString("id", mosq_id);
                bundle.putString("lat", lat);
                bundle.putString("loong", loong);
                bundle.putString("mname", mname);

                fragment.setArguments(bundle);
                // Adding the transaction to the back stack lets the back action return to this
                // form with its fields.
                activity1.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();

            }
        });

        type_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking type_w stores code "2"; the value stays in the field until type_m is
                // clicked.
                mw_type = "2";

            }
        });
        type_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking type_m stores code "1", replacing any earlier "2".
                mw_type = "1";

            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * Binds widgets from view, so it must be called after inflation. It also reads the "lang"
     * preference from the "pref" file.
     */
    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        image = view.findViewById(R.id.image);
        nameEt = view.findViewById(R.id.nameEt);
        mobileEt = view.findViewById(R.id.mobileEt);
        noteET = view.findViewById(R.id.noteET);
        continu = view.findViewById(R.id.continu);
        type_m = view.findViewById(R.id.type_m);
        type_w = view.findViewById(R.id.type_w);
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "ar");

    }

}
