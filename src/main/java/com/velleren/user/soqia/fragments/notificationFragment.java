/*
 * Shows either the signed-in user's notification list or a login and signup prompt. onCreateView
 * runs init, chooses the font, sets up the shared toolbar, and then branches on the login state
 * from SharedPrefManager. Only the signed-in branch calls get_notifications. That method sends the
 * stored client id and the language, and on a non-empty success it fills the recycler with the
 * inner Notifications_adapter. The adapter's rows use the fragment's m_typeFace, which is set in
 * onCreateView before any request is sent.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.About_response;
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

/**
 * Lists the logged-in user's notifications (get_notifications); a logged-out user sees the
 * login / signup panel instead and no request is made.
 */
public class notificationFragment extends Fragment {
    View view;
    Context context;
    AppCompatActivity activity1;
    Toolbar mToolbar;
    TextView title;
    Typeface m_typeFace;
    ImageView back, comment, image;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    SharedPreferences preferences;
    String restoredText;
    RecyclerView recycler;
    RelativeLayout no_login;
    Button login_button, signup_button;
    TextView message, message1;

    public notificationFragment() {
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
        view = inflater.inflate(R.layout.fragment_notification, container, false);
        // init must come first because it sets context, restoredText and the views used below.
        init();
        // The language defaults to "" here, so anything other than "en" gets the Tajawal font.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }

        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.notification));
        title.setTypeface(m_typeFace);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        // The notifications tab (icon5) is drawn by the "cat" selection.
        ((MainActivity) activity1).select_icon("cat");

        // When signed out, only image, message1 and no_login are changed. The recycler and message
        // keep their layout defaults, and no request is made.
        if (SharedPrefManager.getInstance(context).isLoggedIn()) {
            image.setVisibility(View.GONE);
            message1.setVisibility(View.GONE);
            no_login.setVisibility(View.GONE);
            get_notifications();
        } else {
            image.setImageDrawable(getResources().getDrawable(R.drawable.back_lock));
            image.setVisibility(View.VISIBLE);
            message1.setVisibility(View.VISIBLE);
            no_login.setVisibility(View.VISIBLE);
        }
        // Fonts and button listeners are set in both branches, so the buttons work even though the
        // panel is hidden for a signed-in user.
        message.setTypeface(m_typeFace);
        message1.setTypeface(m_typeFace);
        login_button.setTypeface(m_typeFace);
        signup_button.setTypeface(m_typeFace);
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login and Signup open as separate activities on top of this one.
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
     * Needs a logged-in user: the stored client id is sent with the language.
     */
    public void get_notifications() {
        // When offline, only a toast is shown, and the progress bar is never made visible.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            // The client id is sent first, then the language code.
            Call<About_response> call = api_service.get_notifications(SharedPrefManager.getInstance(context).getUser().getClient_id(), restoredText);
            call.enqueue(new Callback<About_response>() {
                @Override
                public void onResponse(Call<About_response> call, Response<About_response> response) {
                    progressBar.setVisibility(View.GONE);
                    About_response res = response.body();
                    // A null body, for example from an HTTP error, only hides the progress bar. No
                    // message or toast is shown.
                    if (res != null) {
                        // A success value other than 1, a null list and an empty list all give the
                        // same result: the empty-list message.
                        if (res.getSuccess() == 1 && res.getProduct() != null && res.getProduct().size() > 0) {
                            Notifications_adapter adapter = new Notifications_adapter(res.getProduct());
                            // The layout manager and animator are set only here, on a successful
                            // non-empty answer, not in init.
                            recycler.setLayoutManager(new LinearLayoutManager(context));
                            recycler.setItemAnimator(new DefaultItemAnimator());
                            recycler.setAdapter(adapter);
                            recycler.setVisibility(View.VISIBLE);
                            message.setVisibility(View.GONE);
                        } else {
                            message.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<About_response> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // A failed call shows the general error text, while an offline device gets
                    // network_error.
                    Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        message = view.findViewById(R.id.message);
        message1 = view.findViewById(R.id.message1);
        image = view.findViewById(R.id.image);
        no_login = view.findViewById(R.id.no_login);
        login_button = view.findViewById(R.id.login_button);
        signup_button = view.findViewById(R.id.signup_button);
        recycler = view.findViewById(R.id.recycler_view);
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        progressBar = view.findViewById(R.id.progressBar);
        // Tints the spinner's indeterminate drawable with the primary colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }

    /**
     * One row per notification: title, text and date (layout notification_item).
     */
    class Notifications_adapter extends RecyclerView.Adapter<Notifications_adapter.MyViewHolder> {
        /**
         * The list passed in is stored as given, and the item count always follows its current
         * size.
         */
        private final ArrayList<About_response.Notification_Model> notifications;

        Notifications_adapter(ArrayList<About_response.Notification_Model> notifications) {
            this.notifications = notifications;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches each row itself.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
            return new MyViewHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // position runs from 0 to getItemCount() - 1.
            About_response.Notification_Model n = notifications.get(position);
            holder.title.setText(n.getTitle());
            holder.body.setText(n.getBody());
            holder.date.setText(n.getDate());
        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }

        /**
         * As a non-static inner class, the holder can read the fragment's m_typeFace.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            final TextView title, body, date;

            MyViewHolder(View row) {
                super(row);
                title = row.findViewById(R.id.title);
                body = row.findViewById(R.id.body);
                date = row.findViewById(R.id.date);
                // The font is set once per created row and is not set again when a recycled row is
                // bound.
                title.setTypeface(m_typeFace);
                body.setTypeface(m_typeFace);
                date.setTypeface(m_typeFace);
            }
        }
    }
}
