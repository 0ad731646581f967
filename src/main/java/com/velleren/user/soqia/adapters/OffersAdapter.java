/*
 * Binds a list of offers into cards that show name, date range, price and image, and lets a tap
 * either open the offer's detail screen or add the offer to the cart. The view holder constructor
 * loads the activity's fragment manager, a connection checker and the saved "lang" preference into
 * adapter fields, which onBindViewHolder and the click handlers then share, so a holder must be
 * created before any bind. Adding to the cart checks login first and connectivity second, then
 * sends an asynchronous request. A successful response updates the toolbar count badge and shows a
 * confirmation popup. A signed-out user instead gets a popup that leads to the Login activity.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.Pojos.OfferModel;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.Login;
import com.velleren.user.soqia.fragments.My_cart;
import com.velleren.user.soqia.fragments.Offer_Details;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The context passed in must be an AppCompatActivity, because the holder casts it to reach the
 * support fragment manager, the toolbar and the popups' anchor window.
 */
public class OffersAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by index at bind time and again at tap time, so the list must not shrink between a bind
     * and the click it serves.
     */
    public ArrayList<OfferModel> productModels;
    private final Context mContext;
    /**
     * Holds the offer of the most recent tap; each card or add-to-cart click overwrites it before
     * using it.
     */
    OfferModel member;

    FragmentManager fragmentManager;
    PopupWindow popupWindow;
    Typeface m_typeFace;
    TextView num;
    SharedPreferences preferences;
    /**
     * restoredText is the saved language code, reread by every new holder; with no saved value it
     * is an empty string, which falls through to the non-English font below.
     */
    String restoredText , type;
    ConnectionDetection connectionDetection;
    AppCompatActivity activity1;
    public OffersAdapter( Context mContext,ArrayList<OfferModel> productModels)
    {
        this.productModels = productModels;
        this.mContext = mContext;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A null name still sets empty text, so a recycled card does not keep the previous offer's
        // name.
        if (productModels.get(position).getName() != null)
        {
            ((MyViewHolder)holder).product_name.setText(productModels.get(position).getName());

        }
        else ((MyViewHolder)holder).product_name.setText("");


        ((MyViewHolder)holder).product_desc.setVisibility(View.VISIBLE);

        // Only the start date is checked; the text is built as start, " - ", end, with the end
        // value appended as it stands.
        if (productModels.get(position).getFrom_date() != null)
        {
            ((MyViewHolder)holder).product_desc.setText(productModels.get(position).getFrom_date()+" - "+productModels.get(position).getTo_date());

        }
        else ((MyViewHolder)holder).product_desc.setText("");

        // The price is followed by two spaces and the currency word from resources, e.g. price
        // "15" shows as "15  " plus that string.
        if (productModels.get(position).getPrice() != null)
        {
            ((MyViewHolder)holder).price.setText(productModels.get(position).getPrice()+"  "+mContext.getResources().getString(R.string.coin));

        }
        else ((MyViewHolder)holder).price.setText("");

        if (productModels.get(position).getImage() != null)
        {
            // The application context is used for Glide, so the load is tied to the app rather
            // than to this activity.
            Glide.with(mContext.getApplicationContext()).load(productModels.get(position).getImage()).into(((MyViewHolder) holder).product_image);
        }
        else Glide.with(mContext.getApplicationContext()).clear(((MyViewHolder) holder).product_image);
        // The font is chosen again on every bind: "en" gives Roboto, any other value Tajawal. The
        // result stays in m_typeFace, which the popups later reuse for their text.
        if (restoredText.equals("en")) {

            m_typeFace = Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/Roboto-Regular.ttf");
        }
        else  {

            m_typeFace = Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/Tajawal-Medium.ttf");
        }
        ((MyViewHolder) holder).product_name.setTypeface(m_typeFace);
        ((MyViewHolder) holder).product_desc.setTypeface(m_typeFace);
        ((MyViewHolder) holder).price.setTypeface(m_typeFace);



    }

    @Override
    public int getItemCount() {
        return productModels.size();
    }

    /**
     * Each holder wires its own click listeners once, at creation, and looks up the item at tap
     * time through its adapter position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {

        private final TextView product_name;
        private final TextView product_desc;
        private final RelativeLayout cardLayout;
        private final TextView price;
        private final ImageView product_image;
        private final ImageView icon;
        private final RelativeLayout add_CartR;
        public View view;

        public MyViewHolder(View views) {
            super(views);
            view = views;
            icon = view.findViewById(R.id.icon);
            product_image = view.findViewById(R.id.product_image);
            product_name = view.findViewById(R.id.product_name);
            product_desc = view.findViewById(R.id.product_desc);

            cardLayout = view.findViewById(R.id.ii);

            price = view.findViewById(R.id.price);
            add_CartR = view.findViewById(R.id.add_CartR);
            // A context that is not an AppCompatActivity throws ClassCastException here, at the
            // first holder creation.
            activity1 = (AppCompatActivity) mContext;
            connectionDetection = new ConnectionDetection(mContext);
            fragmentManager = activity1.getSupportFragmentManager();
            preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
            restoredText = preferences.getString("lang", "");

            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition() returns NO_POSITION (-1) while the item is being
                    // removed or rebound; a tap then is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The tapped offer is handed to Offer_Details.newInstance to build the detail
                    // fragment.
                    member = productModels.get(getAdapterPosition());

                    Offer_Details orderDetails = Offer_Details.newInstance(member);
                    // Replacing the container and adding to the back stack lets the back button
                    // return to this list.
                    fragmentManager.beginTransaction().replace(R.id.container, orderDetails).addToBackStack("xyz").commit();

                }
            });
            add_CartR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity's toolbar is set as its support action bar before the count
                    // badge is looked up through the toolbar's root view, so the badge can sit
                    // anywhere in the window under the id num.
                    AppCompatActivity   mActivity = (AppCompatActivity ) mContext;
                    mActivity.getSupportActionBar();
                    Toolbar toolbar = mActivity.findViewById(R.id.toolbar);
                    mActivity.setSupportActionBar(toolbar);
                    num = toolbar.getRootView().findViewById(R.id.num);
                    // Login is checked first; only a logged-in user reaches the connectivity check
                    // and the network call.
                    if (SharedPrefManager.getInstance(mContext).isLoggedIn()) {

                        if (connectionDetection.isConnected()) {
                            type = SharedPrefManager.getInstance(mContext).getType();

                            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                            member = productModels.get(getAdapterPosition());
                            Api_Service api = Config.getClient().create(Api_Service.class);
                            // The request carries the stored user's client id, the fixed values as
                            // they stand, the "offer" tag and this offer's id.
                            Call<Cart_Response> call = api.addTOCart(SharedPrefManager.getInstance(mContext).getUser().getClient_id(), "1", "", "", "1", "offer", member.getId());
                            // The call runs asynchronously; its callbacks use the tapped view, the
                            // badge and the shared font captured here.
                            call.enqueue(new Callback<Cart_Response>() {
                                @Override
                                public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {

                                    Cart_Response response1 = response.body();
                                    // A null body, for example from a non-success HTTP status,
                                    // falls to the toast with the HTTP status message.
                                    if (response1 != null) {

                                        if (response1.getSuccess() == 1) {

                                            // The badge is written only for a positive count; a
                                            // count of 0 leaves the previous badge text in place.
                                            if (response1.getCount_all() > 0) {
                                                num.setText(String.valueOf(response1.getCount_all()));
                                            }
                                            LayoutInflater layoutInflater
                                                    = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            View popupView = layoutInflater.inflate(R.layout.alert_popup, null);
                                            // The popup fills the window and is focusable, so it
                                            // takes input until one of its buttons or its outer
                                            // area dismisses it.
                                            final PopupWindow popupWindow = new PopupWindow(
                                                    popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
                                            Button btnDismiss = popupView.findViewById(R.id.ok);
                                            TextView text = popupView.findViewById(R.id.text);

                                            btnDismiss.setText(mContext.getResources().getString(R.string.keepshopping));


                                            Button cart = popupView.findViewById(R.id.cart);
                                            cart.setVisibility(View.VISIBLE);
                                            cart.setTypeface(m_typeFace);
                                            cart.setText(mContext.getResources().getString(R.string.continuepayment));
                                            // Continue-payment closes the popup and then opens the
                                            // cart fragment, also on the back stack.
                                            cart.setOnClickListener( new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    popupWindow.dismiss();
                                                    My_cart myCart = new My_cart();
                                                    fragmentManager.beginTransaction().replace(R.id.container, myCart).addToBackStack("xyz").commit();
                                                }
                                            });
                                            // Tapping the outer area closes the popup without any
                                            // other action.
                                            RelativeLayout out = popupView.findViewById(R.id.out);
                                            out.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View w) {
                                                    popupWindow.dismiss();
                                                }
                                            });
                                            text.setText(activity1.getResources().getString(R.string.addtocart));
                                            btnDismiss.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    popupWindow.dismiss();
                                                }
                                            });

                                            text.setTypeface(m_typeFace);
                                            btnDismiss.setTypeface(m_typeFace);
                                            // The popup is anchored to the tapped add-to-cart
                                            // view.
                                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                        } else {

                                            // A body whose success flag is not 1 shows the
                                            // server's own message.
                                            Toast.makeText(mContext, response1.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else  Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onFailure(Call<Cart_Response> call, Throwable t) {
                                    // Reached when no usable response arrives, such as a network
                                    // error or a body that cannot be converted.
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        else
                        {

                            // Without a connection no request is sent and only this toast appears.
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        LayoutInflater layoutInflater
                                = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.login_popup, null);
                        // Unlike the confirmation popup, this one is kept in the shared field, and
                        // its listeners dismiss whatever popup that field holds at tap time.
                        popupWindow = new PopupWindow(
                                popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
                        Button login = popupView.findViewById(R.id.login);
                        TextView text = popupView.findViewById(R.id.text);
                        RelativeLayout out = popupView.findViewById(R.id.out);
                        out.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View w) {
                                popupWindow.dismiss();
                            }
                        });
                        text.setText(activity1.getResources().getString(R.string.no_login));
                        login.setText(activity1.getResources().getString(R.string.login));


                        login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup is closed before the Login activity starts, so it is
                                // not left over this screen on return.
                                popupWindow.dismiss();
                                Intent intent = new Intent(mContext, Login.class);
                                activity1.startActivity(intent);
                            }
                        });

                        // These use the font from the most recent bind, which has always run
                        // before a card can be tapped.
                        text.setTypeface(m_typeFace);
                        login.setTypeface(m_typeFace);
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                    }
                }
            });
        }
    }
}
