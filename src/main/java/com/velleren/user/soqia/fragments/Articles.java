/*
 * Lists the articles sent by the server. onCreateView inflates the layout, init reads the context,
 * language and views, and the activity's shared toolbar is set up with the articles title, back
 * shown and comment hidden. getArticles then sends the language to the server; on a reply with at
 * least one article it builds an ArticlesAdapter and shows the list, on an empty or null list it
 * shows the message view instead. A failed call or a missing connection shows a toast.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.OfferModel;
import com.velleren.user.soqia.Pojos.OffersResponse;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.adapters.ArticlesAdapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the articles from the server (getArticles) with ArticlesAdapter; a row opens
 * ArticleDetails.
 */
public class Articles extends Fragment {
    /**
     * Inflated in onCreateView; init looks up message, recycler and progressBar inside it, so it
     * must be set first.
     */
    View view;
    Toolbar mToolbar;
    String restoredText;
    SharedPreferences preferences;
    Typeface m_typeFace;
    ConnectionDetection connectionDetection;
    Context context;
    AppCompatActivity activity1;
    ImageView back;
    ImageView comment;
    TextView title;
    /**
     * Shown only when the reply arrives with no articles; hidden when a list is shown.
     */
    TextView message;
    ProgressBar progressBar;
    RecyclerView recycler;

    public Articles() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_articles, container, false);

        init();

        // Any language other than "en", including the "" default, gets Tajawal.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.articles));
        title.setTypeface(m_typeFace);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("none");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);

        // The message font is set before the request so it is ready if the reply turns out empty.
        message.setTypeface(m_typeFace);

        // The list is filled asynchronously; onCreateView returns with only the spinner showing.
        getArticles();

        return view;
    }

    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        message = view.findViewById(R.id.message);
        recycler = view.findViewById(R.id.recycler);
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        progressBar = view.findViewById(R.id.progressBar);
        // getResources needs the fragment attached, which holds during onCreateView.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Fills the list, or shows the "no articles" message when the server sends none.
     */
    private void getArticles() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            // The saved language, possibly "", is sent as the request parameter.
            api_service.getArticles(restoredText).enqueue(new Callback<OffersResponse>() {
                @Override
                public void onResponse(Call<OffersResponse> call, Response<OffersResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    OffersResponse articles_response = response.body();
                    // A null body, as Retrofit gives for non-2xx replies, changes nothing but the
                    // spinner: neither the list nor the message is shown.
                    if (articles_response != null) {
                        // A null or empty list shows the message and leaves the recycler
                        // untouched.
                        if (articles_response.getProduct() != null && articles_response.getProduct().size() > 0) {
                            ArrayList<OfferModel> articles = articles_response.getProduct();
                            // ArticlesAdapter casts its context to AppCompatActivity.
                            ArticlesAdapter adapter = new ArticlesAdapter(activity1, articles);
                            // Layout manager, animator and a new adapter are set on every
                            // successful load, so a repeated call replaces the previous rows
                            // instead of appending.
                            recycler.setLayoutManager(new LinearLayoutManager(context));
                            recycler.setItemAnimator(new DefaultItemAnimator());
                            recycler.setAdapter(adapter);
                            recycler.setVisibility(View.VISIBLE);
                            message.setVisibility(View.GONE);
                        } else {
                            message.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<OffersResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // Only the toast appears; the list and message keep their earlier state.
                    Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline, no request is made and the spinner is never shown.
            Toast.makeText(context, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
