/*
 * Screen that shows terms and conditions text fetched from the server in the user's language.
 * onCreateView inflates the layout, runs init to cache the activity, views and stored language
 * code, chooses a font, sets up the host's shared toolbar and then calls get_terms. get_terms
 * sends the language code with the request and, when the reply reports success, writes that
 * language's content into the txt view.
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velleren.user.soqia.Pojos.Terms_Respose;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Terms_Conditions extends Fragment {
    ProgressBar progressBar;
    ConnectionDetection connectionDetection;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    Context context;
    PopupWindow popupWindow;
    SharedPreferences preferences;
    View view;
    Button send;
    EditText content_;

    /**
     * Both parameters are ignored and the arguments bundle stays empty.
     */
    public static Terms_Conditions newInstance(String param1, String param2) {
        Terms_Conditions fragment = new Terms_Conditions();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    TextView title;
    Toolbar mToolbar;
    String restoredText ;
    ImageView back;
    ImageView comment;

    Typeface m_typeFace;
    EditText title_;
    TextView txt;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_terms__conditions, container, false);

        // init must run first, because the font choice reads restoredText and context.
        init();



        // Only "en" selects Roboto; "" and any other code select Tajawal, and the font is applied
        // only to the toolbar title here.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }

        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.terms));
        title.setTypeface(m_typeFace);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity)(activity1)).select_icon("none");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);

        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        // Runs last, after init has found progressBar and txt, which the request and its callbacks
        // use.
        get_terms();

        return view;
    }



    /**
     * Depends on view already being inflated and on the fragment being attached, since getActivity
     * and getContext are read here.
     */
    private void init() {

        activity1 = (AppCompatActivity) getActivity();
        context=  getContext();
        connectionDetection=new ConnectionDetection(context);
        fragmentManager=activity1.getSupportFragmentManager();


        title_=view.findViewById(R.id.title);
        txt = view.findViewById(R.id.txt);
        progressBar=view.findViewById(R.id.progressBar);
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);

        // Falls back to "" when no language was ever stored.
        restoredText = preferences.getString("lang", "");

    }



    /**
     * When offline, nothing is requested and no message is shown.
     */
    private void get_terms() {
        if (connectionDetection.isConnected())
        {
            // The spinner is shown before the request and hidden in every callback path.
            progressBar.setVisibility(View.VISIBLE);
            final Api_Service api = Config.getClient().create(Api_Service.class);

            // The stored code is sent unchanged, so "" is sent when no language was stored.
            Call<Terms_Respose> call = api.get_term(restoredText);
            call.enqueue(new Callback<Terms_Respose>() {
                @Override
                public void onResponse(Call<Terms_Respose> call, Response<Terms_Respose> response) {
                    Terms_Respose res = response.body();
                    if (res!= null) {
                        if (res.getSuccess()==1)
                        {
                            // Picks the field by language: "en" shows content_en, while any other
                            // code, for example "ar" or "", shows content.
                            if (restoredText.equals("en"))
                            {
                                txt.setText(res.getData().getContent_en());
                            }
                            else
                            {
                                txt.setText(res.getData().getContent());

                            }

                        }


                    }

                    // Hidden after any response, whether it succeeded, failed or had a null body.
                    progressBar.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<Terms_Respose> call, Throwable t) {
                    // Failure only hides the spinner, and the text view keeps its layout content.
                    progressBar.setVisibility(View.GONE);


                }
            });


        }
    }

}
