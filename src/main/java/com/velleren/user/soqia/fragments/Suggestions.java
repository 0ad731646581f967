/*
 * Screen where a logged-in user sends a suggestion or complaint, made of a title and a body, to
 * the server. onCreateView inflates the layout, has init look up the views and the stored language
 * code, picks a font from that code, and sets up the host activity's shared toolbar. The send
 * button checks login state first. A guest gets a full-screen login popup; a user who has filled
 * both fields gets the keyboard hidden, and send_complain posts the text through Retrofit. The
 * network callbacks touch views only while the fragment is still attached.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velleren.user.soqia.Pojos.Activation_Check;
import com.velleren.user.soqia.Pojos.Complain;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.Login;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Suggestions extends Fragment {
    Button send;
    AppCompatActivity activity1;
    EditText content_,title_;
    ProgressBar progressBar;
    ConnectionDetection connectionDetection;
    Context context;
    SharedPreferences preferences;
    View view;
    PopupWindow popupWindow;
    Toolbar mToolbar;
    TextView title;
    FragmentManager fragmentManager;
    /**
     * Language code read from the "pref" file under "lang"; it is "" when never set, and every
     * check here treats that as not English.
     */
    String restoredText;
    Typeface m_typeFace;
    ImageView back;
    ImageView comment;





    /**
     * Both parameters are ignored and the arguments bundle stays empty.
     */
    public static Suggestions newInstance(String param1, String param2) {
        Suggestions fragment = new Suggestions();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view is assigned before init runs, because init finds its child views through it.
        view = inflater.inflate(R.layout.fragment_suggestions, container, false);

        // init must run before the font choice, since it fills context and restoredText.
        init();

        // Only the exact value "en" selects Roboto; any other value, including the "" default,
        // selects Tajawal.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }

        // The toolbar belongs to the host activity and is shared by its screens, so each screen
        // resets the title, back arrow and comment icon; the select_icon call below only works
        // when the host is a MainActivity.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.suggestions));
        title.setTypeface(m_typeFace);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity)(activity1)).select_icon("none");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);




        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);

        // Both inputs are right-aligned whatever the language.
        content_.setGravity(Gravity.RIGHT);
        title_.setGravity(Gravity.RIGHT);

        content_.setTypeface(m_typeFace);
        title_.setTypeface(m_typeFace);
        send.setTypeface(m_typeFace);



        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is checked before the fields, so a guest gets the popup even with empty
                // fields.
                if(SharedPrefManager.getInstance(context).isLoggedIn())
                {
                    // A field holding only spaces passes this check, because "  " is not equal to
                    // "".
                    if(title_.getText().toString()==null || title_.getText().toString().equals("") || content_.getText().toString()==null || content_.getText().toString().equals(""))
                    {
                        // Hardcoded Arabic message asking the user to complete the required
                        // fields.
                        Toast.makeText(context,"رجاء استكمال البيانات المطلوبة",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        InputMethodManager inputManager = (InputMethodManager)
                                activity1.getSystemService(Context.INPUT_METHOD_SERVICE);

                        // Uses the clicked button's window token to close the soft keyboard before
                        // the request starts.
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        send_complain();
                    }

                }
                else {
                    LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = inflater1.inflate(R.layout.login_popup, null);
                    // The popup is focusable and fills the screen, so it takes all touches and the
                    // "out" layout works as a backdrop that closes it.
                    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    Button log = popupView.findViewById(R.id.login);
                    TextView txt= popupView.findViewById(R.id.text);
                    RelativeLayout out = popupView.findViewById(R.id.out);
                    out.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                        }
                    });
                    txt.setText(activity1.getResources().getString(R.string.no_login));
                    log.setText(activity1.getResources().getString(R.string.login));
                    log.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup is dismissed before Login starts, so it is no longer
                            // showing when the user returns.
                            popupWindow.dismiss();
                            Intent i = new Intent(context, Login.class);
                            activity1.startActivity(i);

                        }
                    });
                    txt.setTypeface(m_typeFace);
                    log.setTypeface(m_typeFace);

                    // The clicked view is used only for its window; the popup is centred on the
                    // screen.
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                }


            }
        });



        return view;
    }


    /**
     * Reads the host activity and context, which are null until the fragment is attached, so it is
     * called from onCreateView after view has been inflated.
     */
    private void init() {

        activity1 = (AppCompatActivity) getActivity();
        context=  getContext();
        connectionDetection=new ConnectionDetection(context);
        fragmentManager=activity1.getSupportFragmentManager();
        title_=view.findViewById(R.id.title);
        content_ = view.findViewById(R.id.content);
        send = view.findViewById(R.id.send);
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        progressBar=view.findViewById(R.id.progressBar);
        // Tints the spinner with the primary colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);



    }


    private void send_complain() {
        // When offline, no request is made and only the connection error toast appears.
        if (connectionDetection.isConnected())
        {
            final Api_Service api = Config.getClient().create(Api_Service.class);
            Complain data = new Complain();
            // The client id comes from the stored user; the click handler only calls this method
            // after the login check passes.
            data.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());
            data.setContent(content_.getText().toString());
            data.setTitle(title_.getText().toString());

            // enqueue runs the request in the background, and Retrofit on Android delivers both
            // callbacks on the main thread.
            Call<Activation_Check> call = api.add_complaint(data);
            call.enqueue(new Callback<Activation_Check>() {
                @Override
                public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {
                    // The reply may arrive after the user has left the screen; getContext would
                    // then return null, so the callback stops here.
                    if (!isAdded()) return;
                    Activation_Check res = response.body();
                    if (res != null) {
                        // A success value of 1 clears both fields so the same text is not sent
                        // twice; any other value, or a null body, shows nothing.
                        if (res.getSuccess()==1)
                        {
                            content_.setText("");
                            title_.setText("");
                            Toast.makeText(getContext(), "شكرا لكم .. سيتم التواصل معكم لاحقا ..", Toast.LENGTH_SHORT).show();
                        }


                    }

                }

                @Override
                public void onFailure(Call<Activation_Check> call, Throwable t) {
                    if (!isAdded()) return;
                    // Network failure shows the same connection error text as the offline branch.
                    Toast.makeText(getContext(), "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();


                }
            });


        } else {
            Toast.makeText(getContext(), "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();
        }
    }



}
