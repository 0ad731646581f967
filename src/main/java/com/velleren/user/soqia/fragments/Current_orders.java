/*
 * Lists the signed-in user's orders from the getcurrent_order endpoint. onCreateView inflates the
 * layout, and init binds the views and reads the saved language. Guests then see the login and
 * sign-up panel; signed-in users trigger getCurrent_orders. That method requests orders for the
 * stored client id and language and, when the result is non-empty, fills the recycler view with an
 * Oreder_Adapter, passing the order_type argument read in onCreate. The two buttons open the login
 * and sign-up screens.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Order_Response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.Login;
import com.velleren.user.soqia.activities.Signup;
import com.velleren.user.soqia.adapters.Oreder_Adapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Current_orders extends Fragment {

    Context context;
    ConnectionDetection connectionDetection;
    View view;
    AppCompatActivity activity1;
    TextView message, message1;
    ImageView image;
    /**
     * Read from the "order_type" argument; it stays null when that key is absent, for example when
     * the fragment comes from newInstance, which passes an empty bundle.
     */
    String type;
    ProgressBar progressBar;
    String  restoredText;
    SharedPreferences preferences;
    Typeface m_typeFace;
    RelativeLayout no_login;
    Button login_button,signup_button;


    public static Current_orders newInstance(String param1, String param2) {

        Current_orders fragment = new Current_orders();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    int flag = 0;
    /**
     * Starts as an empty list in init and is replaced by the response list when orders arrive.
     */
    ArrayList<Order_Response.Order_Model> orders;
    RecyclerView recycler_view;

    public Current_orders() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("order_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_current_orders, container, false);
        // init has to come first, because the font choice and all the view calls below use the
        // fields it sets.
        init();
        if(restoredText.equals("en"))
        {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        else
        {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }


        // Only the logged-in branch fetches orders, which getCurrent_orders relies on because it
        // reads the stored user's client id.
        if (SharedPrefManager.getInstance(context).isLoggedIn()) {


            message1.setVisibility(View.GONE);
            no_login.setVisibility(View.GONE);

            getCurrent_orders();

        } else {
            message.setVisibility(View.VISIBLE);
            message1.setVisibility(View.VISIBLE);
            no_login.setVisibility(View.VISIBLE);
        }


        // The fonts are applied in both branches, since the messages and buttons exist in the
        // layout either way.
        message1.setTypeface(m_typeFace);
        message.setTypeface(m_typeFace);

        login_button.setTypeface(m_typeFace);
        signup_button.setTypeface(m_typeFace);

        login_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, Login.class);

                startActivity(intent);
            }
        });

        signup_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, Signup.class);

                startActivity(intent);
            }
        });
        return view;
    }


    /**
     * Precondition: a user is logged in, because getUser().getClient_id() is read both for the log
     * and for the request. The spinner stays visible until onResponse or onFailure hides it.
     */
    public  void getCurrent_orders()
    {
        if (connectionDetection.isConnected()) {

                    Log.d("client_id",SharedPrefManager.getInstance(context).getUser().getClient_id());
                    progressBar.setVisibility(View.VISIBLE);
                    Api_Service api = Config.getClient().create(Api_Service.class);
                    Call<Order_Response> call_response = api.getcurrent_order(SharedPrefManager.getInstance(context).getUser().getClient_id(),restoredText);
                    call_response.enqueue(new Callback<Order_Response>() {
                        @Override
                        public void onResponse(Call<Order_Response> call, Response<Order_Response> response) {
                            // The spinner is hidden before the body is inspected, so it clears for
                            // every response, including null bodies and unsuccessful ones.
                            progressBar.setVisibility(View.GONE);
                            Order_Response orderResponse = response.body();

                            if (orderResponse != null) {
                                // A null body or a success value other than 1 changes nothing
                                // else, so the list stays empty and the messages keep their
                                // current visibility.
                                if (orderResponse.getSuccess() == 1)
                                {
                                    if (orderResponse.getProduct().size() > 0)
                                    {
                                        orders = orderResponse.getProduct();
                                        if (orders.size() > 0)
                                        {
                                            // INVISIBLE rather than GONE keeps the placeholder's
                                            // layout space. The adapter receives the constant 1
                                            // and the type argument.
                                            image.setVisibility(View.INVISIBLE);
                                            message.setVisibility(View.INVISIBLE);
                                            Oreder_Adapter oreder_adapter = new Oreder_Adapter(getContext(), orders, 1,type);
                                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
                                            recycler_view.setLayoutManager(layoutManager);
                                            recycler_view.setAdapter(oreder_adapter);
                                        } else
                                        {
                                            message.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // An empty product list makes the message visible.
                                        message.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Order_Response> call, Throwable t) {
                            // The failure can arrive after the fragment is detached, and
                            // getResources throws IllegalStateException when it is not attached,
                            // so the handler returns early in that case.
                            if (!isAdded()) return;
                            System.out.println(t.getMessage() + "eee");
                            Toast.makeText(getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    });

        } else {
            // Offline, no request is sent and the spinner is never shown.
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The view lookups need the inflated view, and context must be assigned before the preferences
     * are opened; a missing "lang" key yields the default.
     */
    private void init()
    {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        no_login = view.findViewById(R.id.no_login);
        login_button=view.findViewById(R.id.login_button);
        signup_button=view.findViewById(R.id.signup_button);
        message = view.findViewById(R.id.message);
        message1 = view.findViewById(R.id.message1);
        image = view.findViewById(R.id.image);
        orders = new ArrayList<>();
        recycler_view = view.findViewById(R.id.recycler_view);
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang","");
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }
}
