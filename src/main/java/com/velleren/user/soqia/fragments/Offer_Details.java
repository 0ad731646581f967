/*
 * Shows one offer passed in through newInstance, with its image, name, price and from–to dates.
 * The user can pick a quantity and add the offer to the cart. onCreateView calls init to bind
 * views and read the language, then styles the activity's toolbar and wires the add, minus and
 * plus controls. Both add controls call addToCart. When the user is logged in and online,
 * addToCart posts the offer and quantity to the server, updates the toolbar cart count, and shows
 * a popup offering to keep shopping or open My_cart. A logged-out user gets a login popup instead.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.Pojos.OfferModel;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.Login;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Offer_Details extends Fragment {
    View view;
    Toolbar mToolbar;
    FragmentManager fragmentManager;
    String restoredText;
    SharedPreferences preferences;
    Typeface m_typeFace;
    ConnectionDetection connectionDetection;
    Context context;
    AppCompatActivity activity1;
    ImageView back;
    ImageView comment;
    ImageView delete;
    ImageView cart_image;
    TextView cart_text;
    OfferModel product;
    RelativeLayout radd;
    TextView title;
    TextView num;
    ImageView image;
    TextView quantity;
    TextView name;
    TextView price;
    TextView desc;
    ProgressBar progressBar;
     PopupWindow popupWindow ;
     ImageView minus;
    ImageView plus;
    /**
     * quan is the quantity that addToCart sends. It starts at 1, and the minus button never takes
     * it below 1.
     */
    int quan = 1;

    /**
     * The offer travels as a Serializable argument and is read back in onCreate.
     */
    public static Offer_Details newInstance(OfferModel product) {
        Offer_Details fragment = new Offer_Details();
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // product stays null if the fragment was built without newInstance. onCreateView
        // dereferences product, so newInstance is the required way to create this fragment.
        if (getArguments() != null) {
            product = (OfferModel) getArguments().getSerializable("product");

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_offer_details, container, false);

        // init binds every view used below and sets context and restoredText, so it must come
        // before them.
        init();

        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(),  "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        mToolbar = activity1.findViewById(R.id.toolbar);

        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        // The toolbar title shows the offer's own name rather than a fixed string.
        title.setText(product.getName());
        title.setTypeface(m_typeFace);
        delete = mToolbar.getRootView().findViewById(R.id.delete);
        delete.setVisibility(View.GONE);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("none");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);

        // Glide is only asked to load a non-empty image value. Otherwise the image view keeps
        // whatever the layout gives it.
        if (product.getImage() != null && !product.getImage().equals("")) {
                Glide.with(context)
                        .load(product.getImage())

                        .apply(new RequestOptions().centerInside())
                        .into(image);

        }
        name.setText(product.getName());
        // The price is shown as the model's value, a space, then the coin string; a price of 25
        // appears as 25 followed by the coin text.
        price.setText(product.getPrice() + " " + getResources().getString(R.string.coin));
        desc.setText(product.getFrom_date() + " - " +product.getTo_date());
        // The row and the cart icon both call the same addToCart, so either tap posts the current
        // quan.
        radd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });
        cart_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });
        // Example: at quan 1 a minus tap changes nothing; two plus taps then give 3, and one minus
        // gives 2. The label is rewritten only when quan actually changes, and plus has no upper
        // limit here.
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quan > 1) {
                    quan = quan - 1;
                    quantity.setText(String.valueOf(quan));
                }


            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quan = quan + 1;

                quantity.setText(String.valueOf(quan));

            }
        });
        name.setTypeface(m_typeFace);
        price.setTypeface(m_typeFace);
        desc.setTypeface(m_typeFace);

        return view;
    }

    private void init() {

        activity1 = (AppCompatActivity) getActivity();
        context = getContext();

        connectionDetection = new ConnectionDetection(context);
        image = view.findViewById(R.id.image);
        name = view.findViewById(R.id.name);
        price = view.findViewById(R.id.price);
        desc = view.findViewById(R.id.desc);
        cart_image = view.findViewById(R.id.cart_image);
        cart_text = view.findViewById(R.id.cart_text);
        radd = view.findViewById(R.id.radd);
        minus = view.findViewById(R.id.minus);
        plus = view.findViewById(R.id.plus);
        quantity = view.findViewById(R.id.quantity);

        // This is the activity's fragment manager, not the child one, because the cart popup swaps
        // My_cart into the activity's container.
        fragmentManager = activity1.getSupportFragmentManager();

        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);


    }
    /**
     * Reads the cart badge from the activity toolbar, then branches three ways. Logged out shows
     * the login popup. Offline shows a toast. Otherwise the add request is queued, and its
     * callback updates the badge and shows the result popup. The cast of context relies on the
     * fragment's context being the host AppCompatActivity.
     */
    public void addToCart() {

        AppCompatActivity act = ((AppCompatActivity) context);
        act.getSupportActionBar();
        Toolbar mToolbar = act.findViewById(R.id.toolbar);

        act.setSupportActionBar(mToolbar);
        // num is kept in a field so the asynchronous callback can update the cart badge after the
        // request returns.
        num = mToolbar.getRootView().findViewById(R.id.num);
        if (SharedPrefManager.getInstance(context).isLoggedIn()) {
            if (connectionDetection.isConnected()) {
                progressBar.setVisibility(View.VISIBLE);

                // The stored user's client id tells the server whose cart to change.
                String client_id_str = SharedPrefManager.getInstance(context).getUser().getClient_id();

                Api_Service api_service = Config.getClient().create(Api_Service.class);
                // The quantity is sent as text and the item kind as the literal "offer" with the
                // offer's id. The remaining arguments are constants in this call.
                Call<Cart_Response> call = api_service.addTOCart(client_id_str, String.valueOf(quan), "", "", "1","offer",product.getId());

                call.enqueue(new Callback<Cart_Response>() {
                    @Override
                    public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {
                        // Retrofit gives a null body for a non-2xx reply or an empty body. That
                        // case is reported with the HTTP status message from response.message().
                        Cart_Response cart_response = response.body();
                        if (cart_response != null) {
                            if (cart_response.getSuccess() == 1) {
                                // The badge is only overwritten for a positive total, so a count
                                // of 0 leaves the previous number showing.
                                if (cart_response.getCount_all() > 0) {
                                    num.setText(String.valueOf(cart_response.getCount_all()));
                                }

                                LayoutInflater inflater =
                                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View popupView = inflater.inflate(R.layout.alert_popup, null);
                                // The popup fills the screen and takes focus. It is stored in the
                                // shared popupWindow field so the click listeners below dismiss
                                // this instance.
                                popupWindow = new PopupWindow(
                                        popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                Button ok = popupView.findViewById(R.id.ok);
                                TextView text = popupView.findViewById(R.id.text);
                                ok.setText(context.getResources().getString(R.string.keepshopping));
                                Button cart = popupView.findViewById(R.id.cart);
                                cart.setVisibility(View.VISIBLE);
                                cart.setTypeface(m_typeFace);
                                cart.setText(context.getResources().getString(R.string.continuepayment));
                                // Continue-to-payment closes the popup and puts My_cart in the
                                // activity's container. The transaction is added to the back
                                // stack, so Back returns to this offer.
                                cart.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                        My_cart cart_fragment = new My_cart();
                                        fragmentManager.beginTransaction().replace(R.id.container, cart_fragment).addToBackStack("xyz").commit();

                                    }
                                });
                                // Tapping the out layout dismisses the popup, the same as the
                                // keep-shopping button.
                                RelativeLayout out = popupView.findViewById(R.id.out);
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
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                                // The spinner is hidden on every path of the callback: success, a
                                // success flag other than 1, a null body and onFailure.
                                progressBar.setVisibility(View.GONE);


                            } else {

                                progressBar.setVisibility(View.GONE);

                                // Any success value other than 1 shows the server's own message.
                                Toast.makeText(context, cart_response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);

                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Cart_Response> call, Throwable t) {

                        progressBar.setVisibility(View.GONE);
                        // Network and conversion failures end here with a generic error string
                        // rather than the throwable's text.
                        Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // No request is made while offline; only the network-error toast appears.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

            }
        }
        else {
            // Logged-out users send nothing to the server. The popup's login button closes the
            // popup and starts the Login activity above this screen.
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.login_popup, null);
            popupWindow = new PopupWindow(
                    popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            Button login = popupView.findViewById(R.id.login);
           TextView text = popupView.findViewById(R.id.text);
            RelativeLayout out = popupView.findViewById(R.id.out);
            out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            text.setText(activity1.getResources().getString(R.string.no_login));
            login.setText(activity1.getResources().getString(R.string.login));

            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent=new Intent(context, Login.class);
                    activity1.startActivity(intent);
                }
            });

            text.setTypeface(m_typeFace);
            login.setTypeface(m_typeFace);

            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);}
    }
}
