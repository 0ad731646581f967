/*
 * Backs a grid of product cards: getView fills each cell with the product's image, name, price and
 * a favorite heart, reusing the recycled cell when the grid supplies one. A heart tap branches on
 * login and on the product's favorite flag. Guests get a login popup that opens the Login
 * activity, non-favorites are added through add_to_fav, and favorites are removed through
 * remove_from_fav after a confirm popup. Each change updates the model's flag and icon before the
 * request is sent, so a rebind shows the latest local state. Font and language are read once, in
 * the constructor.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.user.soqia.Pojos.Activation_Check;
import com.velleren.user.soqia.Pojos.Products_Response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.Login;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As a BaseAdapter, the grid gets the cell count from getCount and each cell's view from getView.
 */
public class gride_adapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference; each cell reads its product straight from this list by index.
     */
    ArrayList<Products_Response.Products_Model> staff;
    /**
     * Holds whichever popup was shown last; the popup listeners dismiss through this field, so
     * they act on the newest popup.
     */
    PopupWindow popupWindow;
    ConnectionDetection connectionDetection;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    Typeface m_typeFace;
    String restoredText;
    String type;

    /**
     * The context has to be an AppCompatActivity; any other context makes the cast throw here.
     */
    public gride_adapter(Context mContext, ArrayList<Products_Response.Products_Model> staff, String type) {
        this.mContext = mContext;
        this.staff = staff;
        this.type=type;
        activity1 = (AppCompatActivity) mContext;
        fragmentManager = activity1.getSupportFragmentManager();
        // The same language code is later sent with add_to_fav requests.
        restoredText = SharedPrefManager.getInstance(mContext).getLang();

        // Only the exact code "en" selects Roboto; any other code, including "ar", gets Tajawal.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
    }

    @Override
    public int getCount() {
        Log.d("gride_adapter", staff.size() + " ");
        return staff.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Reports every cell as enabled, so the grid treats all positions as selectable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int i) {
        return true;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        activity1 = ((AppCompatActivity) mContext);
        // Every listener below captures this entry, so flag changes write back into the shared
        // list object.
        final Products_Response.Products_Model member = staff.get(i);

        connectionDetection = new ConnectionDetection(mContext);
        //LayoutInflater methods to inflate the layout
        if (view == null) {
            // Inflates only when the grid has no view to reuse; a recycled cell is rebound in
            // place, so a null image, name or price leaves the value from the product it last
            // showed.
            view = LayoutInflater.from(mContext).inflate(R.layout.product_item, null);
        }


        ImageView image = view.findViewById(R.id.image);
        TextView name = view.findViewById(R.id.name);
        TextView price = view.findViewById(R.id.price);
        final ImageView fav = view.findViewById(R.id.fav);


        if (member.getProduct_image() != null) {

            // centerInside scales the image down to fit without cropping and never enlarges it.
            Glide.with(view.getContext())
                    .load(member.getProduct_image())
                    .apply(new RequestOptions()
                            .centerInside()
                    )
                    .into(image);
        }
        if (member.getProduct_name() != null) {
            name.setText(member.getProduct_name());
        }
        if (member.getPrice() != null) {
            // The coin string is appended with no separator, so a price of "25" shows as "25"
            // followed directly by the coin text.
            price.setText(member.getPrice() + mContext.getResources().getString(R.string.coin));
        }

        name.setTypeface(m_typeFace);
        price.setTypeface(m_typeFace);

        // Only a flag of exactly 1 shows the filled heart; 0 or any other value shows the empty
        // one.
        if (member.getProduct_fav() == 1) {
            fav.setImageResource(R.drawable.fav_fill);
        } else {
            fav.setImageResource(R.drawable.fav_empty);
        }

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Guests go to the login popup instead; only logged-in users reach the API calls,
                // which is why getUser() can be called below.
                if (SharedPrefManager.getInstance(mContext).isLoggedIn()) {
                    // A flag other than 0 or 1 matches neither branch, and a logged-in tap changes
                    // nothing.
                    if (member.getProduct_fav() == 0) {
                        // With no connection nothing changes locally and only a network error
                        // toast is shown.
                        if (connectionDetection.isConnected()) {
                            // The local flag and icon change when the request is sent, and no
                            // failure or missing body sets them back.
                            member.setProduct_fav(1);
                            fav.setImageResource(R.drawable.fav_icon);
                            // A Retrofit service is created from the shared client on each tap.
                            Api_Service apiService =
                                    Config.getClient().create(Api_Service.class);
                            // Sends the client id, the product id and the stored language code;
                            // the callback runs later, after the flag and icon have already
                            // changed.
                            apiService.add_to_fav(SharedPrefManager.getInstance(mContext).getUser().getClient_id(), member.getProduct_id(), restoredText).
                                    enqueue(new Callback<Activation_Check>() {
                                        // Retrofit delivers this on the Android main thread, so it
                                        // can show toasts directly; only success 1 shows the
                                        // confirmation, and any other success value shows nothing.
                                        @Override
                                        public void onResponse(Call<Activation_Check> call, final Response<Activation_Check> response) {

                                            // A missing body, as on an HTTP error status, leads to
                                            // the error toast.
                                            Activation_Check resource = response.body();
                                            if (resource != null) {
                                                if (resource.getSuccess() == 1) {
                                                    Toast.makeText(mContext, activity1.getResources().getString(R.string.add_to_fav_yes), Toast.LENGTH_SHORT).show();

                                                }
                                            } else {
                                                Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<Activation_Check> call, Throwable t) {
                                            Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                                        }
                                    });
                        } else {
                            Toast.makeText(mContext, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                        }


                    } else if (member.getProduct_fav() == 1) {
                        // Removing asks first, through a popup with yes and no buttons that is
                        // built fresh on each tap.
                        LayoutInflater layoutInflater
                                = (LayoutInflater) mContext
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.dialogue_message, null);

                        // MATCH_PARENT on both sides covers the screen, and focusable true lets
                        // the popup take touches and the back key.
                        popupWindow = new PopupWindow(
                                popupView,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                true
                        );

                        Button no = popupView.findViewById(R.id.no);
                        Button yes = popupView.findViewById(R.id.yes);
                        TextView text = popupView.findViewById(R.id.text);
                        // Tapping the surrounding layout dismisses the popup and acts as cancel.
                        RelativeLayout rl_backround = popupView.findViewById(R.id.out);
                        rl_backround.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });

                        text.setText(activity1.getResources().getString(R.string.remove_fav_confirm));
                        no.setText(activity1.getResources().getString(R.string.cancel));


                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });

                        yes.setText(activity1.getResources().getString(R.string.yes));

                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                popupWindow.dismiss();
                                popupWindow.dismiss();

                                // The connection is checked only after the user confirms; when
                                // offline the popup closes and the flag stays at 1.
                                if (connectionDetection.isConnected()) {
                                    // The flag is cleared locally when the request is sent; a
                                    // failure or missing body restores it.
                                    member.setProduct_fav(0);
                                    fav.setImageResource(R.drawable.fav_empty);
                                    Api_Service apiService =
                                            Config.getClient().create(Api_Service.class);
                                    // Unlike add_to_fav, remove_from_fav sends no language code.
                                    apiService.remove_from_fav(SharedPrefManager.getInstance(mContext).getUser().getClient_id(), member.getProduct_id()).
                                            enqueue(new Callback<Activation_Check>() {
                                                // Runs on the main thread, so the heart can be
                                                // restored directly from here.
                                                @Override
                                                public void onResponse(Call<Activation_Check> call, final Response<Activation_Check> response) {

                                                    Activation_Check resource = response.body();
                                                    // A body whose success is not 1 leaves the flag at 0
                                                    // with no toast; only a null body restores the
                                                    // filled heart.
                                                    if (resource != null) {
                                                        if (resource.getSuccess() == 1) {
                                                            Toast.makeText(mContext, activity1.getResources().getString(R.string.remove_to_fav_yes), Toast.LENGTH_SHORT).show();

                                                        }
                                                    } else {
                                                        member.setProduct_fav(1);
                                                        fav.setImageResource(R.drawable.fav_fill);
                                                        Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<Activation_Check> call, Throwable t) {
                                                    member.setProduct_fav(1);
                                                    fav.setImageResource(R.drawable.fav_fill);
                                                    Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                                                }
                                            });
                                } else {
                                    Toast.makeText(mContext, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                                }

                            }
                        });
                        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                    }
                } else {

                    LayoutInflater layoutInflater
                            = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View popupView = layoutInflater.inflate(R.layout.login_popup, null);

                    popupWindow = new PopupWindow(
                            popupView,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            true
                    );

                    Button login = popupView.findViewById(R.id.login);
                    TextView text = popupView.findViewById(R.id.text);
                    // As in the confirm popup, tapping the outer layout closes it.
                    RelativeLayout rl_backround = popupView.findViewById(R.id.out);
                    rl_backround.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });

                    text.setText(activity1.getResources().getString(R.string.no_login));
                    login.setText(activity1.getResources().getString(R.string.login));


                    // Dismisses before leaving so the popup does not stay attached to this
                    // activity's window.
                    login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            Intent intent = new Intent(mContext, Login.class);
                            activity1.startActivity(intent);
                        }
                    });

                    // Only the guest popup gets the language font; the confirm popup keeps its
                    // layout's default.
                    text.setTypeface(m_typeFace);
                    login.setTypeface(m_typeFace);
                    // The popup is centered in the window; the tapped heart only supplies the
                    // window token.
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                }

            }
        });


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }


}
