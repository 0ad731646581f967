/*
 * Shows a list of filter entries loaded from the server and a button that applies the filter.
 * Pressing the button sets the static FILTER_Flag to "1" and opens Products with a "flag" argument
 * of "1" on the back stack. The view setup also sets the toolbar title and font, and shows the
 * host's bottom bar with the home icon selected.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.countryResponce;
import com.velleren.user.soqia.Pojos.cuntryModel;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.adapters.fielter_adapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class filterFragment extends Fragment {
    AppCompatActivity activity1;
    Context context;
    View view;
    Button filter;
    /**
     * Starts at "0" and is set to "1" only by the filter button here; being static, it keeps that
     * value across fragment instances.
     */
    public static String FILTER_Flag = "0";

    String restoredText;
    SharedPreferences preferences;
    ConnectionDetection connectionDetection;
    Typeface m_typeFace;
    Toolbar mToolbar;
    FragmentManager fragmentManager;

    TextView title;
    ImageView back, comment;
    private ArrayList<cuntryModel> category;
    RecyclerView recycler;

    public filterFragment() {
        // Required empty public constructor
    }

    public static filterFragment newInstance(String param1, String param2) {
        filterFragment fragment = new filterFragment();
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
        view = inflater.inflate(R.layout.fragment_filter, container, false);
        init();

        // Re-reads the language with a default of "ar". This replaces the value init read with an
        // empty default, so when no language is saved, the Arabic font is used and "ar" is sent
        // with the request.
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
        title.setText(activity1.getResources().getString(R.string.filter));
        title.setTypeface(m_typeFace);

        RelativeLayout bar = activity1.findViewById(R.id.bar);

        // Unlike the delivery screen, this one keeps the bottom bar visible and marks the home
        // icon.
        bar.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("home");
        back = mToolbar.getRootView().findViewById(R.id.back);

        back.setVisibility(View.VISIBLE);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);

        // Asynchronous; the list stays empty until the response arrives.
        get_category();
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before Products is created, so it already holds "1" when that
                // screen starts.
                FILTER_Flag = "1";
                Fragment fragment = new Products();
                Bundle bundle = new Bundle();
                bundle.putString("flag","1");
                fragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();

            }
        });

        return view;

    }

    /**
     * Must run before the rest of onCreateView, which uses activity1, the views and
     * fragmentManager assigned here.
     */
    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        recycler = view.findViewById(R.id.recycler);
        filter = view.findViewById(R.id.filter);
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

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    /**
     * Resets the category list. When connected, it requests the list in the saved language; on a
     * successful response it attaches a new adapter and a vertical LinearLayoutManager. A null
     * body or a success value other than 1 leaves the list empty.
     */
    private void get_category() {
        category = new ArrayList<>();

        if (connectionDetection.isConnected()) {

            final Api_Service api_service = Config.getClient().create(Api_Service.class);
            final Call<countryResponce> call = api_service.get_all_country(restoredText);
            call.enqueue(new Callback<countryResponce>() {
                @Override
                public void onResponse(Call<countryResponce> call, Response<countryResponce> response) {
                    countryResponce branch = response.body();
                    if (branch != null && branch.getSuccess() == 1) {
                        System.out.println("ddd");
                        category = branch.getCategories();
                        fielter_adapter adapter = new fielter_adapter(context, category);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        recycler.setLayoutManager(mLayoutManager);
                        recycler.setAdapter(adapter);

                    }


                }

                @Override
                public void onFailure(Call<countryResponce> call, Throwable t) {
                    // The callback can arrive after the fragment is detached; returning early
                    // skips getResources, which needs an attached fragment.
                    if (!isAdded()) return;
                    Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    System.out.println(t.getMessage());

                }
            });
        } else {

            // When offline, no request is sent; only the network error message appears.
            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }

    }
}
