/*
 * Lists the current offers in a two-column grid. onCreateView calls init to bind views and read
 * the saved language, then styles the activity's toolbar and bottom bar. It then calls getOffers,
 * which requests the offers for that language. getOffers either fills the grid with an
 * OffersAdapter or shows the empty message. Nothing is cached, so the list is requested again each
 * time the view is created.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Company_response;
import com.velleren.user.soqia.Pojos.OfferModel;
import com.velleren.user.soqia.Pojos.OffersResponse;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.adapters.OffersAdapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Offers extends Fragment {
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
    String catid = null;
    String keyword = "Bundle";
    TextView title;
    String type;
    TextView message;
View vv;
    ProgressBar progressBar;
    RecyclerView recycler;
    public static Offers newInstance(Company_response.Company_Model category, String type) {
        Offers fragment = new Offers();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            catid = getArguments().getString("product");
            System.out.println("catid" + catid);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_offers, container, false);

        // init must come first because it sets context, restoredText, connectionDetection and the
        // views that the rest of this method and getOffers use.
        init();

        // Any language other than "en" selects the Tajawal font, and so does the default when no
        // language was saved.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(),  "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        mToolbar = activity1.findViewById(R.id.toolbar);

        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.offers));
        title.setTypeface(m_typeFace);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("home");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);



        // The request starts only after the view fields are bound, because its callback writes to
        // progressBar, recycler and message.
        getOffers();

        return view;
    }

    private void init() {

        activity1 = (AppCompatActivity) getActivity();
        context = getContext();

        connectionDetection = new ConnectionDetection(context);
        message = view.findViewById(R.id.message);
        recycler = view.findViewById(R.id.recycler);
        vv = view.findViewById(R.id.vv);

        fragmentManager = activity1.getSupportFragmentManager();

        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);


    }


    /**
     * When online, shows the spinner and queues one request carrying the language code. When
     * offline, shows a network-error toast and makes no request.
     */
    private void getOffers() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            // The saved language code from preferences is sent unchanged.
            final Call<OffersResponse> call = api_service.getOffers( restoredText);

            call.enqueue(new Callback<OffersResponse>() {
                @Override
                public void onResponse(Call<OffersResponse> call, Response<OffersResponse> response) {
                    OffersResponse offers_response = response.body();

                    // The spinner is hidden before the body is checked, so it also disappears when
                    // the body is null. In that case neither the grid nor the message changes.
                    progressBar.setVisibility(View.GONE);
                    if (offers_response != null) {
                        // For a non-empty list, a new adapter and a new 2-column GridLayoutManager
                        // are attached on every response. For example, 5 offers fill three rows,
                        // the last holding one card.
                        if (offers_response.getProduct().size() > 0) {
                            ArrayList<OfferModel> offers = offers_response.getProduct();
                            OffersAdapter adapter = new OffersAdapter(context, offers) ;

                            GridLayoutManager manager = new GridLayoutManager(context, 2);
                            recycler.setLayoutManager(manager);
                            recycler.setItemAnimator(new DefaultItemAnimator());
                            recycler.setAdapter(adapter);
                            recycler.setVisibility(View.VISIBLE);
                            recycler.setNestedScrollingEnabled(false);
                            message.setVisibility(View.GONE);
                        } else {
                            // An empty list shows the message, and the grid's visibility is left
                            // as it was.
                            message.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<OffersResponse> call, Throwable t) {
                    // The throwable's own text is shown here, unlike the fixed network-error
                    // string used when offline.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        }else
        {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }}}
