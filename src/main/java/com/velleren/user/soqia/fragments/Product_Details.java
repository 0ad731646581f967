/*
 * Shows the details of one product handed in through newInstance and lets the user rate it,
 * comment on it, mark it as a favourite and add a chosen quantity to the cart. onCreate reads the
 * product from the arguments. onCreateView inflates the layout, runs init to bind views and read
 * the saved language, and takes over the host activity's toolbar. It then fills the product
 * fields, wires the click handlers, and starts the comment and related-product requests. All
 * handlers share the single popupWindow field, the quan counter and the comments list. addToCart
 * must set the toolbar's num view before getCart writes the cart count into it.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.user.soqia.Pojos.Activation_Check;
import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.Pojos.Comments_Response;
import com.velleren.user.soqia.Pojos.product_model;
import com.velleren.user.soqia.Pojos.related_responce;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.Login;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.adapters.Comments_adapter;
import com.velleren.user.soqia.adapters.home2_adapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A screen that uses views from two places: its own inflated layout and the host activity's
 * toolbar. Every popup it opens is stored in the one popupWindow field. Each dismiss call
 * therefore closes whichever popup was created last.
 */
public class Product_Details extends Fragment {
    Toolbar mToolbar;
    /**
     * title and num are not in this fragment's layout. title is reassigned to the host toolbar's
     * title view in onCreateView, and num is looked up from the toolbar inside addToCart.
     */
    TextView price, title, name, desc, text, no_comments, num, quantity;
    /**
     * delete, comment and back are found through the host toolbar's root view. The other image
     * views come from this fragment's own layout in init, apart from comment and back, which
     * onCreateView assigns.
     */
    ImageView cart_image, minus, plus, favimage, delete, back, comment, image;
    Button addComment;
    TextView cart_text;
    RatingBar ratingBar;
    AppCompatActivity activity1;
    /**
     * Set from the arguments in onCreate. The favourite handlers change its is_fav flag so that it
     * always matches the heart icon currently shown.
     */
    product_model product;
    SharedPreferences preferences;
    /**
     * Language code read from the "pref" preferences under "lang", defaulting to an empty string.
     * It picks the font and is sent as the language argument on several requests.
     */
    String restoredText;
    Typeface m_typeFace;
    FragmentManager fragmentManager;
    ConnectionDetection connectionDetection;
    /**
     * Backing list for the comments adapter. getComments replaces it with the server's list, while
     * a newly posted comment is appended locally first.
     */
    ArrayList<Comments_Response.Comments_Model> comments = new ArrayList<>();
    RecyclerView recyclerView, recycler_ralted_product;
    RelativeLayout radd;
    View view;
    /**
     * Quantity sent with add-to-cart. It starts at 1, the minus handler never lets it drop below
     * 1, and the plus handler has no upper limit.
     */
    int quan = 1;
    ProgressBar progressBar;
    Context context;
    /**
     * Shared by the login, rating, favourite-confirmation and cart-added popups. Only the most
     * recently opened one can be dismissed through this field.
     */
    PopupWindow popupWindow;

    /**
     * Stores the product as a Serializable under the key "product". onCreate reads it back with
     * the same key, so both places must keep that key in sync.
     */
    public static Product_Details newInstance(product_model param1) {
        Product_Details fragment = new Product_Details();
        Bundle args = new Bundle();
        args.putSerializable("product", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, product stays null. onCreateView uses product with no null check, so
        // the fragment is expected to be created only through newInstance.
        if (getArguments() != null) {
            product = (product_model) getArguments().getSerializable("product");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because init looks up views on it, and addToCart
        // uses it as the anchor for its popups.
        view = inflater.inflate(R.layout.fragment_product__details, container, false);
        // Must come right after inflation. init binds the views from view and loads restoredText,
        // which the next line compares.
        init();
        // Only the exact code "en" selects Roboto. Any other value, including the empty default
        // used when no language was saved, selects Tajawal.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        // The activity's toolbar is made the support action bar again. Its title, delete, comment
        // and back views are then resolved from the toolbar's root view, so they can sit anywhere
        // in the activity's hierarchy.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(product.getProduct_name());
        title.setTypeface(m_typeFace);
        delete = mToolbar.getRootView().findViewById(R.id.delete);
        // On this screen the toolbar shows comment and back but hides delete. The cast below
        // requires the host activity to be a MainActivity.
        delete.setVisibility(View.GONE);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.VISIBLE);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("none");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        // The rating bar's progress drawable is assumed to be a LayerDrawable. SRC_ATOP tints
        // every star layer with the given color while keeping each layer's shape.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.setColorFilter(Color.parseColor("#ffc501"), PorterDuff.Mode.SRC_ATOP);
        // The rating is applied only when the product carries one. Otherwise the bar keeps its
        // layout default.
        if (product.getRate_count() != null) {
            ratingBar.setRating(product.getRate_count());
        }
        // The image is loaded only for a non-null, non-empty URL. centerInside scales it down to
        // fit the view without cropping.
        if (product.getProduct_image() != null && !product.getProduct_image().equals("")) {
            Glide.with(context).load(product.getProduct_image()).apply(new RequestOptions().centerInside()).into(image);
        }
        name.setText(product.getProduct_name());
        // The price is joined with the currency string and a space. For example, a price of 25 is
        // shown as "25" followed by a space and the coin string.
        price.setText(product.getPrice() + " " + context.getResources().getString(R.string.coin));
        desc.setText(product.getProduct_desc());
        // is_fav 1 shows the filled heart and 0 shows the empty one. Any other value leaves the
        // drawable set by the layout.
        if (product.getIs_fav() == 1) {
            favimage.setImageResource(R.drawable.fav_fill);
        }
        if (product.getIs_fav() == 0) {
            favimage.setImageResource(R.drawable.fav_empty);
        }
        // The whole add row and the cart icon both run the same add-to-cart flow with the current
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
        // At quan 1 a click changes nothing. At 3 it goes to 2 and the label is rewritten. The
        // label is updated only when the value actually changes.
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quan > 1) {
                    quan = quan - 1;
                    quantity.setText(String.valueOf(quan));
                }
            }
        });
        // No upper bound: each click adds one and rewrites the label, e.g. 1 becomes 2, then 3.
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quan = quan + 1;
                quantity.setText(String.valueOf(quan));
            }
        });
        // The chosen typeface is applied to the fragment's own text views here. Popups apply it
        // separately to their own widgets when they are built.
        name.setTypeface(m_typeFace);
        price.setTypeface(m_typeFace);
        desc.setTypeface(m_typeFace);
        cart_text.setTypeface(m_typeFace);
        no_comments.setTypeface(m_typeFace);
        text.setTypeface(m_typeFace);
        addComment.setTypeface(m_typeFace);

        // Logged-in users get a popup for a rating and a comment. Other users get the login prompt
        // instead.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPrefManager.getInstance(context).isLoggedIn()) {
                    // The popup fills the screen and is created focusable, so it takes input,
                    // including the back key, until it is dismissed.
                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.add_rate_popup, null);
                    popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                    TextView title1 = popupView.findViewById(R.id.title1);
                    TextView title2 = popupView.findViewById(R.id.title2);
                    // These locals shadow the ratingBar field and the comment icon field. Inside
                    // the rate handler, both names refer to the popup's own widgets.
                    final RatingBar ratingBar = popupView.findViewById(R.id.add_rate);
                    final EditText comment = popupView.findViewById(R.id.add_comment);
                    Button rate = popupView.findViewById(R.id.rate);
                    title1.setTypeface(m_typeFace);
                    title2.setTypeface(m_typeFace);
                    LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                    stars.setColorFilter(Color.parseColor("#ffc501"), PorterDuff.Mode.SRC_ATOP);
                    rate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String s_comment = comment.getText().toString();
                            // The float rating is truncated to an int, so 3.5 stars is sent as 3.
                            // Half a star becomes 0 and is then rejected as if no rating had been
                            // chosen.
                            int rating = (int) ratingBar.getRating();
                            // The comment is checked before the rating. If both are missing, only
                            // the comment prompt is shown and the rating bar does not get focus.
                            if (s_comment.isEmpty() || s_comment.length() == 0 || s_comment.equals("") || s_comment == null) {
                                comment.requestFocus();
                                Toast.makeText(context, "من فضلك اكتب تعليق", Toast.LENGTH_SHORT).show();
                            } else {
                                comment.clearFocus();
                                if (rating == 0) {
                                    ratingBar.requestFocus();
                                    Toast.makeText(context, "من فضلك اختر تقييما", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Connectivity is checked again at the moment of submitting,
                                    // not when the popup was opened.
                                    connectionDetection = new ConnectionDetection(context);
                                    if (connectionDetection.isConnected()) {
                                        Api_Service api_service = Config.getClient().create(Api_Service.class);
                                        // This one object is both the request body and the row
                                        // appended to the list on success. The new comment
                                        // therefore appears before the server list is fetched
                                        // again.
                                        final Comments_Response.Comments_Model comments_model = new Comments_Response.Comments_Model();
                                        // The client id and name come from the stored user, which
                                        // the isLoggedIn check above requires to be present.
                                        comments_model.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());
                                        comments_model.setClient_name(SharedPrefManager.getInstance(context).getUser().getClient_name());
                                        comments_model.setComment(s_comment);
                                        comments_model.setRate(String.valueOf(rating));
                                        comments_model.setProduct_id(product.getId());
                                        comments_model.setCompany_id(product.getCompany_id());
                                        comments_model.setLang(restoredText);
                                        api_service.add_comment(comments_model).enqueue(new Callback<Comments_Response>() {
                                            @Override
                                            public void onResponse(Call<Comments_Response> call, Response<Comments_Response> response) {
                                                progressBar.setVisibility(View.INVISIBLE);
                                                Comments_Response comments_response = response.body();
                                                if (comments_response != null) {
                                                    // On success, the popup closes, the empty-state
                                                    // label is hidden and the comment is appended. A
                                                    // fresh adapter is attached, and then getComments
                                                    // reloads the list from the server, replacing what
                                                    // was just added.
                                                    if (comments_response.getSuccess() == 1) {
                                                        popupWindow.dismiss();
                                                        no_comments.setVisibility(View.INVISIBLE);
                                                        Toast.makeText(context, "تم اضافة تعليقك", Toast.LENGTH_SHORT).show();
                                                        comments.add(comments_model);
                                                        // The adapter here is given v, the clicked rate
                                                        // button from the enclosing handler. getComments
                                                        // instead passes the fragment's root view.
                                                        Comments_adapter adapter = new Comments_adapter(context, comments, v);
                                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                                                        recyclerView.setLayoutManager(linearLayoutManager);
                                                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                                                        recyclerView.setAdapter(adapter);
                                                        getComments();
                                                    } else {
                                                        // When the server reports failure, its own message
                                                        // is shown and the popup stays open, so the user can
                                                        // edit and submit again.
                                                        Toast.makeText(context, comments_response.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }

                                                } else {
                                                    // A null body, from an error status or an unparsable
                                                    // reply, shows a generic toast and leaves the popup
                                                    // open.
                                                    Toast.makeText(context, "خطأ حاول مجددا", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<Comments_Response> call, Throwable t) {
                                                // Two toasts are queued on failure: the exception's
                                                // message first, then the generic error.
                                                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                                                progressBar.setVisibility(View.INVISIBLE);
                                                Toast.makeText(context, "خطأ حاول مجددا", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } else {
                                        // When offline, only a toast is shown. The popup and the
                                        // typed comment stay in place.
                                        Toast.makeText(context, "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    });
                    // The popup is centred in the window of v, which is the toolbar's comment icon
                    // that was tapped.
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                } else {
                    // This login prompt is the same one shown by the favourite and cart handlers.
                    // Tapping the outer area only dismisses it, and the login button dismisses it
                    // and then opens the Login activity.
                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View popupView = layoutInflater.inflate(R.layout.login_popup, null);
                    popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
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
                            Intent intent = new Intent(context, Login.class);
                            activity1.startActivity(intent);
                        }
                    });
                    text.setTypeface(m_typeFace);
                    login.setTypeface(m_typeFace);
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        });
        // The initial comment load runs while the view is being created. Later calls come only
        // after a comment has been posted successfully.
        getComments();
        favimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPrefManager.getInstance(context).isLoggedIn()) {
                    // The icon and product flag change before the server answers; they are reverted
                    // if nothing was saved.
                    if (product.getIs_fav() == 0) {
                        product.setIs_fav(1);
                        favimage.setImageResource(R.drawable.fav_fill);
                        // Uses the ConnectionDetection created in init. Offline, the optimistic
                        // change is undone straight away below.
                        if (connectionDetection.isConnected()) {
                            Api_Service api_service = Config.getClient().create(Api_Service.class);
                            // The add request carries the client id, the product id and the
                            // language code.
                            Call<Activation_Check> call = api_service.add_to_fav(SharedPrefManager.getInstance(context).getUser().getClient_id(), product.getId(), restoredText);
                            System.out.println("ID" + SharedPrefManager.getInstance(context).getUser().getClient_id() + "product.getId()" + product.getId());
                            call.enqueue(new Callback<Activation_Check>() {
                                @Override
                                public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {
                                    Activation_Check check = response.body();
                                    // A missing body counts as a failure just like a success flag
                                    // other than 1. Both undo the change and show the error
                                    // string.
                                    if (check != null && check.getSuccess() == 1) {
                                        Toast.makeText(context, activity1.getResources().getString(R.string.add_to_fav_yes), Toast.LENGTH_SHORT).show();
                                    } else {
                                        product.setIs_fav(0);
                                        favimage.setImageResource(R.drawable.fav_empty);
                                        Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Activation_Check> call, Throwable t) {
                                    // Transport failures undo the optimistic change the same way a
                                    // rejected answer does.
                                    product.setIs_fav(0);
                                    favimage.setImageResource(R.drawable.fav_empty);
                                    Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            product.setIs_fav(0);
                            favimage.setImageResource(R.drawable.fav_empty);
                            Toast.makeText(context, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    } else if (product.getIs_fav() == 1) {
                        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View customView = layoutInflater.inflate(R.layout.dialogue_message, null);
                        popupWindow = new PopupWindow(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                        Button no = customView.findViewById(R.id.no);
                        Button yes = customView.findViewById(R.id.yes);
                        TextView text = customView.findViewById(R.id.text);
                        RelativeLayout out = customView.findViewById(R.id.out);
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
                            public void onClick(View view) {
                                // Yes closes the popup, then empties the flag and the icon before
                                // the request is sent, mirroring the add path.
                                popupWindow.dismiss();
                                product.setIs_fav(0);
                                favimage.setImageResource(R.drawable.fav_empty);
                                popupWindow.dismiss();
                                if (connectionDetection.isConnected()) {
                                    Api_Service api_service = Config.getClient().create(Api_Service.class);
                                    // Unlike the add request, the remove request sends only the
                                    // client id and the product id, with no language.
                                    Call<Activation_Check> call = api_service.remove_from_fav(SharedPrefManager.getInstance(context).getUser().getClient_id(), product.getId());
                                    call.enqueue(new Callback<Activation_Check>() {
                                        @Override
                                        public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {
                                            Activation_Check check = response.body();
                                            // A null body restores is_fav 1 and the filled heart,
                                            // and shows the error string.
                                            if (check != null) {
                                                if (check.getSuccess() == 1) {
                                                    Toast.makeText(context, activity1.getResources().getString(R.string.remove_to_fav_yes), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                product.setIs_fav(1);
                                                favimage.setImageResource(R.drawable.fav_fill);
                                                Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<Activation_Check> call, Throwable t) {
                                            // A transport failure restores the favourite state the
                                            // same way.
                                            product.setIs_fav(1);
                                            favimage.setImageResource(R.drawable.fav_fill);
                                            Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    Toast.makeText(context, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
                        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                } else {
                    // Guests tapping the heart get the shared login prompt, and the product's flag
                    // is left untouched.
                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.login_popup, null);
                    popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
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
                            Intent intent = new Intent(context, Login.class);
                            activity1.startActivity(intent);
                        }
                    });
                    text.setTypeface(m_typeFace);
                    login.setTypeface(m_typeFace);
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        });
        // Both this call and getComments show and hide the same progressBar, so whichever answer
        // arrives first hides it.
        getRelatedById();
        return view;
    }

    /**
     * Must run after view is assigned, because every lookup here goes through it. It also captures
     * the host activity and context that all later handlers use.
     */
    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        image=view.findViewById(R.id.image);
        ratingBar = view.findViewById(R.id.rating);
        name = view.findViewById(R.id.name);
        price = view.findViewById(R.id.price);
        desc = view.findViewById(R.id.desc);
        favimage = view.findViewById(R.id.favimage);
        cart_image = view.findViewById(R.id.cart_image);
        cart_text = view.findViewById(R.id.cart_text);
        radd = view.findViewById(R.id.radd);
        minus = view.findViewById(R.id.minus);
        plus = view.findViewById(R.id.plus);
        quantity = view.findViewById(R.id.quantity);
        text = view.findViewById(R.id.text);
        no_comments = view.findViewById(R.id.no_comments);
        addComment = view.findViewById(R.id.addComment);
        recyclerView = view.findViewById(R.id.recycler_view);
        recycler_ralted_product = view.findViewById(R.id.recycler_ralted_product);
        fragmentManager = activity1.getSupportFragmentManager();
        // Private preferences file "pref". The "lang" default of an empty string keeps
        // restoredText non-null for the equals check in onCreateView.
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        progressBar = view.findViewById(R.id.progressBar);
        // The spinner's indeterminate drawable is tinted with the app's primary color, using
        // SRC_IN so only its drawn pixels take the color.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }


    /**
     * Needs context to be the hosting AppCompatActivity. It locates the toolbar's num view first
     * and stores it in the field, because getCart, called after a successful add, writes the cart
     * count into it.
     */
    public void addToCart() {
        ((AppCompatActivity) context).getSupportActionBar();
        Toolbar mToolbar = ((AppCompatActivity) context).findViewById(R.id.toolbar);
        ((AppCompatActivity) context).setSupportActionBar(mToolbar);
        num = mToolbar.getRootView().findViewById(R.id.num);
        if (SharedPrefManager.getInstance(context).isLoggedIn()) {
            // A logged-in user also needs a connection. Without one, only the network-error toast
            // appears and no request is made.
            if (connectionDetection.isConnected()) {
                progressBar.setVisibility(View.VISIBLE);
                Api_Service api_service = Config.getClient().create(Api_Service.class);
                Cart_Response.Cart_Model model = new Cart_Response.Cart_Model();
                model.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());
                model.setQuantity(String.valueOf(quan));
                model.setCompany_id(product.getCompany_id());
                model.setProduct_id(product.getId());
                model.setType(SharedPrefManager.getInstance(context).getType());
                // The request passes the client id, the quantity as text (quan 3 becomes "3"), the
                // company id, the product id, the stored user type, and two empty strings.
                Call<Cart_Response> call = api_service.addTOCart(SharedPrefManager.getInstance(context).getUser().getClient_id(), String.valueOf(quan), product.getCompany_id(), product.getId(), SharedPrefManager.getInstance(context).getType(), "", "");
                call.enqueue(new Callback<Cart_Response>() {
                    @Override
                    public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {
                        Cart_Response cart_response = response.body();
                        if (cart_response != null) {
                            // Success opens a popup with two choices: keep shopping, which only
                            // dismisses it, or continue to the cart. It also refreshes the
                            // toolbar's cart count through getCart.
                            if (cart_response.getSuccess() == 1) {
                                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View popupView = layoutInflater.inflate(R.layout.alert_popup, null);
                                popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                                Button cancel = popupView.findViewById(R.id.ok);
                                TextView text = popupView.findViewById(R.id.text);
                                cancel.setText(context.getResources().getString(R.string.keepshopping));
                                Button cart = popupView.findViewById(R.id.cart);
                                cart.setVisibility(View.VISIBLE);
                                cart.setTypeface(m_typeFace);
                                cart.setText(context.getResources().getString(R.string.continuepayment));
                                cart.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                        // The cart screen replaces the container and is added to
                                        // the back stack under "xyz", so pressing back returns to
                                        // this product.
                                        My_cart My_cart = new My_cart();
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        transaction.replace(R.id.container, My_cart).addToBackStack("xyz").commit();
                                    }
                                });
                                RelativeLayout out = popupView.findViewById(R.id.out);
                                out.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });
                                text.setText(activity1.getResources().getString(R.string.addtocart));
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });
                                text.setTypeface(m_typeFace);
                                cancel.setTypeface(m_typeFace);
                                // Anchored to the fragment's root view rather than to the button
                                // that was tapped.
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                getCart();
                                progressBar.setVisibility(View.GONE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(context, cart_response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A transport failure only hides the spinner and shows no message.
                    @Override
                    public void onFailure(Call<Cart_Response> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                // Offline, the spinner is hidden even though it was never shown on this path, and
                // a network-error toast appears.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Guests see the shared login prompt, anchored to the fragment's root view.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.login_popup, null);
            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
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
                    Intent intent = new Intent(context, Login.class);
                    activity1.startActivity(intent);
                }
            });
            text.setTypeface(m_typeFace);
            login.setTypeface(m_typeFace);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Fetches the comments for this product's id. On success it swaps in the server's list and
     * attaches a new vertical adapter, and it shows the empty-state label when the list is empty
     * or the server reports failure.
     */
    public void getComments() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            Call<Comments_Response> call = api_service.get_product_comments(product.getId());
            call.enqueue(new Callback<Comments_Response>() {
                @Override
                public void onResponse(Call<Comments_Response> call, Response<Comments_Response> response) {
                    // The spinner is hidden before the body is inspected. A null body ends here
                    // with no message and no change to the list.
                    progressBar.setVisibility(View.GONE);
                    Comments_Response comments_response = response.body();
                    if (comments_response != null) {
                        if (comments_response.getSuccess() == 1) {
                            // The field now points to the server's list, so any comment appended
                            // locally earlier is replaced by whatever the server returns.
                            comments = comments_response.getProduct();
                            if (comments.size() > 0) {
                                Comments_adapter adapter = new Comments_adapter(context, comments, view);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);
                            } else {
                                no_comments.setVisibility(View.VISIBLE);
                            }
                        } else {
                            no_comments.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Comments_Response> call, Throwable t) {
                    // Fragment.getResources needs an attached context. A reply that arrives after
                    // the fragment is detached is therefore ignored here.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // Offline, only the toast is shown. The spinner was not shown, and the empty-state
            // label stays as it was.
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Reads the cart for the stored client with the language code, "0" and an empty string. On
     * success it puts the returned count into num, which only addToCart assigns.
     */
    public void getCart() {
        if (connectionDetection.isConnected()) {

            System.out.println("CLIENT-ID" + SharedPrefManager.getInstance(context).getUser().getClient_id());
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            Call<Cart_Response> call = api_service.getCart(SharedPrefManager.getInstance(context).getUser().getClient_id(), restoredText, "0", "");
            call.enqueue(new Callback<Cart_Response>() {
                @Override
                public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {
                    Cart_Response cart_response = response.body();
                    if (cart_response != null) {
                        if (cart_response.getSuccess() == 1) {
                            // The count is written as the badge text only when success is 1. Any
                            // other answer leaves the previous number on the toolbar.
                            num.setText(cart_response.getCount());
                        }
                    }

                }

                @Override
                public void onFailure(Call<Cart_Response> call, Throwable t) {
                    // Checks that the fragment is still attached before getResources is called, as
                    // getComments also does.
                    if (!isAdded()) return;
                    Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the products related to this one, passing the language, the product id, the stored
     * client id and the user type, and lists them horizontally.
     */
    private void getRelatedById() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            Call<related_responce> call = api_service.get_related_product(restoredText, product.getId(),SharedPrefManager.getInstance(context).getUser().getClient_id(),SharedPrefManager.getInstance(context).getType());
            call.enqueue(new Callback<related_responce>() {
                @Override
                public void onResponse(Call<related_responce> call, Response<related_responce> response) {
                    related_responce category_product_responce = response.body();
                    progressBar.setVisibility(View.GONE);
                    if (category_product_responce != null) {
                        // The list is set up only when the server returns at least one related
                        // product. Otherwise the recycler keeps whatever visibility the layout
                        // gives it.
                        if (category_product_responce.getRelated_products().size() > 0) {
                            ArrayList<product_model> products = category_product_responce.getRelated_products();
                            home2_adapter adapter = new home2_adapter(context, products);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                            recycler_ralted_product.setLayoutManager(linearLayoutManager);
                            recycler_ralted_product.setItemAnimator(new DefaultItemAnimator());
                            recycler_ralted_product.setAdapter(adapter);
                            recycler_ralted_product.setVisibility(View.VISIBLE);
                            // With nested scrolling turned off, the horizontal list does not join
                            // the parent's vertical nested scrolling.
                            recycler_ralted_product.setNestedScrollingEnabled(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<related_responce> call, Throwable t) {
                    // A failure shows the exception's message and then clears the spinner.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // This uses Toast's resource-id overload, so the string id is resolved by Toast itself
            // instead of through getResources.
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }

}
