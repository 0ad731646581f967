/*
 * Shows a group of sort options and, when confirmed, opens Products. onCreateView inflates the
 * layout and calls init to bind the radio group and button and to get the activity's fragment
 * manager. It then restyles the host toolbar and bottom bar. The radio group listener turns the
 * checked button's position into the static sort_ID. The sort button sets
 * filterFragment.FILTER_Flag to "1" and replaces the container with Products, passing flag "1".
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.network.ConnectionDetection;

public class SortFragment extends Fragment {
    public SortFragment() {
    }

    /* instance */
    AppCompatActivity activity1;
    ConnectionDetection connectionDetection;
    View view;
    RadioGroup i1;
    TextView title;
    ImageView back, comment;
    Toolbar mToolbar;
    FragmentManager fragmentManager;
    Button sort;
    Context context;
    SharedPreferences preferences;
    String restoredText;
    Typeface m_typeFace;

    /* string */
    public static String sort_ID = "0";


    public static SortFragment newInstance(String param1, String param2) {
        SortFragment fragment = new SortFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sort, container, false);
        init();
        // Reads the preference again with "ar" as the default, replacing the value init read with
        // a "" default; either way only "en" selects Roboto.
        preferences = activity1.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "ar");
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.sort));
        title.setTypeface(m_typeFace);
        final RelativeLayout bottom = activity1.findViewById(R.id.bar);
        bottom.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("home");

        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        i1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The position is the child index of the checked view, counting every child of the
                // group; for example the third child gives index 2 and sort_ID "3". If the check
                // is cleared, the id is -1, no view is found, the index is -1 and sort_ID becomes
                // "0".
                int position = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
                System.out.println("position" + position);
                sort_ID = String.valueOf(position + 1);
                System.out.println("sort_ID" + sort_ID);

            }
        });


        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterFragment.FILTER_Flag = "1";
                Fragment fragment = new Products();
                Bundle bundle = new Bundle();
                // The bundle carries just the flag; the chosen order stays in the static sort_ID.
                bundle.putString("flag", "1");
                fragment.setArguments(bundle);
                // Uses the fragment manager taken from the activity in init; the back stack entry
                // lets the back action return here.
                fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });
        return view;

    }

    /**
     * Must run after inflation because it finds the button and the radio group inside view.
     */
    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        sort = view.findViewById(R.id.sort);
        i1 = view.findViewById(R.id.i1);
        fragmentManager = activity1.getSupportFragmentManager();
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
