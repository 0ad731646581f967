/*
 * Shows the logged-in client's cart as a list with a totals panel, and sends checkout to one of
 * several next screens based on the first entry's flags. onCreateView calls init to bind views and
 * read the "lang" preference, starts the ad-config request, picks a font for that language, and
 * adjusts the host activity's toolbar. It then either loads the cart through getCart or shows the
 * login/signup prompt. getCart fills the fields cart1 and cart_id, which the confirm handler reads
 * later, so confirm can only act on data from a finished load. The last entry of the cart response
 * carries the totals rather than a product, and public static text views expose those totals to
 * other code.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.Pojos.emptycart_response;
import com.velleren.user.soqia.Pojos.googleAds;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.Login;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.activities.Signup;
import com.velleren.user.soqia.adapters.Cart_adpter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All view fields are bound in init against the view inflated in onCreateView, so none of them may
 * be used before onCreateView has run.
 */
public class My_cart extends Fragment {
    TextView c,precentage,txt44,txt55,discount,cc;
    AdView addView;
    RecyclerView recycler;
    ProgressBar progressBar;
    /**
     * Entries from the last getCart call that returned a non-empty product list, with the totals
     * entry last; it stays null until such a call, and confirm checks for that.
     */
    ArrayList<Cart_Response.Cart_Model> cart1;
    TextView val;
    Toolbar mToolbar;
    AppCompatActivity activity1;
    PopupWindow popupWindow;
    ConnectionDetection connectionDetection;
    FragmentManager fragmentManager;
    TextView title,min,min_txt;
    Context context;
    SharedPreferences preferences;
    ImageView image, delete, back,comment;
    TextView num, message, message1;
    RelativeLayout l;
    /**
     * These static fields are reassigned by init each time a view is created, so they always refer
     * to the most recently created cart view.
     */
    public static TextView dicount_val;
    public static TextView vatp;
    public static TextView diccountp;
    public static TextView vat_val;
    public static TextView delivery_cost;
    public static TextView net;
    /**
     * Holds the trimmed text of total_txt, copied in getCart right after that text is set.
     */
    public static String totlll;
    String restoredText;
    Typeface m_typeFace;
    RelativeLayout no_login;
    Button login_button, signup_button;
    View view;
    public static TextView total_txt, txt;
    public static RelativeLayout total_rel;
    public static TextView txt1;
    Button confirm;
    public static TextView txt2;
    /**
     * Comma-joined cart ids of every entry except the last, built in getCart and passed on as
     * "order" by confirm.
     */
    String cart_id;
    public My_cart() {
        // Required empty public constructor
    }

    public static My_cart newInstance(String param1, String param2) {
        My_cart fragment = new My_cart();
        Bundle args = new Bundle();


        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_my_cart, container, false);
        // init must run first because it sets context, activity1, restoredText,
        // connectionDetection and every view field the code below uses.
        init();
        // The ad request is asynchronous, so its callback can run after the rest of this method
        // has finished.
        getGoogleAds();

        // restoredText defaults to an empty string when no "lang" is stored, so any value other
        // than "en", including that default, selects the Tajawal font.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        // The toolbar, title, badge and back views belong to the host activity, not to this
        // fragment's layout, so they are found through the activity and the toolbar's root view.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        num = mToolbar.getRootView().findViewById(R.id.num);
        title.setText(activity1.getResources().getString(R.string.cart));
        title.setTypeface(m_typeFace);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);


        // The cast on the next line means the fragment must be hosted by MainActivity; any other
        // host throws ClassCastException here.
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("cart");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);


        // When logged out, getCart is never called, so cart1 stays null and confirm falls through
        // to the no_cart toast.
        if (SharedPrefManager.getInstance(context).isLoggedIn()) {
            message1.setVisibility(View.GONE);
            no_login.setVisibility(View.GONE);
            getCart();
        } else {
            message.setVisibility(View.VISIBLE);
            message1.setVisibility(View.VISIBLE);
            no_login.setVisibility(View.VISIBLE);
        }
        message1.setTypeface(m_typeFace);
        message.setTypeface(m_typeFace);
        login_button.setTypeface(m_typeFace);
        signup_button.setTypeface(m_typeFace);
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Checkout routing reads only the first entry's flags, with the branches tested in order,
        // so an earlier match wins.
        confirm.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // These views are hidden before the size check, so they stay hidden even when only
                // the no_cart toast is shown.
                delete.setVisibility(View.INVISIBLE);
                l.setVisibility(View.INVISIBLE);

                // Checkout needs at least two entries because the last entry holds the totals, so
                // a single real product already gives a size of 2; no loaded cart, or a size of 0
                // or 1, falls to the no_cart toast.
                if (cart1 != null && cart1.size()>1) {
                    // The flag check comes first, so a first entry with flag "1" goes to
                    // Confirm_orderFragment with deliverd_id "1" whatever its cart type; for
                    // example, flag "1" with type "2" never reaches SelectDonateFragment.
                    if (cart1.size() > 1&&  cart1.get(0).getRamadan_flag()!=null &&cart1.get(0).getRamadan_flag().equals("1")){
                        Fragment fragment = new Confirm_orderFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("deliverd_id","1");

                        fragment.setArguments(bundle);
                        activity1.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null)
                                .commit();
                    }
                    else if (cart1.size()>1 &&cart1.get(0).getCart_type().equals("4")){
                        // For cart type "4" Confirm_orderFragment receives an empty bundle, so no
                        // order ids, company or cost are passed on.
                        Fragment fragment = new Confirm_orderFragment();
                        Bundle bundle = new Bundle();

                        fragment.setArguments(bundle);
                        activity1.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null)
                                .commit();

                    }

                   else if (cart1.size()>1 &&cart1.get(0).getCart_type().equals("2")){
                        // For cart type "2" the donation screen gets the joined ids, the type, and
                        // the first entry's company id and charge cost.
                        Fragment fragment = new SelectDonateFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("order", cart_id);
                        bundle.putString("type", cart1.get(0).getCart_type());
                        System.out.println("ffffff0"+cart1.get(0).getCart_type());
                        bundle.putString("company_id", cart1.get(0).getCompany_id());
                        System.out.println("company_id"+cart1.get(0).getCompany_id());

                        bundle.putString("cost", cart1.get(0).getCharge_cost());
                        fragment.setArguments(bundle);
                        activity1.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null)
                                .commit();

                    }


                        else {
                        // Every other cart type goes to delivery_way with the same four arguments;
                        // when offline, this branch does nothing and shows no message.
                        if (connectionDetection.isConnected()) {
                            progressBar.setVisibility(View.VISIBLE);
                            Fragment fragment = new delivery_way();
                            Bundle bundle = new Bundle();
                            bundle.putString("order", cart_id);
                            bundle.putString("type", cart1.get(0).getCart_type());
                            System.out.println("ffffff0" + cart1.get(0).getCart_type());
                            bundle.putString("company_id", cart1.get(0).getCompany_id());
                            System.out.println("companydddddd_id" + cart1.get(0).getCompany_id());

                            bundle.putString("cost", cart1.get(0).getCharge_cost());
                            fragment.setArguments(bundle);
                            // The transaction is added to the back stack so that Back returns to
                            // this cart screen.
                            activity1.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null)
                                    .commit();
                        }
                    }
                }else Toast.makeText(context,getResources().getString(R.string.no_cart),Toast.LENGTH_SHORT).show();

            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context was taken from getContext in init, which is the host activity, so this
                // cast succeeds while the fragment is attached to an AppCompatActivity.
                AppCompatActivity appCompatActivity = (AppCompatActivity) context;
                appCompatActivity.getSupportActionBar();
                Toolbar toolbar = appCompatActivity.findViewById(R.id.toolbar);
                appCompatActivity.setSupportActionBar(toolbar);
                // The badge view is looked up again so that the refresh after emptying updates the
                // current toolbar's count.
                num = toolbar.getRootView().findViewById(R.id.num);

                // Only logged-in users get the confirmation popup; for anyone else the button does
                // nothing.
                if (SharedPrefManager.getInstance(getContext()).isLoggedIn()){
                    LayoutInflater layoutInflater =
                            (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The popup fills the screen and is focusable, so it takes input until
                    // dismissed; tapping the outer layout, No or Yes dismisses it.
                    View popupView = layoutInflater.inflate(R.layout.dialogue_message, null);
                    popupWindow =
                            new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, true);
                    RelativeLayout relativeLayout = popupView.findViewById(R.id.out);
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                    // The clicked view serves only as the window token; Gravity.CENTER with zero
                    // offsets places the popup in the middle of that window.
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    Button no = popupView.findViewById(R.id.no);
                    Button yes = popupView.findViewById(R.id.yes);
                    TextView te = popupView.findViewById(R.id.text);
                    te.setText(getResources().getString(R.string.surecartempty));
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();

                        }
                    });
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {
                            // The popup is closed before the connection check, so an offline Yes
                            // closes it and shows only the network toast.
                            popupWindow.dismiss();

                            if (connectionDetection.isConnected()) {
                                progressBar.setVisibility(View.VISIBLE);
                                Api_Service service1 = Config.getClient().create(Api_Service.class);
                                // The whole cart is emptied by client id, so this assumes the user
                                // record in SharedPrefManager is present, which the logged-in
                                // check above implies.
                                Call<emptycart_response> call1 = service1.emptyCart(SharedPrefManager.getInstance(context).getUser().getClient_id());
                                call1.enqueue(new Callback<emptycart_response>() {
                                    @Override
                                    public void onResponse(Call<emptycart_response> call, Response<emptycart_response> response) {
                                        emptycart_response body = response.body();
                                        progressBar.setVisibility(View.INVISIBLE);

                                        // A null body or a success value other than 1 leaves the
                                        // screen unchanged apart from hiding the spinner.
                                        if (body != null) {
                                            if (body.getSuccess() == 1) {
                                                recycler.setVisibility(View.GONE);
                                                total_txt.setVisibility(View.GONE);
                                                total_rel.setVisibility(View.GONE);
                                                delete.setVisibility(View.INVISIBLE);
                                                l.setVisibility(View.INVISIBLE);
                                                message.setVisibility(View.VISIBLE);
                                                image.setVisibility(View.VISIBLE);

                                                // Reloading afterwards refreshes the toolbar count;
                                                // an empty product list then takes getCart's empty
                                                // branch, which shows the image and message.
                                                getCart();
                                            }
                                        }


                                    }

                                    @Override
                                    public void onFailure(Call<emptycart_response> call, Throwable t) {
                                        // The callback can arrive after the fragment has been
                                        // detached, and getContext and the resource lookups need
                                        // an attached fragment.
                                        if (!isAdded()) return;
                                        System.out.println(t.getMessage() + "Ffffffff");
                                        Toast.makeText(getContext(), activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                        progressBar.setVisibility(View.INVISIBLE);

                                    }
                                });
                            } else {
                                Toast.makeText(getContext(), activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                }

            }
        });

        return view;
    }

    /**
     * Needs init to have run and a logged-in user, since it reads the client id from the stored
     * user; the language code, "0" and an empty string are sent with that id.
     */
    public void getCart() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            System.out.println("CLIENT-ID"+SharedPrefManager.getInstance(context).getUser().getClient_id());

            Api_Service service = Config.getClient().create(Api_Service.class);
            Call<Cart_Response> call = service.getCart(SharedPrefManager.getInstance(context).getUser().getClient_id(), restoredText, "0","");
            call.enqueue(new Callback<Cart_Response>() {
                @Override
                public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {
                    // The spinner is hidden first so it goes away whether or not the body can be
                    // used.
                    progressBar.setVisibility(View.GONE);
                    Cart_Response cart_responses = response.body();
                    if (cart_responses != null) {

                        if (cart_responses.getSuccess() == 1) {
                            num.setText(cart_responses.getCount());
                            if (cart_responses.getProduct().size() > 0) {

                                delete.setVisibility(View.VISIBLE);
                                l.setVisibility(View.VISIBLE);
                                // The minimum-order row appears only for a positive value; for
                                // example, 50 shows "50 " followed by the coin string, and these
                                // views are not hidden again in this method.
                                if(cart_responses.getMin_order()>0) {
                                    min.setVisibility(View.VISIBLE);
                                    min_txt.setVisibility(View.VISIBLE);
                                    min.setText(  String.valueOf(cart_responses.getMin_order())+" "+context.getResources().getString(R.string.coin));
                                }

                                cart1 = cart_responses.getProduct();
                                // The first entry's cart type is saved in SharedPrefManager so
                                // that it is available outside this fragment.
                                SharedPrefManager.getInstance(context).setType(cart_responses.getProduct().get(0).getCart_type());

                                if(cart1.size()>0){
                                    // A label is set only when the list holds more than the totals
                                    // entry; types other than "1" and "2" leave val's existing
                                    // text.
                                    if(cart1.size()>1&&cart1.get(0).getCart_type().equals("2"))
                                    {
                                        val.setText(R.string.mosqorders);
                                    }
                                    else if(cart1.size()>1&&cart1.get(0).getCart_type().equals("1"))
                                    {
                                        val.setText(R.string.homeOrder);
                                    }
                                    image.setVisibility(View.INVISIBLE);
                                    message.setVisibility(View.INVISIBLE);
                                    // A new adapter is built on each load; it receives the
                                    // fragment's root view and the string "0" along with the
                                    // entries.
                                    Cart_adpter cart = new Cart_adpter(getContext(), cart1, view,"0");
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                    recycler.setLayoutManager(layoutManager);
                                    recycler.setItemAnimator(new DefaultItemAnimator());
                                    recycler.setAdapter(cart);


                                }
                                // the last entry carries the totals, so it is left out of the ids
                                if (cart1.size() > 0) {
                                    // For entries with ids "7", "9" and a totals entry, the loop
                                    // runs for i = 0 and 1 and gives "7,9"; with a single entry
                                    // the loop does not run and cart_id keeps its earlier value.
                                    for (int i = 0; i < cart1.size() - 1; i++) {
                                        if (i == 0) {
                                            cart_id=cart1.get(0).getCart_id();
                                        } else {
                                            cart_id = cart_id + "," +  cart1.get(i).getCart_id();
                                        }

                                    }
                                }

                                 if (cart1.size()> 0) {
                                    if (cart1.get(cart1.size() - 1) != null) {
                                        total_rel.setVisibility(View.VISIBLE);
                                        total_txt.setVisibility(View.GONE);
                                        // total_txt stays hidden but still holds the total, and
                                        // its trimmed text is copied into the static totlll.
                                        total_txt.setText(String.valueOf(cart1.get(cart1.size() - 1).getTotal_amount_after_added_value_discount()));
                                        totlll = total_txt.getText().toString().trim();
                                        delivery_cost.setText(cart1.get(cart1.size() - 1).getCharge_cost());
                                        net.setText(cart1.get(cart1.size() - 1).getTotal_amount());
                                        // The VAT rows are hidden only when the percentage string
                                        // equals "0" exactly; any other string, such as "0.0",
                                        // shows them.
                                        if(cart1.get(cart1.size() - 1).getAdded_value_percentage().equals("0"))
                                        {
                                            vatp.setVisibility(View.GONE);
                                            vat_val.setVisibility(View.GONE);
                                            txt44.setVisibility(View.GONE);
                                            precentage.setVisibility(View.GONE);
                                            c.setVisibility(View.GONE);

                                        } else {
                                            vatp.setVisibility(View.VISIBLE);
                                            vat_val.setVisibility(View.VISIBLE);
                                            txt44.setVisibility(View.VISIBLE);
                                            precentage.setVisibility(View.VISIBLE);
                                            c.setVisibility(View.VISIBLE);                                        }

                                        // The discount rows follow the same rule: they are hidden
                                        // only for the exact string "0".
                                        if(cart1.get(cart1.size() - 1).getDiscount_percentage().equals("0"))
                                        {diccountp.setVisibility(View.GONE);
                                            dicount_val.setVisibility(View.GONE);
                                            txt55.setVisibility(View.GONE);
                                            discount.setVisibility(View.GONE);
                                                    cc.setVisibility(View.GONE);
                                        } else {
                                            diccountp.setVisibility(View.VISIBLE);
                                                    dicount_val.setVisibility(View.VISIBLE);
                                                    txt55.setVisibility(View.VISIBLE);
                                                    discount.setVisibility(View.VISIBLE);
                                                    cc.setVisibility(View.VISIBLE);
                                                }

                                                // The percentage and amount texts are set whether or
                                                // not their rows are visible.
                                                vatp.setText(cart1.get(cart1.size() - 1).getAdded_value_percentage() );
                                                vat_val.setText(String.valueOf(cart1.get(cart1.size() - 1).getAdded_value()));
                                                diccountp.setText(cart1.get(cart1.size() - 1).getDiscount_percentage());
                                                dicount_val.setText(String.valueOf(cart1.get(cart1.size() - 1).getDiscount_percentage_value()));


                                    } else {
                                        // A null totals entry hides the whole totals panel while
                                        // the product list stays shown.
                                        total_rel.setVisibility(View.INVISIBLE);
                                    }
                                }
                                num.setText(cart_responses.getCount());

                            } else {
                                // With an empty product list, only the empty image and message are
                                // shown; delete, l and cart1 keep their earlier state.
                                image.setVisibility(View.VISIBLE);
                                message.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A reply with a success value other than 1 shows the empty state plus
                            // the server's message as a toast.
                            image.setVisibility(View.VISIBLE);
                            message.setVisibility(View.VISIBLE);
                            Toast.makeText(context, cart_responses.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Cart_Response> call, Throwable t) {
                    // The same attachment guard as in the empty-cart call, because getResources
                    // needs an attached fragment.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);

                }
            });
        } else {
            // When offline, only a toast is shown and the screen is not changed.
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        }

    }



    private void init() {
        // The host activity and context are cached here, and later callbacks use these cached
        // references.
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();

        connectionDetection = new ConnectionDetection(context);
        message = view.findViewById(R.id.message);
        message1 = view.findViewById(R.id.message1);
        addView = view.findViewById(R.id.adView);

        image = view.findViewById(R.id.image);
        txt44 = view.findViewById(R.id.txt44);
        precentage = view.findViewById(R.id.precentage);
        c = view.findViewById(R.id.c);
        txt55 = view.findViewById(R.id.txt55);
        discount = view.findViewById(R.id.discount);
        cc = view.findViewById(R.id.cc);
        min=view.findViewById(R.id.min);
        min_txt=view.findViewById(R.id.min_txt);
        no_login = view.findViewById(R.id.no_login);
        login_button = view.findViewById(R.id.login_button);
        signup_button = view.findViewById(R.id.signup_button);
        total_rel = view.findViewById(R.id.total_rel);
        total_txt = view.findViewById(R.id.total_txt);
        delete = view.findViewById(R.id.delete);
        txt1 = view.findViewById(R.id.txt1);
        delivery_cost = view.findViewById(R.id.cost);
        vatp = view.findViewById(R.id.vatp);
        diccountp = view.findViewById(R.id.diccountp);
        vat_val = view.findViewById(R.id.vat_val);
        dicount_val = view.findViewById(R.id.dicount_val);
        txt = view.findViewById(R.id.txt);
        confirm = view.findViewById(R.id.confirm);
        txt2 = view.findViewById(R.id.txt2);
        net = view.findViewById(R.id.net);
        l = view.findViewById(R.id.l);
        val = view.findViewById(R.id.val);
        total_txt.setTypeface(m_typeFace);
        delivery_cost.setTypeface(m_typeFace);
        txt2.setTypeface(m_typeFace);
        net.setTypeface(m_typeFace);
        txt1.setTypeface(m_typeFace);
        txt.setTypeface(m_typeFace);
        confirm.setTypeface(m_typeFace);
        vatp.setTypeface(m_typeFace);
        vat_val.setTypeface(m_typeFace);
        dicount_val.setTypeface(m_typeFace);
        diccountp.setTypeface(m_typeFace);

        recycler = view.findViewById(R.id.recycler_view);
        fragmentManager = activity1.getSupportFragmentManager();
        // The private "pref" file supplies the language code, and an empty string is used when
        // none is stored.
        preferences = context.getSharedPreferences(
                "pref", android.content.Context.MODE_PRIVATE);

        restoredText = preferences.getString("lang", "");
        progressBar = view.findViewById(R.id.progressBar);
        // The spinner's drawable is tinted with colorPrimary using SRC_IN, so the spinner takes
        // that colour and keeps its own shape.
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

    }
    /**
     * Asks the server, by language, whether ads are enabled, and either adds a banner or hides the
     * ad container.
     */
    private void getGoogleAds() {
        Api_Service service = Config.getClient().create(Api_Service.class);
        preferences = context.getSharedPreferences("pref", android.content.Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        Call<googleAds> call = service.googleAds(restoredText);
        call.enqueue(new Callback<googleAds>() {

            @Override
            public void onResponse(Call<googleAds> call, Response<googleAds> response) {
                googleAds data = response.body();
                if (data != null) {
                    // Only the exact string "1" enables ads; any other value hides the container,
                    // and a failed request leaves the container as the layout defines it.
                    if (data.getGoogle_admob().equals("1")) {
                        Log.i("getGoogleAds", "onResponse: ");
                        addGoogleAds();

                    } else {
                        addView.setVisibility(View.INVISIBLE);
                    }

                }

            }

            @Override
            public void onFailure(Call<googleAds> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a banner AdView in code and adds it as a child of the addView container; its size and
     * unit id are set before loadAd, which needs both.
     */
    private void addGoogleAds() {
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        addView.addView(adView);
        addView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

}
