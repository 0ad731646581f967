/*
 * Fills the about screen with text from the server. onCreateView inflates the layout, init picks
 * up the context, language and views, and the hosting MainActivity's shared toolbar is set up for
 * this screen: title set, back shown, comment hidden, bar shown. get_about then starts a Retrofit
 * call whose callback hides the spinner and writes the text for the language, or shows an error
 * toast. Without a connection only a network toast appears and no request is made.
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

import com.velleren.user.soqia.Pojos.About_response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the "about the app" text loaded from the server (get_about) in the saved language.
 */
public class About extends Fragment {
    /**
     * Set in onCreateView before init runs, because init looks up txt and progressBar inside it.
     */
    View view;
    Context context;
    AppCompatActivity activity1;
    SharedPreferences preferences;
    String restoredText;
    Toolbar mToolbar;
    TextView title;
    ImageView back;
    ImageView comment;
    Typeface m_typeFace;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    TextView txt;

    public About() {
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
        view = inflater.inflate(R.layout.fragment_about, container, false);
        // Sets context, activity1, restoredText and the views used below.
        init();

        // Only "en" picks Roboto; any other value, "" included, picks Tajawal, matching the
        // content choice in get_about.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }

        // The toolbar is found in the activity, not in this fragment's layout, and the cast to
        // MainActivity below requires that host.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.about));
        title.setTypeface(m_typeFace);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("none");
        // back and comment are found through the toolbar's root view, which is the activity's
        // window, so these visibility changes affect the whole screen.
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);

        txt.setTypeface(m_typeFace);

        // Called after txt has its font; the text itself arrives later on the callback.
        get_about();

        return view;
    }

    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        txt = view.findViewById(R.id.txt);
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        progressBar = view.findViewById(R.id.progressBar);
        // getResources needs the fragment attached, which holds while onCreateView runs.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Loads the about text; "en" shows content_en, any other language shows content.
     */
    private void get_about() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            // The saved language, possibly "", is sent as the request parameter.
            api_service.get_about(restoredText).enqueue(new Callback<About_response>() {
                @Override
                public void onResponse(Call<About_response> call, Response<About_response> response) {
                    progressBar.setVisibility(View.GONE);
                    About_response res = response.body();
                    // A null body, as Retrofit gives for non-2xx replies, a success other than 1
                    // or missing data leaves txt unchanged with no message; the spinner is already
                    // hidden.
                    if (res != null && res.getSuccess() == 1 && res.getData() != null) {
                        if (restoredText.equals("en")) {
                            txt.setText(res.getData().getContent_en());
                        } else {
                            txt.setText(res.getData().getContent());
                        }
                    }
                }

                @Override
                public void onFailure(Call<About_response> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // Runs on network or parse failures; the spinner was shown just before
                    // enqueue, so it is hidden here too.
                    Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline, no request is made and the spinner is never shown.
            Toast.makeText(context, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
