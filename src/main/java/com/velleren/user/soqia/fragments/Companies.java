/*
 * Shows either a list of companies or a list of commercial projects fetched from the server, with
 * a type-ahead search over their names. The type argument given to newInstance picks the list: "1"
 * or "3" shows the companies in cats, and "2" shows the projects. onCreateView calls init to bind
 * views and read the saved language, sets up the host activity's toolbar, then starts
 * get_companies, whose asynchronous callback fills the lists, the recycler and the dropdown names.
 * Typing rebuilds the dropdown from the active list. The Done key, the search icon, or a pick
 * reported through get_id each run search_action, which narrows the recycler to matching entries.
 */
package com.velleren.user.soqia.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Get_id;
import com.velleren.user.soqia.Pojos.Company_response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.adapters.AutocompleteCustomArrayAdapter;
import com.velleren.user.soqia.adapters.Companies_Adapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Companies extends Fragment implements Get_id {
    View view;
    RecyclerView recycler;
    /**
     * cats holds companies and projects holds commercial projects. Both start empty and are
     * replaced by the server's lists on a successful fetch; projects is created in the
     * constructor, cats in init.
     */
    ArrayList<Company_response.Company_Model> cats,projects;
    TextView message,title;
    ConnectionDetection connectionDetection;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    ProgressBar progressBar;
    String restoredText;
    Context context;
    /**
     * Stays empty until onCreate reads the argument; with any value other than "1", "2" or "3",
     * neither get_companies nor search_action fills the recycler.
     */
    String type="";
    public Companies() {
        // Required empty public constructor
        projects = new ArrayList<>();

    }

    /**
     * names holds the strings shown in the dropdown and suggest the matching models, filled side
     * by side while typing and rebuilt by search_action.
     */
    ArrayList<String> names;
    AutoCompleteTextView search_tat;
    ImageView search_icon;
    ArrayList<Company_response.Company_Model> suggest;
    /**
     * The value is stored under the "type" key that onCreate reads back.
     */
    public static Companies newInstance(String type) {
        Companies fragment = new Companies();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putString("type", type);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type keeps its default empty string.
        if (getArguments() != null) {
            type = getArguments().getString("type");

        }
    }
    AutocompleteCustomArrayAdapter adapter;
    SharedPreferences preferences;
    Toolbar mToolbar;
    ImageView back,comment;
    Typeface m_typeFace;
    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_companies, container, false);
        // init must run first, because restoredText, context, search_tat and the other views used
        // below are assigned there.
        init();
        // Any language other than "en", including the empty default when nothing is saved, gets
        // the Tajawal font.
        if(restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        }else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");

        }
        // The toolbar, title, comment and back views come from the host activity's layout, not
        // this fragment's view. This screen hides comment and shows back and bar.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setTypeface(m_typeFace);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        // The host must be MainActivity, otherwise this cast throws ClassCastException.
        MainActivity mainActivity = (MainActivity) activity1;
        mainActivity.select_icon("home");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        // The fetch is asynchronous. The listeners below are attached before any data arrives, so
        // suggestions until then come from empty lists.
        get_companies();
        search_tat.setText("");
        // With a threshold of 1, the widget's own filtering starts after the first typed
        // character.
        search_tat.setThreshold(1);
        search_tat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action runs the search; other actions return false so the system
                // still handles them.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    search_action();
                    handled = true;
                }
                Log.i("AutoCompleteTextView", "Evento onEditorAction ... " + actionId);
                return handled;
            }
        });
        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_action();
            }
        });
        search_tat.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



                Log.d("jjjjjj",String.valueOf(count)+s);

                // Under "2" the list on screen holds projects, so the suggestions come from them.
                ArrayList<Company_response.Company_Model> list = type.equals("2") ? projects : cats;
                // Matching is a case-insensitive substring test: typing "ma" matches "Al Manar"
                // because "al manar" contains "ma".
                if(s.length()>0){
                    names.clear();
                    suggest.clear();
                    for(int i = 0;i<list.size();i++){
                        if(list.get(i).getCompany_name().toLowerCase().contains(s.toString().toLowerCase())){
                            suggest.add(list.get(i));
                            names.add(list.get(i).getCompany_name());
                            Log.d("jjjjjj",String.valueOf(count)+s);
                        }
                        // A fresh adapter is set and the dropdown shown whenever at least one
                        // match has been found. If nothing matches, the previous adapter stays on
                        // the field.
                        if (names.size()>0) {
                            adapter = new AutocompleteCustomArrayAdapter(context,
                                    R.layout.dropdown_item, names, search_tat, Companies.this);
                            search_tat.setAdapter(adapter);
                            search_tat.showDropDown();



                        }
                    }
                }else {
                    // Cleared text lists every entry of the active list, so the dropdown works as
                    // a full picker.
                    names.clear();
                    suggest.clear();
                    for(int i = 0;i<list.size();i++){
                        suggest.add(list.get(i));
                        names.add(list.get(i).getCompany_name());
                    }
                    adapter = new AutocompleteCustomArrayAdapter(context,
                            R.layout.dropdown_item, names, search_tat, Companies.this);
                    search_tat.setAdapter(adapter);
                    search_tat.showDropDown();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        search_tat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field reopens the dropdown with its current adapter.
                search_tat.showDropDown();

            }
        });
        return view;
    }
    /**
     * Filters the active list by the text now in the field and shows the matches in the recycler,
     * or the message view when there are none.
     */
    public void search_action() {
        suggest.clear();
        // Types "1" and "3" search the companies and "2" the projects; any other type leaves
        // suggest empty.
        if(type.equals("1")||type.equals("3")) {
            for (int i = 0; i < cats.size(); i++) {
                if (cats.get(i).getCompany_name().toLowerCase().contains(search_tat.getText().toString().toLowerCase())) {
                    suggest.add(cats.get(i));
                }
            }
        }else if(type.equals("2")){
            for (int i = 0; i < projects.size(); i++) {
                if (projects.get(i).getCompany_name().toLowerCase().contains(search_tat.getText().toString().toLowerCase())) {
                    suggest.add(projects.get(i));
                }
            }
        }
        if (suggest.size()>0) {

            recycler.setVisibility(View.VISIBLE);
            message.setVisibility(View.INVISIBLE);
            // Passes a copy because the text watcher clears and refills suggest on every
            // keystroke, which would otherwise change the rows this adapter shows.
            Companies_Adapter adapter = new Companies_Adapter(context, new ArrayList<>(suggest),type);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recycler.setLayoutManager(mLayoutManager);
            recycler.setItemAnimator(new DefaultItemAnimator());
            recycler.setAdapter(adapter);
        }else {
            // Reached when nothing matches or the type is unknown; the recycler is hidden instead
            // of emptied.
            recycler.setVisibility(View.INVISIBLE);
            message.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Binds the views, creates cats, names and suggest, and reads the saved language.
     */
    private void init() {
        activity1=(AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection=new ConnectionDetection(context);
        message =  view.findViewById(R.id.message);
        recycler =  view.findViewById(R.id.recycler_view);
        search_tat = view.findViewById(R.id.search_txt);
        search_icon = view.findViewById(R.id.search_icon);
        fragmentManager = activity1.getSupportFragmentManager();
        cats = new ArrayList<>();
        names = new ArrayList<>();
        suggest = new ArrayList<>();
        // The language code is stored under "lang" in the "pref" file, and an empty string is used
        // when none is saved.
        preferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        progressBar = view.findViewById(R.id.progressBar);
        // Tints the indeterminate spinner with the primary colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }
    /**
     * Requests all companies and projects, then fills the recycler and dropdown for the current
     * type.
     */
    private void get_companies() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service mApiService = Config.getClient().create(Api_Service.class);
            // The saved language code is passed to the request as its only argument.
            Call<Company_response> mService = mApiService.get_all_companies(restoredText);
            mService.enqueue(new Callback<Company_response>() {
                @Override
                public void onResponse(Call<Company_response> call, Response<Company_response> response) {
                    // Retrofit on Android delivers this callback on the main thread, so views can
                    // be updated here. The spinner is hidden before the body is checked, so it
                    // also goes away on an empty body.
                    progressBar.setVisibility(View.GONE);

                    Company_response mRes = response.body();
                    // A null body, as Retrofit returns for a non-2xx response, leaves the screen
                    // unchanged apart from the hidden spinner.
                    if (mRes != null) {
                        // Only a success flag of 1 fills the lists; any other value shows the
                        // message view.
                        if (mRes.getSuccess() == 1) {
                            cats = mRes.getProduct();
                            projects= mRes.getProjects();

                            if(type.equals("1")||type.equals("3")) {
                                title.setText(activity1.getResources().getString(R.string.companies));
                                if (cats.size() > 0) {

                                    recycler.setVisibility(View.VISIBLE);
                                    Companies_Adapter adapter = new Companies_Adapter(context, cats,type);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                                    recycler.setLayoutManager(mLayoutManager);
                                    recycler.setItemAnimator(new DefaultItemAnimator());
                                    recycler.setAdapter(adapter);
                                    // Names are added to the same list the text watcher clears and
                                    // refills, so the dropdown starts with every entry.
                                    for (int i = 0; i < cats.size(); i++) {
                                        names.add(cats.get(i).getCompany_name());
                                    }
                                    Companies.this.adapter = new AutocompleteCustomArrayAdapter(context,
                                            R.layout.dropdown_item, names, search_tat, Companies.this);
                                    search_tat.setAdapter(Companies.this.adapter);
                                    // The rounded white background is set only when the list is
                                    // non-empty.
                                    search_tat.setDropDownBackgroundDrawable(activity1.getResources().getDrawable(R.drawable.rounded_white));
                                } else {
                                    message.setVisibility(View.VISIBLE);
                                }
                            }else if(type.equals("2")){
                                title.setText(activity1.getResources().getString(R.string.commercialprojects));
                                if (projects.size() > 0) {

                                    recycler.setVisibility(View.VISIBLE);
                                    Companies_Adapter adapter = new Companies_Adapter(context, projects,type);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                                    recycler.setLayoutManager(mLayoutManager);
                                    recycler.setItemAnimator(new DefaultItemAnimator());
                                    recycler.setAdapter(adapter);
                                    for (int i = 0; i < projects.size(); i++) {
                                        names.add(projects.get(i).getCompany_name());
                                    }
                                    Companies.this.adapter = new AutocompleteCustomArrayAdapter(context,
                                            R.layout.dropdown_item, names, search_tat, Companies.this);
                                    search_tat.setAdapter(Companies.this.adapter);
                                    search_tat.setDropDownBackgroundDrawable(activity1.getResources().getDrawable(R.drawable.rounded_white));
                                } else {
                                    message.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            message.setVisibility(View.VISIBLE);

                        }
                    }

                }

                @Override
                public void onFailure(Call<Company_response> call, Throwable t) {
                    // getResources throws IllegalStateException once the fragment is detached, so
                    // a late failure is ignored then.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);

                }
            });

        } else {
            // Offline, no request is made and the spinner is never shown, so both lists stay empty
            // and searches find nothing.
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        }
    }
    @Override
    public void get_id(String id) {
        search_action();
    }

    @Override
    public void onStart() {
        // Closes any dropdown left open from an earlier text change, so it does not pop up when
        // the fragment becomes visible again.
        search_tat.dismissDropDown();
        super.onStart();
    }

    List<Address> addresses;
    Geocoder geocoder;
    LocationManager locationManager;
    Location location;
    String city,country;
    double longi,latti;
    public static final int LOCATION_UPDATE_MIN_DISTANCE = 10;
    public static final int LOCATION_UPDATE_MIN_TIME = 5000;
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };
}
