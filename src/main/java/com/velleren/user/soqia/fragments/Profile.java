/*
 * Shows either a sign-in prompt or an editable profile form, depending on whether
 * SharedPrefManager reports a logged-in user. The form fields are filled from the stored user,
 * then the edit button checks that each field is non-empty, sends the values to the server's edit
 * endpoint and, on success, replaces the stored user with the one returned. The login and signup
 * buttons open their activities on top of this screen. Like the other fragments, it reuses the
 * host activity's toolbar and bottom bar and picks its font from the saved language.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velleren.user.soqia.Pojos.User;
import com.velleren.user.soqia.Pojos.User_Model;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.Login;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.activities.Signup;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profile extends Fragment {
    View view;
    Context context;
    AppCompatActivity activity;
    Toolbar mToolbar;
    Typeface m_typeFace;
    TextView title;
    FragmentManager fragmentManager;
    ImageView back,comment;
    TextView message1;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    String restoredText;
    SharedPreferences preferences;
    RelativeLayout no_login,edit_profile;
    ImageView image;
    TextView email_txt,pass_txt,name_txt,phone_txt,txt;
    EditText name,email,phone,password;
    Button login_button,signup_button,edit;

    public Profile() {
    }

    /**
     * Neither parameter is stored; the fragment gets an empty Bundle and reads nothing from it.
     */
    public static Profile newInstance(String param1, String param2) {
        Profile fragment = new Profile();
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
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        // init must run first, since it sets context, restoredText and every view used below.
        init();
        // An unsaved language reads as "", so it takes the Tajawal branch just like any
        // non-English code.
        if (restoredText.equals("en")) {

            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        } else {

            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }

        mToolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity.getResources().getString(R.string.profile));
        title.setTypeface(m_typeFace);

        RelativeLayout bar = activity.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);

        ((MainActivity) activity).select_icon("home");

        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        comment=mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);

        // Exactly one of the two groups is visible: the image, message and login/signup block when
        // logged out, the edit form when logged in.
        if (SharedPrefManager.getInstance(context).isLoggedIn()){
            image.setVisibility(View.GONE);
            message1.setVisibility(View.GONE);
            no_login.setVisibility(View.GONE);
            edit_profile.setVisibility(View.VISIBLE);
        }else {
            image.setVisibility(View.VISIBLE);
            message1.setVisibility(View.VISIBLE);
            no_login.setVisibility(View.VISIBLE);
            edit_profile.setVisibility(View.GONE);
        }
        message1.setTypeface(m_typeFace);
        login_button.setTypeface(m_typeFace);
        signup_button.setTypeface(m_typeFace);
        txt.setTypeface(m_typeFace);
        name_txt.setTypeface(m_typeFace);
        email_txt.setTypeface(m_typeFace);
        phone_txt.setTypeface(m_typeFace);
        name.setTypeface(m_typeFace);
        email.setTypeface(m_typeFace);
        phone.setTypeface(m_typeFace);
        edit.setTypeface(m_typeFace);

        // The form is filled from the stored user whether or not anyone is logged in, though it is
        // only shown in the logged-in case.
        name.setText(SharedPrefManager.getInstance(context).getUser().getClient_name());
        email.setText(SharedPrefManager.getInstance(context).getUser().getClient_email());
        phone.setText(SharedPrefManager.getInstance(context).getUser().getClient_phone());
        password.setText(SharedPrefManager.getInstance(context).getUser().getClient_password());
        // Every language other than "en" is laid out right to left, so the inputs are
        // right-aligned.
        if (!restoredText.equals("en")) {
            name.setGravity(Gravity.RIGHT);
            email.setGravity(Gravity.RIGHT);
            phone.setGravity(Gravity.RIGHT);
            password.setGravity(Gravity.RIGHT);
        }
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are trimmed, so a field holding only spaces counts as empty below.
                final String nameText = name.getText().toString().trim();
                final String emailText = email.getText().toString().trim();
                final String phoneText = phone.getText().toString().trim();
                final String passwordText = password.getText().toString().trim();


                // Fields are checked in the order name, password, email, phone; the first empty
                // one gets focus and the click ends with no request and no message.
                if (nameText == null || nameText.equals("")) {
                    name.requestFocus();
                    return;
                } else
                    name.clearFocus();

                if (passwordText == null || passwordText.equals("")) {
                    password.requestFocus();
                    return;
                } else
                    password.clearFocus();
                if (emailText == null || emailText.equals("")) {
                    email.requestFocus();
                    return;
                } else
                    email.clearFocus();

                if (phoneText == null || phoneText.equals("")) {
                    phone.requestFocus();
                    return;
                } else
                    phone.clearFocus();


                 // The request carries the trimmed form values plus the language and the client id
                 // of the stored user, which ties the edit to that account.
                 if (connectionDetection.isConnected()) {
                        Api_Service api_service = Config.getClient().create(Api_Service.class);
                        User user=new User();
                        user.setClient_phone(phoneText);
                        user.setClient_email(emailText);
                        user.setClient_name(nameText);
                        user.setClient_password(passwordText);
                        user.setLang(restoredText);
                        user.setClient_id(SharedPrefManager.getInstance(getContext()).getUser().getClient_id());
                        Call<User_Model> userCall = api_service.edit(user);
                        userCall.enqueue(new Callback<User_Model>() {
                            @Override
                            public void onResponse(Call<User_Model> call, Response<User_Model> response) {
                                User_Model User_Model = response.body();
                                // Only success 1 with at least one user in the list counts; other
                                // answers, or a null body, change nothing and show nothing.
                                if (User_Model!=null&&User_Model.getSuccess() == 1) {

                                    ArrayList<User> user = User_Model.getProduct();
                                    if (user.size() > 0) {
                                        User user1 = user.get(0);
                                        // The first returned user replaces the stored one through
                                        // userLogin, so the form shows the new values the next
                                        // time it is built.
                                        SharedPrefManager.getInstance(context).userLogin(user1);

                                        Toast.makeText(context, "تم تعديل بياناتك ", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<User_Model> call, Throwable t) {
                                // Network failure shows the same fixed text as the offline branch
                                // below.
                                Toast.makeText(context, "خطا في الاتصال بشبكة الانترنت ", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        Toast.makeText(getContext(), "خطا في الاتصال بشبكة الانترنت ", Toast.LENGTH_SHORT).show();
                    }



            }
        });
        // Login and signup start new activities without closing this fragment, so it stays behind
        // them and is still there when the user comes back.
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Login.class);
                startActivity(intent);
            }
        });
        signup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Signup.class);
                startActivity(intent);
            }
        });


        return view;
    }


    /**
     * Views are looked up on the inflated layout, so this works only after view is set in
     * onCreateView.
     */
    private void init() {
        activity = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        message1 = view.findViewById(R.id.message1);
        image = view.findViewById(R.id.image);
        no_login = view.findViewById(R.id.no_login);
        login_button = view.findViewById(R.id.login_button);
        signup_button = view.findViewById(R.id.signup_button);
        edit_profile = view.findViewById(R.id.profile);
        txt = view.findViewById(R.id.txt);
        email_txt = view.findViewById(R.id.email_txt);
        name_txt = view.findViewById(R.id.name_txt);
        phone_txt = view.findViewById(R.id.phone_txt);
        name = view.findViewById(R.id.name);
        email = view.findViewById(R.id.email);
        phone = view.findViewById(R.id.phone);
        edit = view.findViewById(R.id.next);
        pass_txt = view.findViewById(R.id.pass_txt);
        password = view.findViewById(R.id.password);
        fragmentManager = activity.getSupportFragmentManager();
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        progressBar = view.findViewById(R.id.progressBar);
        // The spinner is tinted with the primary color but never shown by this fragment.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

    }


}
