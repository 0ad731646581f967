package com.velleren.user.soqia.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velleren.user.soqia.Pojos.User;
import com.velleren.user.soqia.Pojos.User_Model;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login with phone and password. On success the reply's user is stored (its type, "1" client or
 * "2" driver, decides the driver mode) and MainActivity restarts logged in; otherwise the
 * server's message is shown. A link opens Signup.
 */
public class Login extends AppCompatActivity {
    EditText phone, password;
    Button login;
    TextView title, signup;
    ProgressBar progressBar;
    ConnectionDetection connectionDetection;
    String restoredText;
    Typeface m_typeFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same language setting as MainActivity: "en" is English, anything else Arabic.
        restoredText = getSharedPreferences("pref", MODE_PRIVATE).getString("lang", "");
        // Must run before setContentView so the layout's strings are inflated in this locale.
        m_typeFace = applyLanguage(this, restoredText);

        setContentView(R.layout.activity_login);
        init();

        title.setTypeface(m_typeFace);
        phone.setTypeface(m_typeFace);
        password.setTypeface(m_typeFace);
        login.setTypeface(m_typeFace);
        signup.setTypeface(m_typeFace);
        // Any language but "en" is treated as Arabic, so the fields align right.
        if (!restoredText.equals("en")) {
            phone.setGravity(Gravity.RIGHT);
            password.setGravity(Gravity.RIGHT);
        }

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed here and again in filled, so a field of only spaces counts as empty and
                // is never sent.
                final String phoneText = phone.getText().toString().trim();
                final String passwordText = password.getText().toString().trim();

                // Stops at the first empty field; nothing is sent.
                if (!filled(Login.this, phone, password)) {
                    return;
                }
                login_user(phoneText, passwordText);
            }
        });

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Login.this, Signup.class);
                startActivity(intent);
            }
        });
    }

    private void init() {
        title = findViewById(R.id.title);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        signup = findViewById(R.id.signup);
        connectionDetection = new ConnectionDetection(getApplicationContext());
        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Sends phone, password, push token and language to login. Only a success of 1 with a user in
     * the reply logs in; any other reply shows the server's message.
     */
    private void login_user(String phoneText, String passwordText) {
        // Offline, only a toast is shown and no request is made.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            User user = new User();
            user.setClient_phone(phoneText);
            user.setClient_password(passwordText);
            // An empty string when no push token has been stored yet.
            user.setDevice_token(SharedPrefManager.getInstance(getApplicationContext()).get_token());
            user.setLang(restoredText);
            // Login and Signup share this reply handler.
            api_service.login(user).enqueue(storeUser(this, progressBar));
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /** Focuses the first empty field and says so; true when none is empty. */
    static boolean filled(Activity activity, EditText... fields) {
        for (EditText field : fields) {
            // Checked in argument order, so the earliest empty field gets the focus.
            if (field.getText().toString().trim().equals("")) {
                field.requestFocus();
                Toast.makeText(activity, activity.getResources().getString(R.string.account_fill_fields), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /** Applies the language to the resources before the layout is inflated and gives the font for it. */
    static Typeface applyLanguage(Activity activity, String lang) {
        Resources res = activity.getBaseContext().getResources();
        android.content.res.Configuration conf = res.getConfiguration();
        // Only "en" maps to English; an empty or unknown value gives Arabic, and the font below
        // follows the same rule.
        conf.setLocale(new Locale(lang.equals("en") ? "en" : "ar"));
        // Updates the base context's resources in place, before any layout of this activity is
        // inflated.
        res.updateConfiguration(conf, res.getDisplayMetrics());
        return Typeface.createFromAsset(activity.getAssets(), lang.equals("en") ? "fonts/Roboto-Regular.ttf" : "fonts/Tajawal-Medium.ttf");
    }

    /**
     * The reply of login or signup: a success of 1 with a user stores it and restarts MainActivity
     * logged in; any other reply shows the server's message.
     */
    static Callback<User_Model> storeUser(final Activity activity, final ProgressBar progressBar) {
        return new Callback<User_Model>() {
            @Override
            public void onResponse(Call<User_Model> call, Response<User_Model> response) {
                // Hidden first, on every reply, including ones that fail the checks below.
                progressBar.setVisibility(View.GONE);
                User_Model user_model = response.body();
                // A success of 1 with a null or empty user list still falls to the message branch.
                if (user_model != null && user_model.getSuccess() == 1
                        && user_model.getProduct() != null && user_model.getProduct().size() > 0) {
                    ArrayList<User> users = user_model.getProduct();
                    // Only the first user of the list is stored.
                    SharedPrefManager.getInstance(activity.getApplicationContext()).userLogin(users.get(0));

                    // MainActivity restarts in a cleared task so the drawer, tabs and toolbar
                    // are built for the logged-in user.
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (user_model != null) {
                    // Any other success value shows whatever message the server sent.
                    Toast.makeText(activity, user_model.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // No body, as on an HTTP error status, gives the generic error.
                    Toast.makeText(activity, activity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<User_Model> call, Throwable t) {
                // A network failure or an unreadable reply also gives the generic error.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        };
    }
}
