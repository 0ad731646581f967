/*
 * Shows the signed-in user's favourite products in a two-column grid, or, for guests, a locked
 * screen with login and signup buttons. onCreateView first calls init to bind views and read the
 * saved language, then picks a font from that language and sets up the host activity's shared
 * toolbar. It then branches on the login state held by SharedPrefManager. Only the signed-in
 * branch calls getfav, which fetches the list with Retrofit and fills the RecyclerView when the
 * reply arrives in the callback. The image and message views serve as both the empty-state display
 * and the error display.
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
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Products_Response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.Login;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.activities.Signup;
import com.velleren.user.soqia.adapters.Fav_Adapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFav extends Fragment {
    View view;
    Context context;
    AppCompatActivity activity1;
    Toolbar mToolbar;
    TextView title;
    Typeface m_typeFace;
    ImageView comment;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    ImageView back,image;
    SharedPreferences preferences;
    String restoredText;
    FragmentManager fragmentManager;
    RecyclerView recycler;
    /**
     * Holds the list from the last reply whose success value was 1, and is handed to the adapter.
     */
    ArrayList<Products_Response.Products_Model> cats;
    RelativeLayout no_login;
    Button signup_button,login_button;
    TextView message1;
    TextView message;

    public MyFav() {
        // Required empty public constructor
    }


    /**
     * Both parameters are ignored, and the fragment gets an empty arguments Bundle.
     */
    public static MyFav newInstance(String param1, String param2) {
        MyFav fragment = new MyFav();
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
        view = inflater.inflate(R.layout.fragment_my_fav, container, false);
        // init must run first, because context, activity1, restoredText and every view field used
        // below are assigned only there.
        init();
        // Any saved language other than "en" selects the Tajawal font, including the empty default
        // when no language is stored.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }

        // The toolbar belongs to the host activity rather than this layout, so its title, comment
        // and back views are looked up from its root view and changed in place.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.fav));
        title.setTypeface(m_typeFace);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        back = mToolbar.getRootView().findViewById(R.id.back);
        // Makes the activity's bar visible and asks MainActivity to highlight no icon; the cast
        // below requires the host to be a MainActivity.
        RelativeLayout re = activity1.findViewById(R.id.bar);
        re.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("none");

        back.setVisibility(View.VISIBLE);

        // Signed-in users get the favourites background and a list request. Guests get the lock
        // image and the login prompt, and no network call is made.
        if (SharedPrefManager.getInstance(context).isLoggedIn()) {
            image.setImageDrawable(getResources().getDrawable(R.drawable.fav_back));
            message1.setVisibility(View.GONE);
            no_login.setVisibility(View.GONE);
            getfav();
        } else {
            image.setImageDrawable(getResources().getDrawable(R.drawable.back_lock));
            message.setVisibility(View.VISIBLE);
            message1.setVisibility(View.VISIBLE);
            no_login.setVisibility(View.VISIBLE);

        }
        message1.setTypeface(m_typeFace);
        message.setTypeface(m_typeFace);
        login_button.setTypeface(m_typeFace);
        signup_button.setTypeface(m_typeFace);
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login and Signup open as separate activities; the login check above runs only
                // when this view is created.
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

    public void getfav() {
        // Without a connection only a toast is shown, and the progress bar and empty-state views
        // keep their current state.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);

            Api_Service service = Config.getClient().create(Api_Service.class);
            // The client id comes from the stored user, so this call relies on getfav running only
            // after the isLoggedIn check.
            Call<Products_Response> call = service.getFavourites(SharedPrefManager.getInstance(context).getUser().getClient_id());
            call.enqueue(new Callback<Products_Response>() {
                @Override
                public void onResponse(Call<Products_Response> call, Response<Products_Response> response) {
                    progressBar.setVisibility(View.GONE);
                    // Retrofit gives a null body for a non-2xx reply. That case, and any success
                    // value other than 1, leaves the grid and empty-state views as they were,
                    // apart from hiding the progress bar.
                    Products_Response res = response.body();
                    if (res != null) {
                        if (res.getSuccess() == 1) {
                            cats = res.getProduct();
                            Log.d("catssssss", cats.size() + "   mmm ");
                            // A non-empty list creates a new adapter and a two-column
                            // GridLayoutManager each time and hides the empty-state image and
                            // message. An empty list shows them instead.
                            if (cats.size() > 0) {
                                Fav_Adapter adapter = new Fav_Adapter(context, cats);
                                RecyclerView.LayoutManager categoryRecutLayoutManager = new GridLayoutManager(context, 2);
                                recycler.setLayoutManager(categoryRecutLayoutManager);
                                recycler.setItemAnimator(new DefaultItemAnimator());
                                recycler.setAdapter(adapter);
                                image.setVisibility(View.INVISIBLE);
                                message.setVisibility(View.INVISIBLE);
                            } else {
                                image.setVisibility(View.VISIBLE);
                                message.setVisibility(View.VISIBLE);
                            }

                        }

                    }


                }

                @Override
                public void onFailure(Call<Products_Response> call, Throwable t) {
                    // Returns early when the fragment is no longer attached, because getContext
                    // and getResources below need an attached fragment.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    message.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Caches the host activity and context and binds the views used by this fragment. It requires
     * view to be inflated already.
     */
    private void init() {
        activity1 = ((AppCompatActivity) getActivity());
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        message = view.findViewById(R.id.message);
        message1 = view.findViewById(R.id.message1);
        image=view.findViewById(R.id.image);
        no_login = view.findViewById(R.id.no_login);
        login_button=view.findViewById(R.id.login_button);
        signup_button=view.findViewById(R.id.signup_button);
        recycler = view.findViewById(R.id.recycler_view);

        fragmentManager = activity1.getSupportFragmentManager();
        // The language code is read from the "pref" file under the key "lang" and defaults to an
        // empty string when unset.
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        progressBar = view.findViewById(R.id.progressBar);

        // Tints the progress bar's indeterminate drawable with the primary colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary),
                android.graphics.PorterDuff.Mode.SRC_IN);
    }

}
