/*
 * Shows the privacy policy text in a fragment. onCreateView inflates the layout, and init collects
 * the host activity, the context, the views and the stored language code. The host activity's
 * shared toolbar is then restyled, and get_privacy fetches the text asynchronously. The language
 * code from the "pref" preferences is sent with the request and also picks the toolbar font and
 * which content field of the reply is shown. The callback reads the view and language fields that
 * init sets, so init has to run before the request starts.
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

public class privacy_policy extends Fragment {

        View view;
        Context context;
        AppCompatActivity activity1;
        SharedPreferences preferences;
        String  restoredText;
        Button send ;
        ImageView back;
        ImageView comment;
        Typeface m_typeFace;
        Toolbar mToolbar;
        TextView title;
        EditText title_;
        EditText content_;
        ConnectionDetection connectionDetection;
        ProgressBar progressBar;
        FragmentManager fragmentManager;
        PopupWindow popupWindow ;
        TextView txt;

        public static privacy_policy newInstance(String param1, String param2) {
            privacy_policy fragment = new privacy_policy();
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
            view= inflater.inflate(R.layout.fragment_privacy_policy, container, false);
            // init calls view.findViewById, so it must come after the inflate above. It also sets
            // restoredText, which the font choice below reads.
            init();
            // Only the exact code "en" picks Roboto. A missing setting reads as "" in init and
            // falls to the Tajawal font, just as "ar" does.
            if (restoredText.equals("en")) {
                m_typeFace = Typeface.createFromAsset(context.getAssets(),  "fonts/Roboto-Regular.ttf");
            }
            else  {
                m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
            }
            // The toolbar, title, back and comment views belong to the host activity, not to this
            // fragment's layout, so each screen resets their state itself: here the back arrow is
            // shown and the comment icon hidden.
            mToolbar=activity1.findViewById(R.id.toolbar);
            activity1.setSupportActionBar(mToolbar);
            title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
            title.setText(activity1.getResources().getString(R.string.privacy));
            title.setTypeface(m_typeFace);
            RelativeLayout bar= activity1.findViewById(R.id.bar);
            bar.setVisibility(View.VISIBLE);
            ((MainActivity)activity1).select_icon("none");
            back=mToolbar.getRootView().findViewById(R.id.back);
            back.setVisibility(View.VISIBLE);
            comment=mToolbar.getRootView().findViewById(R.id.comment);
            comment.setVisibility(View.GONE);
            get_privacy();
            return view;
        }
        private void  init(){
            activity1 = (AppCompatActivity)getActivity();
            context = getContext();
            connectionDetection=new ConnectionDetection(context);
            fragmentManager=activity1.getSupportFragmentManager();
            title_=view.findViewById(R.id.title);
            txt=view.findViewById(R.id.txt);
            progressBar=view.findViewById(R.id.progressBar);
            preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            // The empty-string default means an unset language is treated as not English
            // everywhere in this fragment.
            restoredText= preferences.getString("lang", "");
        }
        private void get_privacy(){
            // With no connection no request is made, and the user sees no message.
            if (connectionDetection.isConnected()){
                progressBar.setVisibility(View.VISIBLE);
                Api_Service api_service= Config.getClient().create(Api_Service.class);
                // The language code is passed to the service unchanged. The reply arrives later on
                // the callback, after onCreateView has already returned the view.
                api_service.get_Privacy(restoredText).enqueue(new Callback<Terms_Respose>() {
                    @Override
                    public void onResponse(Call<Terms_Respose> call, Response<Terms_Respose> response) {
                        Terms_Respose respose= response.body();
                        progressBar.setVisibility(View.GONE);
                        // A null body (for example a non-2xx reply) or any success value other
                        // than 1 leaves txt unchanged. The spinner is hidden before this check, so
                        // it is hidden on every reply.
                        if (respose!=null&&respose.getSuccess()==1){
                            // This uses the same language test as the font choice: "en" shows
                            // content_en, and every other code shows the content field.
                            if (restoredText.equals("en")){
                                txt.setText(respose.getData().getContent_en());

                            }
                            else {
                                txt.setText(respose.getData().getContent());

                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<Terms_Respose> call, Throwable t) {
                        // On a network failure only the spinner is hidden; no error is shown.
                        progressBar.setVisibility(View.GONE);

                    }
                });
            }
        }
}
