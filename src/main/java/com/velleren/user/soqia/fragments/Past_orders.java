/*
 * Shows the signed-in user's past orders in a list, or a sign-in prompt with login and signup
 * buttons when no one is signed in. onCreateView inflates the layout, and init binds the views and
 * reads the saved language, which picks the font and is sent with the request. When a user is
 * signed in, getpast_orders fetches the orders over Retrofit and hands them to an Oreder_Adapter
 * on the RecyclerView, toggling the empty-state image and message.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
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

public class Past_orders extends Fragment {
/**
 * Argument key that newInstance writes the order type under and onCreate reads it back from.
 */
private static final String ORDER_TYPE = "order_type";
    /**
     * Language code from the "pref" file's "lang" entry, defaulting to an empty string; "en" picks
     * Roboto, and any other value, empty included, picks Tajawal.
     */
    String restoredText;
/**
 * Starts as an empty list in init and is replaced by the server's product list on a non-empty
 * response.
 */
ArrayList<Order_Response.Order_Model> orders;
    int flag=0;
    Button signup_button;
    Button login_button;
    RelativeLayout no_login;
    TextView message;
    TextView message1;
SharedPreferences preferences;
    ProgressBar progressBar;
    /**
     * Stays null when the fragment was created without arguments; it is passed on to the adapter
     * unchanged.
     */
    String type;
View view;
    ImageView image;
    /**
     * Taken from getContext() in init and reused for assets, preferences, intents and the
     * connectivity check.
     */
    Context context;
RecyclerView recyclerView;
    Typeface m_typeFace;
    ConnectionDetection connectionDetection;
    public Past_orders() {
    }

    AppCompatActivity activity1 ;
    /**
     * The order type goes into the arguments, which onCreate reads; p_id is not stored.
     */
    public static Past_orders newInstance(String type, String p_id) {
        Past_orders fragment = new Past_orders();
        Bundle args = new Bundle();
        args.putString(ORDER_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString returns null when the key is absent, so type can be null here.
            type = getArguments().getString(ORDER_TYPE);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
        // view must be assigned before init runs, because init finds every widget inside it.
        view=inflater.inflate(R.layout.fragment_past_orders, container, false);
// init has to come first: it sets context and restoredText, which the font choice below reads.
init();
        if (restoredText.equals("en")){
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        // A signed-in user gets the login prompt hidden and the fetch started, while a guest sees
        // the prompt and message and no request is sent.
        if(SharedPrefManager.getInstance(context).isLoggedIn()) {
            message1.setVisibility(View.GONE);
            no_login.setVisibility(View.GONE);

                getpast_orders();



        }
        else {
            message.setVisibility(View.VISIBLE);
            message1.setVisibility(View.VISIBLE);
            no_login.setVisibility(View.VISIBLE);

        }
        // Fonts and click listeners are applied in both branches, so the buttons work even while
        // hidden.
        message1.setTypeface(m_typeFace);
        message.setTypeface(m_typeFace);
        login_button.setTypeface(m_typeFace);
        signup_button.setTypeface(m_typeFace);
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Login.class);
                startActivity(intent);
            }
        });
        signup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Signup.class);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Runs only with a network connection; otherwise it shows a toast and leaves the progress bar
     * hidden, so nothing is requested.
     */
    public void getpast_orders(){
        if(connectionDetection.isConnected()){
            progressBar.setVisibility(View.VISIBLE);

            Api_Service api_service= Config.getClient().create(Api_Service.class);
            // The request carries the stored user's client id and the language code, so it relies
            // on SharedPrefManager holding a user, which the login check guarantees.
            api_service.getlast_order(SharedPrefManager.getInstance(context).getUser().getClient_id(),restoredText).enqueue(new Callback<Order_Response>() {
                @Override
                public void onResponse(Call<Order_Response> call, Response<Order_Response> response) {

                    // The spinner is hidden before the body is checked, so it also disappears on a
                    // null body or a success value other than 1.
                    progressBar.setVisibility(View.GONE);
                    Order_Response order_response=response.body();
                    if(order_response!=null){
                        if (order_response.getSuccess() ==1){
                            // An empty product list leaves the list unset and shows the message
                            // instead.
                            if(order_response.getProduct().size()>0){

                            orders=order_response.getProduct();
                            if(orders.size()>0){
                                image.setVisibility(View.INVISIBLE);
                                message.setVisibility(View.INVISIBLE);
                                // The adapter gets the order list, the constant 0 and type.
                                Oreder_Adapter adapter=new Oreder_Adapter(getContext(),orders,0,type);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                                // The layout manager, animator and adapter are set fresh on each
                                // successful response, replacing any earlier adapter.
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);
                            }else {
                                // Shown when the list turns out empty even though the outer size
                                // check passed.
                                message.setVisibility(View.VISIBLE);

                            }}else {
                                message.setVisibility(View.VISIBLE);

                            }


                        }
                    }


                }

                @Override
                public void onFailure(Call<Order_Response> call, Throwable t) {
                    // getResources() needs an attached fragment, so a failure after the fragment
                    // has left its activity is dropped silently.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                    progressBar.setVisibility(View.GONE);


                }
            });
        }else{
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }}
    /**
     * Binds widgets from view, sets up connectivity detection, reads the language and tints the
     * spinner with the primary colour; it must run after view is inflated.
     */
    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context =getContext();
        connectionDetection=new ConnectionDetection(context);


        no_login = view.findViewById(R.id.no_login);
        login_button = view.findViewById(R.id.login_button);
        signup_button = view.findViewById(R.id.signup_button);
        message = view.findViewById(R.id.message);
        message1 = view.findViewById(R.id.message1);
        image = view.findViewById(R.id.image);
        orders = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycler_view);
        // The same "pref" file and "lang" key are read in PaymentWay, though with a different
        // default.
        preferences=context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            restoredText = preferences.getString("lang", "");
            progressBar =view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);


    }

}
