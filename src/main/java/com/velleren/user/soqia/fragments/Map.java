/*
 * Reads the device's last known coordinates and hands them, with the arguments it received, to the
 * address form. onCreateView asks for fine location when it is missing and then calls
 * showLocation, which fills lat and lng and shows them. A later grant runs showLocation again
 * through onRequestPermissionsResult. Continue reads lat and lng only at tap time, so it sends
 * whatever the latest showLocation call stored.
 */
package com.velleren.user.soqia.fragments;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.MainActivity;

/**
 * Point of a new address: the device's last known location (GPS, else network). Continue goes on
 * to Get_Address with "lat" and "long" added to the Bundle My_Address gave (flag, order,
 * deliverd_id, company_id); both are "" when no location is known.
 */
public class Map extends Fragment {
    AppCompatActivity activity1;
    Context context;
    View view;
    Toolbar mToolbar;
    TextView title, location_txt;
    ImageView back, comment;
    Typeface m_typeFace;
    SharedPreferences preferences;
    String restoredText;
    /**
     * Starting from "" means Get_Address gets empty strings, never null, when no location is
     * found.
     */
    String lat = "", lng = "";

    public Map() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_map, container, false);
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // The default here is "", not "ar", and any value other than "en" gets the Tajawal font.
        restoredText = preferences.getString("lang", "");
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.addresses));
        title.setTypeface(m_typeFace);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("none");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);

        location_txt = view.findViewById(R.id.location_txt);
        location_txt.setTypeface(m_typeFace);
        Button continu = view.findViewById(R.id.continu);
        continu.setTypeface(m_typeFace);
        continu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are copied, so adding lat and long does not change the Bundle this
                // fragment itself holds.
                Bundle bundle = getArguments() == null ? new Bundle() : new Bundle(getArguments());
                bundle.putString("lat", lat);
                bundle.putString("long", lng);
                Fragment fragment = new Get_Address();
                fragment.setArguments(bundle);
                // Because of addToBackStack, going back from Get_Address returns to this screen.
                activity1.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });

        // Without the permission the point is asked for once it is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 3001 must match the check in onRequestPermissionsResult. The request is
            // answered later, not before the next line.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3001);
        }
        // This runs at once, before any permission answer, so the text shows either a known point
        // or the no-location message.
        showLocation();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty result from a cancelled request, leaves the text from the first
        // showLocation call.
        if (requestCode == 3001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showLocation();
        }
    }

    private void showLocation() {
        Location location = Driver_order_Fragment.lastKnownLocation(context);
        if (location == null) {
            location_txt.setText(getResources().getString(R.string.address_no_location));
        } else {
            lat = String.valueOf(location.getLatitude());
            lng = String.valueOf(location.getLongitude());
            // The address_location string takes two arguments, latitude then longitude, each in
            // the form String.valueOf gives.
            location_txt.setText(getResources().getString(R.string.address_location, lat, lng));
        }
    }
}
