/*
 * Shows the driver's orders in one RecyclerView switched by two tabs. Tab 0 loads current orders
 * through getCurrent_orders, which sends the last known position; tab 1 loads past orders through
 * getPast_orders. Both hand their Retrofit call to show, which enqueues it and swaps in a new
 * Oreder_Adapter with type 1 or 0. onCreateView adds the tabs, registers the listener, asks for
 * fine location if it is missing (request code 3000) and loads current orders at once;
 * onRequestPermissionsResult reloads them when permission is granted and the first tab is still
 * selected.
 */
package com.velleren.user.soqia.fragments;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velleren.user.soqia.Pojos.Order_Response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.adapters.Oreder_Adapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The driver's orders: a "current" and a "past" tab over one list. Current orders are asked for
 * with the device's last known position; their rows open Order_Details with the driver's buttons
 * (type 1), past rows open it without them (type 0).
 */
public class Driver_order_Fragment extends Fragment {
    View view;
    Toolbar mToolbar;
    AppCompatActivity activity1;
    Context context;
    ConnectionDetection connectionDetection;
    SharedPreferences preferences;
    String restoredText;
    Typeface m_typeFace;
    TextView title, message;
    ImageView back, comment;
    ProgressBar progressBar;
    RecyclerView recycler_view;
    /**
     * Built in onCreateView with two tabs; position 0 means current orders and position 1 past
     * orders.
     */
    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_driver_order, container, false);
        init();
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.orders));
        title.setTypeface(m_typeFace);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        ((MainActivity) activity1).select_icon("orders");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        message.setTypeface(m_typeFace);

        // TabLayout selects the first added tab itself, and the listener is only registered
        // afterwards, so no onTabSelected fires for it; the explicit call below loads the first
        // list.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.current_orders)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.last_orders)));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    getCurrent_orders();
                } else {
                    getPast_orders();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the tab that is already selected does not reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The current orders want the driver's position; without the permission they are asked
        // for with empty coordinates, and again once it is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3000);
        }
        getCurrent_orders();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is empty when the request is cancelled, and the tab check keeps a late
        // grant from replacing the past-orders list with current orders.
        if (requestCode == 3000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && tabLayout.getSelectedTabPosition() == 0) {
            getCurrent_orders();
        }
    }

    /**
     * The device's last known position (GPS, else network), or null when there is none or no
     * permission.
     */
    static Location lastKnownLocation(Context context) {
        // Checked again here because this is static and may run without the request having been
        // granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, then network; either can be null, for example with no earlier fix,
        // and the cached fix may be old.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    public void getCurrent_orders() {
        if (connectionDetection.isConnected()) {
            Location location = lastKnownLocation(context);
            // With no location both coordinates are "", otherwise the full double text, e.g. 24.7
            // becomes "24.7".
            String driver_lat = location == null ? "" : String.valueOf(location.getLatitude());
            String driver_long = location == null ? "" : String.valueOf(location.getLongitude());
            Api_Service api = Config.getClient().create(Api_Service.class);
            // The client id comes from the stored user; the last argument is passed as "".
            show(api.getcurrent_dorder(SharedPrefManager.getInstance(context).getUser().getClient_id(),
                    driver_lat, driver_long, restoredText, ""), 1);
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void getPast_orders() {
        if (connectionDetection.isConnected()) {
            Api_Service api = Config.getClient().create(Api_Service.class);
            show(api.getlast_Dorder(SharedPrefManager.getInstance(context).getUser().getClient_id(), restoredText), 0);
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the list with the reply's orders; type goes to Oreder_Adapter (1 current, 0 past).
     */
    private void show(Call<Order_Response> call_response, final int type) {
        // The spinner is shown before enqueue and hidden in both callbacks.
        progressBar.setVisibility(View.VISIBLE);
        call_response.enqueue(new Callback<Order_Response>() {
            @Override
            public void onResponse(Call<Order_Response> call, Response<Order_Response> response) {
                progressBar.setVisibility(View.GONE);
                Order_Response orderResponse = response.body();
                // A null body or success other than 1 leaves the list and message as they were, so
                // rows from the earlier load stay on screen.
                if (orderResponse != null && orderResponse.getSuccess() == 1) {
                    ArrayList<Order_Response.Order_Model> orders = orderResponse.getProduct();
                    // INVISIBLE hides the message but keeps its space in the layout, unlike GONE.
                    message.setVisibility(orders.size() > 0 ? View.INVISIBLE : View.VISIBLE);
                    // A new adapter on every load replaces the earlier tab's rows; the last
                    // argument is null.
                    recycler_view.setAdapter(new Oreder_Adapter(getContext(), orders, type, null));
                }
            }

            @Override
            public void onFailure(Call<Order_Response> call, Throwable t) {
                // getResources throws IllegalStateException on a detached fragment, so nothing is
                // touched once it has left its activity.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        message = view.findViewById(R.id.message);
        tabLayout = view.findViewById(R.id.tabDots);
        recycler_view = view.findViewById(R.id.recycler_view);
        // The layout manager is set once here, so show only has to swap adapters.
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }
}
