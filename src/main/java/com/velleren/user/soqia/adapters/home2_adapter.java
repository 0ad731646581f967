/*
 * Shows a list of product cards and lets the user open a product, add it to the cart, or mark and
 * unmark it as a favourite. onCreateViewHolder inflates each card, MyViewHolder attaches the click
 * handlers once per card, and onBindViewHolder fills text, image, font and favourite icon for the
 * current position. Each click looks up its item through getAdapterPosition and stores it in the
 * adapter-wide member field. It then swaps a fragment into R.id.container, or sends a Retrofit
 * call whose callback shows a popup or a toast. Holder construction fills adapter fields
 * (activity, fragment manager, language, connection checker) that binding and the callbacks read
 * later, and a successful cart add calls getCart to refresh the toolbar counter.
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

import androidx.appcompat.app.ActionBar;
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

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Declared with the generic RecyclerView.ViewHolder type, so each bind casts to MyViewHolder;
 * onCreateViewHolder only ever returns that one holder type.
 */
public class home2_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Must be an AppCompatActivity: every holder constructor casts it, so any other Context throws
     * ClassCastException when the first card is created.
     */
    private final Context mContext;


    /**
     * Reassigned by every holder constructor from mContext. The popups use it for strings and to
     * start the login screen.
     */
    AppCompatActivity activity1;
    /**
     * The constructor keeps the caller's list reference, not a copy. Every bind and click reads it
     * by position, so its size and order must match what the RecyclerView was last told.
     */
    public ArrayList<product_model> productModels;
    /**
     * The item of the most recent click, shared by all holders. The Retrofit callbacks and popup
     * buttons read it after the click has returned.
     */
    product_model member;
    ConnectionDetection connectionDetection;
    FragmentManager fragmentManager;
    SharedPreferences preferences;
    /**
     * Account type copied from SharedPrefManager just before each add-to-cart request, and sent
     * with it.
     */
    String type;
    /**
     * Toolbar cart counter, looked up on every cart click. getCart writes to it, so it must be
     * found before getCart runs.
     */
    TextView num;
    /**
     * Language code from the "lang" key of the "pref" preferences, or "" when absent. It is set
     * when a holder is built, picks the font in onBindViewHolder, and is sent with favourite-add
     * and cart-list requests.
     */
    String restoredText;
    /**
     * The login and remove-favourite prompts store their popup here, and their button listeners
     * dismiss whatever this field holds at click time.
     */
    PopupWindow popupWindow;
    /**
     * Set on every bind. The popups apply whichever font the last bind chose; before any bind it
     * is null, which leaves the default font.
     */
    Typeface m_typeFace;


    /**
     * Keeps only the context and the list. The other fields are filled later, by holder
     * construction and by binding.
     */
    public home2_adapter(Context mContext, ArrayList<product_model> productModels1) {

        this.productModels = productModels1;
        this.mContext = mContext;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent gives the card its layout params. attachToRoot is false
        // because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home2, parent, false);

        return new MyViewHolder(v);
    }

    /**
     * The listeners are attached once per card in the constructor. They resolve the item by
     * getAdapterPosition at click time, so they stay correct after the card is rebound to another
     * position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View view;

        private final TextView product_name, product_desc, price;
        private final ImageView icon,product_image;
        private final RelativeLayout add_CartR,ii;


        public MyViewHolder(View itemview) {
            super(itemview);

            view = itemview;
            icon = view.findViewById(R.id.icon);
            product_image = view.findViewById(R.id.product_image);
            product_name = view.findViewById(R.id.product_name);
            product_desc = view.findViewById(R.id.product_desc);
            ii = view.findViewById(R.id.ii);
            price = view.findViewById(R.id.price);
            add_CartR = view.findViewById(R.id.add_CartR);
            // Every holder overwrites these shared adapter fields with equal values, so they are
            // ready once the first card exists.
            activity1 = (AppCompatActivity) mContext;
            connectionDetection = new ConnectionDetection(mContext);

            fragmentManager = activity1.getSupportFragmentManager();
            preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
            // Read here rather than in the adapter constructor. Binding always follows holder
            // creation, so restoredText is set before onBindViewHolder uses it.
            restoredText = preferences.getString("lang", "");

            // Tapping the card body opens the detail screen for the item at this card's current
            // position.
            ii.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION (-1) is returned while the item is being removed or the layout
                    // is pending; without this return, get(-1) would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    member = productModels.get(getAdapterPosition());
                    Product_Details product_details=Product_Details.newInstance(member);
                    // Added to the back stack so Back returns to this list instead of leaving the
                    // screen.
                    fragmentManager.beginTransaction().replace(R.id.container, product_details).addToBackStack("xyz").commit();

                }

            });

            // Add-to-cart checks login first and connectivity second: a guest gets the login
            // popup, an offline user gets a toast, and only then is the request sent with quantity
            // "1".
            add_CartR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatActivity activity = (AppCompatActivity) mContext;
                    ActionBar actionBar = activity.getSupportActionBar();
                    // The toolbar is made the support action bar again before the counter view is
                    // looked up under its root, so num points at the toolbar now on screen.
                    Toolbar toolbar = activity.findViewById(R.id.toolbar);
                    activity.setSupportActionBar(toolbar);
                    num=toolbar.getRootView().findViewById(R.id.num);
                    if (SharedPrefManager.getInstance(mContext).isLoggedIn()){
                        if (connectionDetection.isConnected()) {
                            // The type is read only on the online, logged-in path, right before it
                            // is needed for the request.
                            type=SharedPrefManager.getInstance(mContext).getType();
                            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                            member = productModels.get(getAdapterPosition());
                            // A new Api_Service is created from the client that Config returns on
                            // each click. Nothing is cached in the adapter.
                            Api_Service api_service = Config.getClient().create(Api_Service.class);

                            Cart_Response.Cart_Model model = new Cart_Response.Cart_Model();
                            model.setClient_id(SharedPrefManager.getInstance(mContext).getUser().getClient_id());
                            model.setQuantity("1");

                            model.setCompany_id( member.getCompany_id());
                            model.setProduct_id(member.getId());
                            model.setType(type);

                            // Arguments in order: client id, quantity "1", company id, product id,
                            // account type, then two empty strings.
                            Call<Cart_Response> call = api_service.addTOCart(SharedPrefManager.getInstance(mContext).getUser().getClient_id(),"1",member.getCompany_id(), member.getId(),type,"","");
                            call.enqueue(new Callback<Cart_Response>() {
                                @Override
                                public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {
                                    // Retrofit returns a null body for non-2xx responses or an
                                    // empty body, which falls through to the generic error toast
                                    // below.
                                    Cart_Response cart_response = response.body();
                                    if (cart_response!=null) {
                                        // Only success == 1 counts as added. Any other value shows
                                        // the server's own message.
                                        if (cart_response.getSuccess()==1) {



                                           LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            View customView = inflater.inflate(R.layout.alert_popup,null);
                                             // Full screen with focusable true, so the popup takes
                                             // all touches until it is dismissed. It is a final
                                             // local, so the inner listeners dismiss this exact
                                             // popup.
                                             final PopupWindow popupWindow = new PopupWindow(customView, ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT,true);
                                            Button ok=customView.findViewById(R.id.ok);
                                            TextView alert=customView.findViewById(R.id.text);

                                            // The first button is relabelled to keep shopping and
                                            // only closes the popup. The second button is made
                                            // visible and opens the cart.
                                            ok.setText(mContext.getResources().getString(R.string.keepshopping));
                                            Button cart=customView.findViewById(R.id.cart);
                                            cart.setVisibility(View.VISIBLE);
                                            cart.setTypeface(m_typeFace);
                                            cart.setText(mContext.getResources().getString(R.string.continuepayment));
                                            cart.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Dismissed before the transaction, so the popup is
                                                    // not left over the cart fragment.
                                                    popupWindow.dismiss();

                                                    My_cart my_cart=new My_cart();
                                                    // Replaces the same container as the detail screen
                                                    // and is also added to the back stack, so Back
                                                    // returns to the product list.
                                                    fragmentManager.beginTransaction().replace(R.id.container, my_cart).addToBackStack("xyz").commit();

                                                }
                                            });
                                            // The full-screen background of the popup; tapping
                                            // outside the message box closes it.
                                            RelativeLayout out=customView.findViewById(R.id.out);
                                            out.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    popupWindow.dismiss();

                                                }
                                            });
                                            alert.setText(activity1.getResources().getString(R.string.addtocart));
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    popupWindow.dismiss();
                                                }
                                            });

                                           alert.setTypeface(m_typeFace);
                                           ok.setTypeface(m_typeFace);

                                            // The clicked view supplies the window token;
                                            // Gravity.CENTER with zero offsets centres the popup
                                            // on screen.
                                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                            // The counter is refreshed only after the server
                                            // confirmed the add. getCart relies on num having been
                                            // found at the start of this click.
                                            getCart();

                                        } else {
                                            Toast.makeText(mContext, cart_response.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Reached when the body is null, for example for an HTTP
                                        // error status.
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Cart_Response> call, Throwable t) {
                                    // Covers transport and parse failures; nothing in the cart
                                    // state was changed locally, so only a toast is shown.
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                        }

                    }
                    else {

                            // Guests get a popup offering the login screen instead of a request.
                            // The favourite icon below builds the same popup.
                            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View customView = inflater.inflate(R.layout.login_popup, null);
                            // Stored in the shared field, not a local, so the listeners below
                            // dismiss it through that field.
                            popupWindow = new PopupWindow(customView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
                            Button login = customView.findViewById(R.id.login);
                            TextView alert = customView.findViewById(R.id.text);


                            RelativeLayout out = customView.findViewById(R.id.out);
                            out.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindow.dismiss();

                                }
                            });
                            alert.setText(activity1.getResources().getString(R.string.no_login));
                            login.setText(activity1.getResources().getString(R.string.login));
                            login.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The popup is dismissed before the activity starts, so it is
                                    // gone when the user comes back.
                                    popupWindow.dismiss();
                                    Intent intent = new Intent(mContext, Login.class);
                                    activity1.startActivity(intent);

                                }
                            });

                            alert.setTypeface(m_typeFace);
                            login.setTypeface(m_typeFace);
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);


                    }
                }

            });


            // Favourite toggle: is_fav 0 adds at once, is_fav 1 asks for confirmation first, and
            // any other value does nothing. Guests get the login popup.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SharedPrefManager.getInstance(mContext).isLoggedIn()) {


                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        member = productModels.get(getAdapterPosition());

                        // The flag is read from the model rather than the icon, so the branch
                        // follows the data even if the icon shows something else.
                        if (member.getIs_fav() == 0) {

                            if (connectionDetection.isConnected()){
                                // The model and the icon are switched when the request is sent, so
                                // the new state shows at once and survives rebinding while the call
                                // is in flight.
                                member.setIs_fav(1);
                                icon.setImageResource(R.drawable.fav_fill);
                                Api_Service api_service = Config.getClient().create(Api_Service.class);
                                // Arguments: client id, product id and the language code read when
                                // the holder was built.
                                Call<Activation_Check> call = api_service.add_to_fav(SharedPrefManager.getInstance(mContext).getUser().getClient_id(), member.getId(), restoredText);
                                System.out.println("ID" + SharedPrefManager.getInstance(mContext).getUser().getClient_id());

                                call.enqueue(new Callback<Activation_Check>() {
                                    @Override
                                    public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {
                                        Activation_Check addToFavorite_response = response.body();
                                        if (addToFavorite_response!=null) {
                                            // A body with success other than 1 shows no message,
                                            // and the flag and icon stay as set above.
                                            if (addToFavorite_response.getSuccess() == 1) {
                                                Toast.makeText(mContext, activity1.getResources().getString(R.string.add_to_fav_yes), Toast.LENGTH_SHORT).show();

                                            }

                                        } else {
                                            // A null body, as for a non-2xx status, gives the
                                            // generic error toast.
                                            Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Activation_Check> call, Throwable t) {
                                        Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }else
                            {
                                Toast.makeText(mContext,activity1.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                            }


                        } else if (member.getIs_fav() == 1) {




                                // Removal is confirmed through a yes/no popup. The request is sent
                                // only from the yes button, after the popup is dismissed.
                                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View customView = inflater.inflate(R.layout.dialogue_message, null);
                                popupWindow = new PopupWindow(customView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
                                Button no = customView.findViewById(R.id.no);
                                Button yes = customView.findViewById(R.id.yes);

                                TextView dialoge = customView.findViewById(R.id.text);

                                RelativeLayout out = customView.findViewById(R.id.out);
                                out.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        popupWindow.dismiss();

                                    }
                                });
                                // Texts are set here in code on the dialogue layout: the prompt, a
                                // cancel button that only closes, and a yes button that removes.
                                dialoge.setText(activity1.getResources().getString(R.string.remove_fav_confirm));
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
                                    public void onClick(View view) {
                                        popupWindow.dismiss();
                                        popupWindow.dismiss();
                                        // Connectivity is checked when yes is tapped, not when the
                                        // icon was tapped, since the user may wait on the
                                        // dialogue.
                                        if (connectionDetection.isConnected()) {
                                            // As with adding, the flag and icon are cleared when the
                                            // removal request is sent; a failure restores them.
                                            member.setIs_fav(0);
                                            icon.setImageResource(R.drawable.fav_empty);
                                            Api_Service api_service = Config.getClient().create(Api_Service.class);
                                            // Unlike adding, removal sends only client id and
                                            // product id, with no language code.
                                            Call<Activation_Check> call = api_service.remove_from_fav(SharedPrefManager.getInstance(mContext).getUser().getClient_id(), member.getId());
                                            call.enqueue(new Callback<Activation_Check>() {
                                                @Override
                                                public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {
                                                    Activation_Check addToFavorite_response = response.body();
                                                    if (addToFavorite_response != null) {
                                                        // On success only a toast is shown, since flag and
                                                        // icon were already cleared when the request was
                                                        // sent.
                                                        if (addToFavorite_response.getSuccess() == 1) {
                                                            Toast.makeText(mContext, activity1.getResources().getString(R.string.remove_to_fav_yes), Toast.LENGTH_SHORT).show();

                                                        }

                                                    } else {
                                                        // A null body is treated as a failed removal, so the
                                                        // item goes back to favourite in both the model and
                                                        // the icon.
                                                        member.setIs_fav(1);
                                                        icon.setImageResource(R.drawable.fav_fill);
                                                        Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<Activation_Check> call, Throwable t) {
                                                    // A transport failure restores the same way, keeping
                                                    // model and icon matching what the server still
                                                    // holds.
                                                    member.setIs_fav(1);
                                                    icon.setImageResource(R.drawable.fav_fill);
                                                    Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } else {
                                            Toast.makeText(mContext, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                                // Shown centred over the screen; nothing changes until yes is
                                // tapped.
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                            }



                    } else {




                        // Same guest popup as the cart path, so a guest can neither add nor remove
                        // favourites.
                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View customView = inflater.inflate(R.layout.login_popup, null);
                        popupWindow = new PopupWindow(customView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
                        Button login = customView.findViewById(R.id.login);
                        TextView alert = customView.findViewById(R.id.text);


                        RelativeLayout out = customView.findViewById(R.id.out);
                        out.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();

                            }
                        });
                        alert.setText(activity1.getResources().getString(R.string.no_login));
                        login.setText(activity1.getResources().getString(R.string.login));
                        login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                                Intent intent = new Intent(mContext, Login.class);
                                activity1.startActivity(intent);

                            }
                        });

                        alert.setTypeface(m_typeFace);
                        login.setTypeface(m_typeFace);
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);



                    }

                }

            });
        }
    }

    /**
     * Fills one card from the item at position. Listeners are not attached here because the holder
     * constructor already did that.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {


        // Null fields are skipped rather than cleared, so a reused card keeps the text from its
        // previous item for that field.
        if (productModels.get(position).getProduct_name()!=null) {
            ((MyViewHolder) holder).product_name.setText(productModels.get(position).getProduct_name());
        }
        if (productModels.get(position).getProduct_desc()!=null) {
            ((MyViewHolder) holder).product_desc.setText(productModels.get(position).getProduct_desc());
        }
        // The price is followed by two spaces and the currency string; for example price "25"
        // shows "25  " plus the coin text.
        if (productModels.get(position).getPrice()!=null){
            ((MyViewHolder) holder).price.setText(productModels.get(position).getPrice() + "  " + mContext.getResources().getString(R.string.coin));
        }
        if (productModels.get(position).getProduct_image()!=null) {
            // Loaded through the application context, so the image request is not bound to the
            // activity's lifecycle.
            Glide.with(mContext.getApplicationContext())
                    .load(productModels.get(position).getProduct_image())
                    .into(((MyViewHolder) holder).product_image);
        }
        // Only "en" selects Roboto. Any other code, including the empty default, selects Tajawal.
        // A new Typeface is built from assets on every bind.
        if (restoredText.equals("en")){
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        else {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Tajawal-Medium.ttf");
        }

        ((MyViewHolder) holder).product_name.setTypeface(m_typeFace);
        ((MyViewHolder) holder).product_desc.setTypeface(m_typeFace);
        ((MyViewHolder) holder).price.setTypeface(m_typeFace);

        // is_fav 1 shows the filled heart and 0 the empty one. Any other value sets neither, so
        // the icon keeps what the reused card showed before.
        if (productModels.get(position).getIs_fav() == 1) {
            ((MyViewHolder) holder).icon.setImageResource(R.drawable.fav_fill);

        }
        if (productModels.get(position).getIs_fav() == 0) {
            ((MyViewHolder) holder).icon.setImageResource(R.drawable.fav_empty);

        }
    }


    /**
     * The count comes straight from the shared list, so it changes as soon as the list does.
     */
    @Override
    public int getItemCount() {

            return productModels.size();

    }
    /**
     * Fetches the cart to update the toolbar counter. It must run after num has been set, which
     * the add-to-cart click does before calling it.
     */
    public void getCart(){
        if (connectionDetection.isConnected()) {
            Api_Service api_service=Config.getClient().create(Api_Service.class);
            System.out.println("CLIENT-ID"+ SharedPrefManager.getInstance(mContext).getUser().getClient_id());
            // Arguments: client id, language code, "0" and an empty string.
            Call<Cart_Response> call = api_service.getCart(SharedPrefManager.getInstance(mContext).getUser().getClient_id(),restoredText,"0","");
            call.enqueue(new Callback<Cart_Response>() {
                @Override
                public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {
                    Cart_Response cart_response = response.body();
                    if (cart_response!=null) {
                        if (cart_response.getSuccess() == 1) {
                            // Only a success of 1 updates the counter. Other values and a null
                            // body leave it unchanged without any message.
                            num.setText(cart_response.getCount());



                        }


                    }
                }

                @Override
                public void onFailure(Call<Cart_Response> call, Throwable t) {
                    // Only transport or parse failures show a toast here; the counter keeps its
                    // old value.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                }
            });

        }
        else {
            // When offline, no request is sent and the counter is left as it was.
            Toast.makeText(mContext,mContext.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
        }
    }
}
