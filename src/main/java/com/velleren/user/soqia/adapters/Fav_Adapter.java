/*
 * Shows the user's favourite products as RecyclerView rows, with three actions per row. The
 * favourite icon opens a confirmation popup. On confirmation the product is removed from
 * favourites on the server and, on success, from the local list. Tapping the row opens a
 * product-details fragment. The cart area adds one unit to the server cart, shows a popup and then
 * refreshes the toolbar cart count through getCart. The holder constructor fills the adapter
 * fields that the bind and click code read: activity1, connectionDetection, fragmentManager and
 * restoredText. So a holder must be created before any binding uses them.
 */
package com.velleren.user.soqia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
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
import com.bumptech.glide.request.RequestOptions;
import com.velleren.user.soqia.Pojos.Activation_Check;
import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.Pojos.Products_Response;
import com.velleren.user.soqia.Pojos.product_model;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.fragments.My_cart;
import com.velleren.user.soqia.fragments.Product_Details;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fav_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cast to AppCompatActivity when holders are built and on add-to-cart clicks, so it must be an
     * activity context.
     */
    private final Context mContext;
    /**
     * Holds the most recent removal popup; its listeners dismiss through this field rather than a
     * local.
     */
    PopupWindow popupWindow;
    ConnectionDetection connectionDetection;
    FragmentManager fragmentManager;
    /**
     * Language code read from the "pref" file; "en" selects Roboto and anything else, including
     * the "" default, selects Tajawal. It is also sent with the cart request.
     */
    String restoredText;
    SharedPreferences preferences;
    AppCompatActivity activity1;
    Typeface m_typeFace;
    /**
     * Toolbar cart-count view, looked up on each add-to-cart click; getCart writes into it, so
     * getCart depends on that lookup having run first.
     */
    TextView num;
    /**
     * Removing an entry after a confirmed unfavourite changes this list, which is the same object
     * the caller passed in.
     */
    private ArrayList<Products_Response.Products_Model> offers;

    public Fav_Adapter(Context mContext,  ArrayList<Products_Response.Products_Model> offers) {
        this.offers = offers;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Runs on every bind, so rows also fade in again when recycled while scrolling.
        setFadeAnimation(holder.itemView);
        final Products_Response.Products_Model adv = offers.get(position);
        MyViewHolder holder1 = (MyViewHolder) holder;
        // Every row here is a favourite, so the icon is always the filled one.
        holder1.fav.setImageResource(R.drawable.fav_fill);
        // The typeface is loaded from assets again on each bind, with the language choice made by
        // the holder constructor.
        if(restoredText.equals("en")){
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        }else{
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Tajawal-Medium.ttf");
        }

        if (adv.getProduct_name() != null){
            holder1.name.setText(adv.getProduct_name());
        }
        if (adv.getPrice() != null){
            // The coin string is appended straight after the price, e.g. price "25" shows as "25"
            // followed by the currency text with no separator added here.
            holder1.price.setText(adv.getPrice() + mContext.getResources().getString(R.string.coin));
        }
        if (adv.getProduct_desc()!=null){
            holder1.product_desc.setText(adv.getProduct_desc());
        }
        holder1.name.setTypeface(m_typeFace);
        holder1.price.setTypeface(m_typeFace);
        holder1.product_desc.setTypeface(m_typeFace);
        // An empty or null image clears the recycled ImageView of the previous binding's image.
        if (adv.getProduct_image() != null && !adv.getProduct_image().equals("")) {
            Glide.with(mContext)
                    .load(adv.getProduct_image())
                    .apply(new RequestOptions().centerInside())
                    .into(holder1.image);
        } else {
            Glide.with(mContext).clear(holder1.image);
        }

        holder1.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, the tap does nothing.
                if (SharedPrefManager.getInstance(mContext).isLoggedIn()) {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.dialogue_message, null);
                    // The popup fills the screen and takes focus; the "out" layout covers the
                    // background, so tapping outside the message dismisses it.
                    popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    Button no = customView.findViewById(R.id.no);
                    Button yes = customView.findViewById(R.id.yes);
                    TextView text = customView.findViewById(R.id.text);
                    RelativeLayout out = customView.findViewById(R.id.out);

                    out.setOnClickListener(new View.OnClickListener() {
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
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            // Connectivity is checked only after the user confirms, so the popup
                            // is already closed when the network-error toast appears.
                            if (connectionDetection.isConnected()) {
                                Api_Service apiService =
                                        Config.getClient().create(Api_Service.class);
                                // The reply removes this row's product itself, not the position
                                // captured at bind time, as rows can move while it is in flight.
                                apiService.remove_from_fav(SharedPrefManager.getInstance(mContext).getUser().getClient_id(), adv.getProduct_id()).enqueue(new Callback<Activation_Check>() {
                                    @Override
                                    public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {
                                        Activation_Check activationCheck = response.body();
                                        // A null body gives the error toast, while a body with
                                        // success other than 1 changes nothing and shows nothing.
                                        if (activationCheck != null) {
                                            if (activationCheck.getSuccess() == 1) {
                                                // remove(Object) drops the first element equal to
                                                // adv; notifyDataSetChanged then rebinds every
                                                // visible row and getItemCount shrinks by one.
                                                offers.remove(adv);
                                                notifyDataSetChanged();
                                                Toast.makeText(mContext, activity1.getResources().getString(R.string.remove_to_fav_yes), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Activation_Check> call, Throwable t) {
                                        // A network failure keeps the row, as the server still
                                        // holds the favourite.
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

            }
        });

        // Copies the favourite's fields into a product_model for the details screen;
        // getProduct_fav is cast to float and stored as the rate count.
        holder1.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                product_model product_model = new product_model();
                product_model.setId(adv.getProduct_id());
                product_model.setProduct_name(adv.getProduct_name());
                product_model.setProduct_desc(adv.getProduct_desc());
                product_model.setPrice(adv.getPrice());
                product_model.setIs_fav(adv.getIs_fav());
                product_model.setProduct_image(adv.getProduct_image());
                product_model.setRate_count((float) adv.getProduct_fav());
                Product_Details product_details = Product_Details.newInstance(product_model);
                // Replacing the container with a back-stack entry lets Back return to this list.
                fragmentManager.beginTransaction().replace(R.id.container, product_details).addToBackStack("xyz").commit();
            }
        });

        holder1.add_CartR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar is installed as the support action bar and the count view is found
                // before the login check, so num is set even for logged-out taps.
                AppCompatActivity activity = (AppCompatActivity) mContext;
                activity.getSupportActionBar();
                Toolbar mToolbar = activity.findViewById(R.id.toolbar);
                activity.setSupportActionBar(mToolbar);
                num = mToolbar.getRootView().findViewById(R.id.num);
                if(SharedPrefManager.getInstance(mContext).isLoggedIn()) {

                    if (connectionDetection.isConnected()) {
                        Api_Service apiService =
                                Config.getClient().create(Api_Service.class);

                        Cart_Response.Cart_Model cart_model = new Cart_Response.Cart_Model();
                        cart_model.setClient_id(SharedPrefManager.getInstance(mContext).getUser().getClient_id());
                        cart_model.setQuantity("1");
                        cart_model.setCompany_id(adv.getCompany_id());
                        cart_model.setProduct_id(adv.getProduct_id());
                        cart_model.setType(SharedPrefManager.getInstance(mContext).getType());
                        // The request always asks for quantity "1" and sends two empty trailing
                        // arguments.
                        apiService.addTOCart(SharedPrefManager.getInstance(mContext).getUser().getClient_id(),
                                "1",
                                adv.getCompany_id(),
                                adv.getProduct_id(),
                                SharedPrefManager.getInstance(mContext).getType(),"","").enqueue(new Callback<Cart_Response>() {
                            @Override
                            public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {
                                Cart_Response cart_response = response.body();
                                if (cart_response != null) {
                                    if (cart_response.getSuccess() == 1) {
                                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.alert_popup, null);
                                        // This final local shadows the popupWindow field, so the
                                        // listeners below close this cart popup, not the removal
                                        // one.
                                        final PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                        Button ok = customView.findViewById(R.id.ok);
                                        TextView text = customView.findViewById(R.id.text);
                                        ok.setText(mContext.getResources().getString(R.string.keepshopping));
                                        Button cart = customView.findViewById(R.id.cart);
                                        cart.setVisibility(View.VISIBLE);
                                        cart.setTypeface(m_typeFace);
                                        cart.setText(mContext.getResources().getString(R.string.continuepayment));
                                        cart.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                popupWindow.dismiss();
                                                My_cart my_cart = new My_cart();
                                                // Opening the cart adds to the back stack, so Back
                                                // returns to the favourites list.
                                                fragmentManager.beginTransaction().replace(R.id.container, my_cart).addToBackStack("xyz").commit();
                                            }
                                        });
                                        RelativeLayout out = customView.findViewById(R.id.out);

                                        out.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                popupWindow.dismiss();
                                            }
                                        });

                                        text.setText(activity1.getResources().getString(R.string.addtocart));
                                        ok.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                popupWindow.dismiss();
                                            }
                                        });
                                        text.setTypeface(m_typeFace);
                                        ok.setTypeface(m_typeFace);
                                        // Anchored to the tapped cart view; Gravity.CENTER with
                                        // zero offsets centres it in the window.
                                        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                                        // Runs only after a successful add, so the toolbar count
                                        // reflects the new cart.
                                        getCart();


                                    } else {
                                        // Uses the server's own message when the add is rejected.
                                        Toast.makeText(mContext, cart_response.getMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<Cart_Response> call, Throwable t) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                }}
        });
    }
    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Fades a view from fully transparent to opaque over 500 ms.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }
    /**
     * Besides finding the row's views, each construction also resets the shared adapter fields
     * from mContext.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        private final TextView name,price,product_desc;
        private final ImageView image;
        private final ImageView  fav;
         private final RelativeLayout detailsLayout,add_CartR;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            image = view.findViewById(R.id.image);
            name = this.view.findViewById(R.id.name);
            fav=this.view.findViewById(R.id.fav);
            detailsLayout=this.view.findViewById(R.id.ii);
            price=this.view.findViewById(R.id.price);
            product_desc=this.view.findViewById(R.id.product_desc);
            add_CartR=this.view.findViewById(R.id.add_CartR);
            activity1 = (AppCompatActivity) mContext;
            connectionDetection = new ConnectionDetection(mContext);
            fragmentManager = activity1.getSupportFragmentManager();
            preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
            // Read again for every new holder, so later binds use the language stored when the
            // latest holder was created.
            restoredText = preferences.getString("lang", "");
        }
    }

    /**
     * Fetches the cart for the logged-in client in the current language and shows its count in
     * num. A response without success 1 leaves the count unchanged and shows no message.
     */
    public void getCart() {
        if (connectionDetection.isConnected()) {
            System.out.println("CLIENT-ID" + SharedPrefManager.getInstance(mContext).getUser().getClient_id());
            Api_Service apiService =
                    Config.getClient().create(Api_Service.class);
            // The request sends "0" and an empty string after the language.
            apiService.getCart(SharedPrefManager.getInstance(mContext).getUser().getClient_id(), restoredText, "0","").enqueue(new Callback<Cart_Response>() {
                @Override
                public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {
                    Cart_Response cart_response = response.body();
                    if (cart_response != null) {

                        if (cart_response.getSuccess() == 1) {

                            num.setText(cart_response.getCount());
                        }
                    }
                }
                @Override
                public void onFailure(Call<Cart_Response> call, Throwable t) {
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

}
