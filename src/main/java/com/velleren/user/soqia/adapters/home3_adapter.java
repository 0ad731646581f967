/*
 * Shows products as cards with name, description, price, image and a favourite icon, and handles
 * three kinds of tap on each card. Tapping the card body opens the product's detail fragment. The
 * cart button sends an add-to-cart request for one unit; on success it shows a popup and refreshes
 * the toolbar cart count through getCart. The heart icon either adds a favourite at once or asks
 * before removing one, and logged-out users get a login popup from both the cart and heart taps.
 * All holders share the adapter's fields: each holder constructor resets the activity, fragment
 * manager, connection checker and saved language, and member holds the last tapped product.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velleren.user.soqia.Pojos.Activation_Check;
import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.Pojos.product_model;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.Login;
import com.velleren.user.soqia.fragments.My_cart;
import com.velleren.user.soqia.fragments.Product_Details;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class home3_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    SharedPreferences preferences;
    /**
     * Saved language code from the "pref" file, with "" when nothing is saved. It is read in each
     * holder constructor, which RecyclerView always runs before binding that holder, so
     * onBindViewHolder can rely on it. It is also sent with favourite and cart-count requests.
     */
    String restoredText;
    /**
     * Font picked by the most recent bind; the popups reuse it, so they get whichever font the
     * last bound row chose.
     */
    Typeface m_typeFace;
    AppCompatActivity activity1;
    String type;
    private final Context mContext;
    /**
     * Product of the most recently tapped card, shared by every holder and read again later inside
     * network callbacks.
     */
    product_model member;
    /**
     * Holds the login or remove-favourite popup so its button listeners can dismiss it; the
     * add-to-cart popup uses its own local variable instead.
     */
    PopupWindow popupWindow;
    public ArrayList<product_model> productModels;
    ConnectionDetection connectionDetection;
    /**
     * Toolbar cart-count badge, looked up again on each add-to-cart tap; getCart writes into it,
     * so it has to be found before getCart runs.
     */
    TextView num;
    FragmentManager fragmentManager;

    /**
     * Stores the caller's list reference, not a copy, so changes to that list show through
     * getItemCount and binding once the adapter is notified. mContext must be an
     * AppCompatActivity, because every holder casts it to one to reach the fragment manager and
     * the toolbar.
     */
    public home3_adapter(Context mContext, ArrayList<product_model> productModels) {
        this.productModels = productModels;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives item4 the parent's layout params while
        // leaving the actual attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item4, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each text is set only when its model value is non-null; a null keeps whatever text the
        // recycled view showed for an earlier row.
        if (productModels.get(position).getProduct_name() != null)
            ((MyViewHolder) holder).product_name.setText(productModels.get(position).getProduct_name());
        if (productModels.get(position).getProduct_desc() != null)
            ((MyViewHolder) holder).product_desc.setText(productModels.get(position).getProduct_desc());
        if (productModels.get(position).getPrice() != null)
            ((MyViewHolder) holder).price.setText(productModels.get(position).getPrice() + "  " + mContext.getResources().getString(R.string.coin));

        if (productModels.get(position).getProduct_image() != null) {
            // Loading through the application context ties the image request to the app's
            // lifecycle rather than the activity's.
            Glide.with(mContext.getApplicationContext()).load(productModels.get(position).getProduct_image())
                    .into(((MyViewHolder) holder).product_image);
        }
        // Only the exact code "en" picks Roboto; "ar", any other code and the empty default all
        // pick Tajawal. The font is loaded from assets again on every bind.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");

        } else {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        ((MyViewHolder) holder).product_name.setTypeface(m_typeFace);
        ((MyViewHolder) holder).product_desc.setTypeface(m_typeFace);
        ((MyViewHolder) holder).price.setTypeface(m_typeFace);
        // Only is_fav values 1 and 0 set the icon; any other value leaves the drawable the
        // recycled view already had.
        if(productModels.get(position).getIs_fav()==1)
        {
            ((MyViewHolder) holder).icon.setImageResource(R.drawable.fav_fill);
        }
        if(productModels.get(position).getIs_fav()==0)
        {
            ((MyViewHolder) holder).icon.setImageResource(R.drawable.fav_empty);
        }
    }

    @Override
    public int getItemCount() {
        return productModels.size();
    }

    /**
     * Finds the card's views once and attaches all three click handlers. The handlers read the
     * adapter position at tap time, not at bind time, so they follow the row's current place in
     * the list.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        private final TextView product_name;
        private final TextView product_desc;
        private final ImageView product_image;
        private final RelativeLayout ii;
        private final ImageView icon;
        private final TextView price;
        private final RelativeLayout add_CartR;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            icon = view.findViewById(R.id.icon);
            product_image = view.findViewById(R.id.product_image);
            product_name = view.findViewById(R.id.product_name);
            product_desc = view.findViewById(R.id.product_desc);
            ii = view.findViewById(R.id.ii);
            price = view.findViewById(R.id.price);
            add_CartR = view.findViewById(R.id.add_CartR);
            // Every holder construction overwrites the adapter-wide activity, connection checker,
            // fragment manager and language fields, so they always reflect the most recent
            // creation.
            activity1=(AppCompatActivity)mContext;
            connectionDetection = new ConnectionDetection(mContext);
            fragmentManager = activity1.getSupportFragmentManager();
            preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
            restoredText = preferences.getString("lang", "");
            ii.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can return NO_POSITION (-1) during layout changes; the
                    // tap is then dropped, here and in the other click handlers.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    member = productModels.get(getAdapterPosition());
                    Product_Details product_details = Product_Details.newInstance(member);
                    // Replacing the container and adding the transaction to the back stack lets
                    // Back return to this list.
                    fragmentManager.beginTransaction().replace(R.id.container, product_details).addToBackStack("xyz").commit();
                }
            });
            add_CartR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toolbar is fetched again and set as the support action bar on every tap,
                    // so that the cart badge num can be found from its root view.
                    AppCompatActivity activity=(AppCompatActivity) mContext;
                    activity.getSupportActionBar();
                    Toolbar mToolbar = activity.findViewById(R.id.toolbar);
                    activity.setSupportActionBar(mToolbar);
                    num = mToolbar.getRootView().findViewById(R.id.num);
                    // Only logged-in users reach the network here; others get the login popup in
                    // the else branch. The connection check comes before the position check, so an
                    // offline tap shows the network error even when the position is stale.
                    if(SharedPrefManager.getInstance(mContext).isLoggedIn())
                    {
                        if (connectionDetection.isConnected()) {
                            // The account type saved in SharedPrefManager is sent with the
                            // request.
                            type = SharedPrefManager.getInstance(mContext).getType();
                            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                            member = productModels.get(getAdapterPosition());
                            Cart_Response.Cart_Model cart_model =new Cart_Response.Cart_Model();
                            Api_Service service=Config.getClient().create(Api_Service.class);
                            cart_model.setClient_id(SharedPrefManager.getInstance(mContext).getUser().getClient_id());
                            cart_model.setQuantity("1");
                            cart_model.setCompany_id(member.getCompany_id());
                            cart_model.setProduct_id(member.getId());
                            cart_model.setType(type);
                            // The quantity is always "1". The company and product ids come from
                            // member, the client id comes from the stored user, and the last two
                            // arguments are passed as empty strings.
                            Call<Cart_Response>call=service.addTOCart(SharedPrefManager.getInstance(mContext).getUser().getClient_id(),"1",member.getCompany_id(),member.getId(),type,"","");
                            // The callback runs on the main thread after the request returns. It
                            // uses the shared member field, which a later click may already have
                            // overwritten.
                            call.enqueue(new Callback<Cart_Response>() {
                                @Override
                                public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {
                                // Retrofit gives a null body for non-success HTTP responses, and
                                // that case shows the generic error toast.
                                Cart_Response cart_response = response.body();
                                if(cart_response!=null)
                                {
                                    if(cart_response.getSuccess()==1)
                                    {
                                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        View promptView = inflater.inflate(R.layout.alert_popup, null);
                                        // The popup is a final local so the listeners below can
                                        // dismiss it; it is focusable and fills the parent, so it
                                        // takes taps until it is closed.
                                        final PopupWindow popupWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                        Button ok,cart;
                                        ok = promptView.findViewById(R.id.ok);
                                        TextView text = promptView.findViewById(R.id.text);

                                        ok.setText(mContext.getResources().getString(R.string.keepshopping));
                                        cart = promptView.findViewById(R.id.cart);
                                        cart.setVisibility(View.VISIBLE);

                                        cart.setTypeface(m_typeFace);
                                        cart.setText(mContext.getResources().getString(R.string.continuepayment));
                                        // Continue-to-payment closes the popup and opens the cart
                                        // fragment, adding it to the back stack the same way as
                                        // the detail screen.
                                        cart.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                popupWindow.dismiss();

                                                My_cart my_cart = new My_cart();
                                                fragmentManager.beginTransaction().replace(R.id.container, my_cart).addToBackStack("xyz").commit();
                                            }
                                        });
                                        // Tapping the outer area closes the popup, just as the
                                        // keep-shopping button does.
                                        RelativeLayout out = promptView.findViewById(R.id.out);

                                        out.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                popupWindow.dismiss();
                                            }
                                        });
                                        text.setText(activity1.getResources().getString(R.string.addtocart));
                                        ok.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                popupWindow.dismiss();
                                            }
                                        });

                                        text.setTypeface(m_typeFace);
                                        ok.setTypeface(m_typeFace);


                                        // The tapped button supplies the window to show the popup
                                        // centred over; getCart then refreshes the toolbar count
                                        // so it includes the item just added.
                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                        getCart();
                                    }
                                    else{
                                     // On a failed result the server's own message is shown.
                                     Toast.makeText(mContext, cart_response.getMessage(), Toast.LENGTH_SHORT).show();}

                                }
                                else
                                {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                }

                                }

                                @Override
                                public void onFailure(Call<Cart_Response> call, Throwable t) {
                                    // A transport or parsing failure shows the generic error, and
                                    // the badge is not refreshed.
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                                } }); }
                        else{
                            // Offline taps make no request and leave the badge unchanged.
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }}
                    else
                    {
                        // Same login prompt as the heart icon's logged-out branch. It is kept in
                        // the shared popupWindow field so its listeners can dismiss it.
                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View promptView = inflater.inflate(R.layout.login_popup, null);
                        popupWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        Button login;
                        login = promptView.findViewById(R.id.login);
                        TextView text = promptView.findViewById(R.id.text);
                        RelativeLayout out = promptView.findViewById(R.id.out);

                        out.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                        text.setText(activity1.getResources().getString(R.string.no_login));
                        login.setText(activity1.getResources().getString(R.string.login));
                        login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                                // Login opens as a new activity on top of the current one, after
                                // the popup closes.
                                Intent intent=new Intent(mContext, Login.class);
                                activity1.startActivity(intent);
                            }
                        });


                        text.setTypeface(m_typeFace);
                        login.setTypeface(m_typeFace);



                        // The popup is centred in the window of the tapped cart button.
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                    }

                }
            });
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     // Heart taps need a login. With a saved flag of 0 the product is added
                     // straight away, with 1 a confirmation is asked first, and any other value
                     // does nothing.
                     if(SharedPrefManager.getInstance(mContext).isLoggedIn())
                     {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        member = productModels.get(getAdapterPosition());
                        // The icon and model are updated optimistically when the request is sent.
                        // They are not rolled back if adding fails; a failed removal restores them.
                        if(member.getIs_fav()==0)
                        {
                            // When offline, neither the model nor the icon changes and only the
                            // network error is shown.
                            if(connectionDetection.isConnected())

                            {
                                member.setIs_fav(1);
                                icon.setImageResource(R.drawable.fav_fill);
                                Api_Service apiService = Config.getClient().create(Api_Service.class);
                                // The saved language code is sent along with the client and
                                // product ids.
                                Call<Activation_Check> call = apiService.add_to_fav( SharedPrefManager.getInstance(mContext).getUser().getClient_id(), member.getId(), restoredText);
                                System.out.println("ID"+SharedPrefManager.getInstance(mContext).getUser().getClient_id());
                                call.enqueue(new Callback<Activation_Check>() {
                                    @Override
                                    public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {
                                        Activation_Check activation_check = response.body();
                                        // A body whose success is not 1 shows no message and keeps
                                        // the filled icon.
                                        if (activation_check != null ) {
                                            if(activation_check.getSuccess()==1)
                                            {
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

                            }
                            else{
                                Toast.makeText(mContext, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            }

                        }
                        else if (member.getIs_fav()==1)
                        {
                            // Removal asks first; the yes, no and outer-area handlers all close
                            // this popup through the shared field.
                            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View promptView = inflater.inflate(R.layout.dialogue_message, null);
                            popupWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);


                            Button no,yes;
                            no = promptView.findViewById(R.id.no);
                            yes = promptView.findViewById(R.id.yes);
                            TextView text = promptView.findViewById(R.id.text);
                            RelativeLayout out = promptView.findViewById(R.id.out);

                            out.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindow.dismiss();
                                }
                            });
                            text.setText(activity1.getResources().getString(R.string.remove_fav_confirm));
                            no.setText(activity1.getResources().getString(R.string.cancel));
                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindow.dismiss();
                                }
                            });
                            yes.setText(activity1.getResources().getString(R.string.yes));
                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog closes before the connection check, so confirming
                                    // while offline still closes it and leaves the favourite as it
                                    // was.
                                    popupWindow.dismiss();

                                    popupWindow.dismiss();
                                    if(connectionDetection.isConnected())
                                    {
                                        // The icon empties before the request is sent; the
                                        // callbacks below put it back only in some cases.
                                        member.setIs_fav(0);
                                        icon.setImageResource(R.drawable.fav_empty);
                                        Api_Service apiService = Config.getClient().create(Api_Service.class);
                                        Call<Activation_Check> call = apiService.remove_from_fav(SharedPrefManager.getInstance(mContext).getUser().getClient_id(), member.getId());
                                        call.enqueue(new Callback<Activation_Check>() {
                                            @Override
                                            public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {
                                                Activation_Check activation_check = response.body();
                                                // A body whose success is not 1 keeps the empty icon
                                                // and shows nothing; only a missing body or a
                                                // transport failure restores the filled state.
                                                if (activation_check != null ) {
                                                   if(activation_check.getSuccess()==1)
                                                   {
                                                       Toast.makeText(mContext, activity1.getResources().getString(R.string.remove_to_fav_yes), Toast.LENGTH_SHORT).show();
                                                   }


                                                } else {
                                                    member.setIs_fav(1);
                                                    icon.setImageResource(R.drawable.fav_fill);
                                                    Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                                }

                                            }

                                            @Override
                                            public void onFailure(Call<Activation_Check> call, Throwable t) {
                                                member.setIs_fav(1);
                                                icon.setImageResource(R.drawable.fav_fill);
                                                Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                                            }
                                        });

                                    }
                                    else{
                                        Toast.makeText(mContext, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            // The popup is centred in the window of the tapped heart icon.
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }
                      }
                     else{
                         // Same login prompt as in the cart handler, shown when a logged-out user
                         // taps the heart.
                         LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                         View promptView = inflater.inflate(R.layout.login_popup, null);
                         popupWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                         Button login;
                         login = promptView.findViewById(R.id.login);
                         TextView text = promptView.findViewById(R.id.text);
                         RelativeLayout out = promptView.findViewById(R.id.out);

                         out.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View view) {
                                 popupWindow.dismiss();
                             }
                         });
                         text.setText(activity1.getResources().getString(R.string.no_login));
                         login.setText(activity1.getResources().getString(R.string.login));
                         login.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View view) {
                                 popupWindow.dismiss();
                                 Intent intent=new Intent(mContext, Login.class);
                                 activity1.startActivity(intent);
                             }
                         });


                         text.setTypeface(m_typeFace);
                         login.setTypeface(m_typeFace);



                         popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                     }
                }
            });

        }
    }
    /**
     * Fetches the current cart and writes its count into the toolbar badge. It relies on
     * connectionDetection and restoredText being set by a holder constructor, and on num being
     * found by an add-to-cart tap; while offline it only shows the network error.
     */
    public void getCart()
    {

        if (connectionDetection.isConnected()) {

            System.out.println("CLIENT-ID"+SharedPrefManager.getInstance(mContext).getUser().getClient_id());

            Api_Service apiService = Config.getClient().create(Api_Service.class);
            // Sends the client id and saved language, with "0" and "" as the other two arguments.
            Call<Cart_Response> call = apiService.getCart(SharedPrefManager.getInstance(mContext).getUser().getClient_id(), restoredText, "0", "");
            call.enqueue(new Callback<Cart_Response>() {
                @Override
                public void onResponse(@NotNull Call<Cart_Response> call, @NotNull Response<Cart_Response> response) {
                    Cart_Response cart_response = response.body();
                    // A null body or a result other than 1 leaves the badge as it was and shows no
                    // message; only a transport failure shows an error.
                    if (cart_response != null) {
                        if(cart_response.getSuccess()==1)
                        {
                            num.setText(cart_response.getCount());
                        }


                    }

                }


                @Override
                public void onFailure(@NotNull Call<Cart_Response> call, @NotNull Throwable t) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }

    }
}
