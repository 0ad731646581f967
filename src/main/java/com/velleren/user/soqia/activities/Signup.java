package com.velleren.user.soqia.activities;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.User;
import com.velleren.user.soqia.Pojos.countryResponce;
import com.velleren.user.soqia.Pojos.cuntryModel;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.adapters.country_Adapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up with name, phone, email, password and country. The countries come from
 * get_all_country and are listed with country_Adapter, whose rows report the pick through the
 * static get_country. On success the reply's user is stored and MainActivity restarts logged in;
 * otherwise the server's message is shown.
 */
public class Signup extends AppCompatActivity {
    EditText name, phone, email, password;
    Button signup;
    TextView title;
    ProgressBar progressBar;
    ConnectionDetection connectionDetection;
    String restoredText;
    Typeface m_typeFace;
    /**
     * Static so that get_country, called by country_Adapter rows without an instance, can show
     * the pick. They hold the views of the latest Signup and the id of the country picked there.
     */
    static TextView country;
    static RecyclerView recycler_country;
    static String country_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same language setting as MainActivity: "en" is English, anything else Arabic.
        restoredText = getSharedPreferences("pref", MODE_PRIVATE).getString("lang", "");
        // Before setContentView, so the layout inflates in this locale.
        m_typeFace = Login.applyLanguage(this, restoredText);

        setContentView(R.layout.activity_signup);
        init();

        title.setTypeface(m_typeFace);
        name.setTypeface(m_typeFace);
        phone.setTypeface(m_typeFace);
        email.setTypeface(m_typeFace);
        password.setTypeface(m_typeFace);
        country.setTypeface(m_typeFace);
        signup.setTypeface(m_typeFace);
        // Any language but "en" aligns the fields right, as for Arabic.
        if (!restoredText.equals("en")) {
            name.setGravity(Gravity.RIGHT);
            phone.setGravity(Gravity.RIGHT);
            email.setGravity(Gravity.RIGHT);
            password.setGravity(Gravity.RIGHT);
            country.setGravity(Gravity.RIGHT);
        }

        // A tap on the country field opens or closes the country list.
        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recycler_country.getVisibility() == View.VISIBLE) {
                    recycler_country.setVisibility(View.GONE);
                } else {
                    recycler_country.setVisibility(View.VISIBLE);
                }
            }
        });

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String nameText = name.getText().toString().trim();
                final String phoneText = phone.getText().toString().trim();
                final String emailText = email.getText().toString().trim();
                final String passwordText = password.getText().toString().trim();

                // The country is a TextView, not an EditText, so it is checked separately below.
                if (!Login.filled(Signup.this, name, phone, email, password)) {
                    return;
                }
                // Null until a row is picked in this Signup, since init clears any earlier pick.
                if (country_id == null) {
                    Toast.makeText(Signup.this, getResources().getString(R.string.account_fill_fields), Toast.LENGTH_SHORT).show();
                    return;
                }
                signup_user(nameText, phoneText, emailText, passwordText);
            }
        });

        // Started after the listeners are set; the list fills only when the reply arrives.
        get_countries();
    }

    private void init() {
        title = findViewById(R.id.title);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        country = findViewById(R.id.country);
        recycler_country = findViewById(R.id.recycler_country);
        signup = findViewById(R.id.signup);
        // The pick of an earlier Signup does not carry over.
        country_id = null;
        connectionDetection = new ConnectionDetection(getApplicationContext());
        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Called by a country_Adapter row: keeps the country's id for the sign-up, shows its name and
     * closes the list.
     */
    public static void get_country(cuntryModel cuntryModel) {
        // Writes the static fields, so only the latest Signup's views and pick change.
        country_id = cuntryModel.getId();
        country.setText(cuntryModel.getName());
        recycler_country.setVisibility(View.GONE);
    }

    /**
     * Fills the country list. The adapter is attached only after a reply with success 1.
     */
    private void get_countries() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            api_service.get_all_country(restoredText).enqueue(new Callback<countryResponce>() {
                @Override
                public void onResponse(Call<countryResponce> call, Response<countryResponce> response) {
                    progressBar.setVisibility(View.GONE);
                    countryResponce responce = response.body();
                    // Any other reply leaves the list without an adapter, so no country can be
                    // picked and the sign-up stays blocked by the null country_id check.
                    if (responce != null && responce.getSuccess() == 1 && responce.getCountries() != null) {
                        ArrayList<cuntryModel> countries = responce.getCountries();
                        country_Adapter adapter = new country_Adapter(Signup.this, countries);
                        // Layout manager and adapter are set together, and only once the countries
                        // are in.
                        recycler_country.setLayoutManager(new LinearLayoutManager(Signup.this));
                        recycler_country.setAdapter(adapter);
                    }
                }

                @Override
                public void onFailure(Call<countryResponce> call, Throwable t) {
                    // Hidden on failure as well, so the spinner never stays up.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline, the list stays empty and only a toast says so.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the form, the picked country, the push token and the language to signup. Only a
     * success of 1 with a user in the reply logs in; any other reply shows the server's message.
     */
    private void signup_user(String nameText, String phoneText, String emailText, String passwordText) {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            User user = new User();
            user.setClient_name(nameText);
            user.setClient_phone(phoneText);
            user.setClient_email(emailText);
            user.setClient_password(passwordText);
            // Never null here, as the click handler returns earlier when no country is picked.
            user.setCountry_id(country_id);
            // "" when no push token has been stored yet.
            user.setDevice_token(SharedPrefManager.getInstance(getApplicationContext()).get_token());
            user.setLang(restoredText);
            // Same reply handling as Login: a user is stored and MainActivity restarts in a
            // cleared task.
            api_service.signup(user).enqueue(Login.storeUser(this, progressBar));
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
