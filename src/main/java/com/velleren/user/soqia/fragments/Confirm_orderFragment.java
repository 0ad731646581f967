/*
 * Shows the final order-confirmation screen. It loads the user's cart and totals from the server,
 * then shows one of three things: a saved delivery address, a pickup case with the address panel
 * hidden, or recipient and mosque details. It also offers the payment methods the server reports.
 * Setup runs in onCreateView: init binds views and reads the saved language, the fragment
 * arguments fill the order fields, then getCart and getWays start asynchronous requests. Tapping
 * continue checks the chosen payment method. avaliable then asks the server whether orders are
 * accepted, and confirm_order routes to send_Order, send_Order_depti or credit_Order. Fields such
 * as cart_id, address_id, payment_id and the totals are shared state read when the order body is
 * built, and several inputs come from static fields of Address_adapter, delivery_way, My_cart and
 * MainActivity.
 */
package com.velleren.user.soqia.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.user.soqia.Pojos.Address;
import com.velleren.user.soqia.Pojos.Avaliable_Model;
import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.Pojos.PaymentMethods;
import com.velleren.user.soqia.Pojos.homeResponce;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.RealPathUtil;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.activities.Payment;
import com.velleren.user.soqia.activities.Payment2;
import com.velleren.user.soqia.adapters.Address_adapter;
import com.velleren.user.soqia.adapters.Cart_adpter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Confirm_orderFragment extends Fragment {
    View view;

    Context context;
    androidx.appcompat.widget.Toolbar mToolbar;
    Typeface m_typeFace;
    TextView title ,titlee,txt44,precentage,c,txt55,discount,cc;
    ImageView delete ,back;
    AppCompatActivity activity1;
    ImageView image,icon1,icon2,icon3,icon4,icon5;
    /**
     * Request code for the gallery picker started in upload. onActivityResult only reacts to
     * results that carry this same code.
     */
    private static int RESULT_LOAD_IMAGE = 1;

    ConnectionDetection connectionDetection;
    /**
     * Static, so the value outlives this fragment instance. send_Order_depti writes the new order
     * id returned by the server here just before it starts the Payment activity.
     */
    public static String order_id_payment;
    SharedPreferences preferences;
    String restoredText;
    RecyclerView recycler;
    FragmentManager fragmentManager;
    RelativeLayout total_rel ,adress_details,payment_rel,eee;
    /**
     * Static text copy of the last cart entry's total after added value and discount. getCart
     * overwrites it each time a non-empty cart arrives.
     */
    public static String totall;
    ArrayList<Cart_Response.Cart_Model> cart1;
    TextView total_txt,cost,net,vatp,vat_val,diccountp,dicount_val,region,txt6,
            block,road,flat,note,building,txt11,txt22,txt1,txt2,txt3,txt33,txt4,txt5,txt7,mosq_name;
    /**
     * Static flag that getCart sets to 1 once a non-empty cart has been bound to the list. No code
     * in this class sets it back.
     */
    public static int confirm_order_flag;
    /**
     * Delivery charge and grand total, both parsed from the last cart entry in getCart and later
     * copied into the order body. They keep their starting zero values if the cart request fails
     * or returns no products.
     */
    double cost_charge = 0;
    Double total_Aftr_charge = 0.00;
    RadioButton cash,credit,debit,benfit_way,machine;
    PopupWindow popupWindow;
    ProgressBar progressBar;
    TextView cash_txt,machine_txt,benfit_way_txt,credit_txt,debit_txt;
    Button continu;
    /**
     * payment_id holds the server id of the method the user tapped, copied from cash_id,
     * credit_id, debit_id, benfit_way_id or machine_id. Those ids are filled by getWays. The
     * continue button and confirm_order compare payment_id with the literal ids "2", "3" and "5",
     * not with the position of the method in the list.
     */
    String cart_id,address_id,payment_id,type,company_id,benfit_way_id,machine_id;
    String name,mobiel,payment_type="";
    String lat,loong ,mw_type,mname;
    String sub_branch_id;

    /**
     * deliverd_id comes from the "deliverd_id" argument when present, otherwise from the static
     * delivery_way.deliverd_id. noter holds the recipient note passed in the "note" argument.
     */
    String branch_id,deliverd_id,cash_id,credit_id,debit_id,noter;
    ImageView attach,transfer_image;
    RelativeLayout transaction_number;
    EditText transaction_number_value;

    /**
     * Mosque id sent with both the cart request and the order body. It stays "0" unless the
     * arguments carry an "id" key.
     */
    String mosq_id="0";
    public Confirm_orderFragment() {
        // Required empty public constructor
    }
    /**
     * Returns a fragment whose argument bundle starts empty. onCreateView later reads keys such as
     * order, type, deliverd_id and branch_id from whatever bundle the caller finally sets.
     */
    public static Confirm_orderFragment newInstance(String param1, String param2) {
        Confirm_orderFragment fragment = new Confirm_orderFragment();
        Bundle args = new Bundle();



        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the screen in a fixed order: bind views, pick a font, copy the arguments into fields,
     * set up the toolbar, start the cart request, fill the address or recipient panel, start the
     * payment-method request, then attach the click listeners. Both network calls are
     * asynchronous, so their results land after this method has returned the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       view = inflater.inflate(R.layout.fragment_confirm_order, container, false);


        // init has to run before anything else here, because it sets context, activity1,
        // connectionDetection, restoredText and every view field that the code below dereferences.
        init();

        // The font depends only on the saved language. For example, with "en" stored, Roboto is
        // used. init reads the preference a second time with the default "ar", so with no stored
        // language restoredText is "ar" and the Tajawal font is chosen.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");

        }
        // Each known argument overrides the matching field only when present. "order" seeds
        // cart_id, but getCart rebuilds cart_id from the server response once the cart loads.
        if (getArguments().getString("order") != null) {

            cart_id = getArguments().getString("order");

        }
        if (getArguments().getString("company_id") != null) {

            company_id = getArguments().getString("company_id");

        }
        // The stored user type is the default, and a "type" argument replaces it. The order body
        // later sends this field, while the panel choice below reads the stored type directly.
        type = SharedPrefManager.getInstance(context).getType();
        if (getArguments().getString("type") != null) {

            type = getArguments().getString("type");

        }
        // When no "deliverd_id" argument is passed, the value falls back to the static
        // delivery_way.deliverd_id. For example, a bundle without the key and a static value of
        // "2" gives deliverd_id "2".
        if (getArguments().getString("deliverd_id") != null) {

            deliverd_id = getArguments().getString("deliverd_id");

        }
        else {
        deliverd_id = delivery_way.deliverd_id;
        }
        // The sub-branch is read from the key "subranch_id", and only when a "branch_id" argument
        // exists. Otherwise both fields stay null, and send_Order only sends them for the pickup
        // case.
        if (getArguments().getString("branch_id") != null) {

            branch_id = getArguments().getString("branch_id");
            sub_branch_id = getArguments().getString("subranch_id");
            System.out.println(branch_id+"branch_id"+sub_branch_id+"sub_branch_id");

        }
        // Recipient and location values used when the type is "2". getString("id","0") keeps
        // mosq_id at "0" when the key is missing.
        if (getArguments() != null) {
            mosq_id =getArguments().getString("id","0");
            lat = getArguments().getString("lat");
            loong = getArguments().getString("loong");
            name = getArguments().getString("name");
            mobiel = getArguments().getString("mobiel");
            noter = getArguments().getString("note");
            mw_type = getArguments().getString("mw_type");
            mname = getArguments().getString("mname");
        }
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");

        }
        // The toolbar and the bar layout belong to the hosting activity, not this fragment's
        // layout. Here the delete icon is hidden and the back icon is shown, and the title is set
        // from R.string.end.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);

        title.setText(activity1.getResources().getString(R.string.end));
        title.setTypeface(m_typeFace);
        delete = mToolbar.getRootView().findViewById(R.id.delete);
        delete.setVisibility(View.GONE);
        RelativeLayout rel = activity1.findViewById(R.id.bar);
        rel.setVisibility(View.VISIBLE);
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);

        // Starts the cart request before the panels are filled. Its callback may store a new user
        // type through setType after this point, which the later getType checks in the order
        // methods will see.
        getCart();
        System.out.println("deliverd_id"+delivery_way.deliverd_id);
        // The panel is chosen from the stored user type and the static delivery_way.deliverd_id,
        // not from the local deliverd_id field. Type "1" with "1" shows a saved address, type "1"
        // with "2" hides the address block, and type "2" shows recipient details.
        if (SharedPrefManager.getInstance(context).getType().equals("1") && delivery_way.deliverd_id.equals("1")) {


            mosq_name.setVisibility(View.GONE);
            txt7.setVisibility(View.GONE);
            // The address is read from the static Address_adapter.address1, so it must have been
            // set before this screen opens. Its client_address_id becomes address_id, which
            // send_Order sends for this case only.
            Address address1 = Address_adapter.address1;
            region.setVisibility(View.VISIBLE);
            txt1.setVisibility(View.VISIBLE);
            txt2.setVisibility(View.VISIBLE);
            txt3.setVisibility(View.VISIBLE);
            txt4.setVisibility(View.VISIBLE);
            txt5.setVisibility(View.VISIBLE);
            txt6.setVisibility(View.VISIBLE);
            block.setVisibility(View.VISIBLE);
            road.setVisibility(View.VISIBLE);
            flat.setVisibility(View.VISIBLE);
            building.setVisibility(View.VISIBLE);

            region.setText(address1.getRegion_name());

            block.setText(address1.getBlock());

            road.setText(address1.getRoad());

            flat.setText(address1.getFlat_number());

            building.setText(address1.getBuilding());

            address_id = address1.getClient_address_id();
            // The note row and its label are shown only when the note is neither null nor empty.
            // An empty string hides them just as null does.
            if ( address1.getNote()!= null && !address1.getNote().equals("")) {
                note.setVisibility(View.VISIBLE);
                txt6.setVisibility(View.VISIBLE);
                note.setText(address1.getNote());

            } else {
                note.setVisibility(View.GONE);
                txt6.setVisibility(View.GONE);
            }
            // Same rule for the flat number: null or "" hides the flat value and its txt5 label,
            // and any other text shows them.
            if (address1.getFlat_number() == null || address1.getFlat_number().equals("")) {
                flat.setVisibility(View.GONE);
                txt5.setVisibility(View.GONE);
            } else {
                flat.setVisibility(View.VISIBLE);
                txt5.setVisibility(View.VISIBLE);
                flat.setText(address1.getFlat_number());

            }
        }else if (SharedPrefManager.getInstance(context).getType().equals("1") && delivery_way.deliverd_id.equals("2")) {

            // Pickup case: the whole address block is hidden, and the order later carries
            // branch_id and sub_branch_id instead of an address id.
            adress_details.setVisibility(View.GONE);
        }


        else if (SharedPrefManager.getInstance(context).getType().equals("2") ) {

            // Recipient case: the address fields are hidden, and the txt1 to txt4 rows are reused
            // to show the recipient's name, phone, the men/women choice and the note. The mosque
            // name comes from the "mname" argument.
            region.setVisibility(View.GONE);
            block.setVisibility(View.GONE);
            road.setVisibility(View.GONE);
            flat.setVisibility(View.GONE);
            building.setVisibility(View.GONE);
            txt1.setVisibility(View.GONE);
            txt2.setVisibility(View.GONE);
            txt3.setVisibility(View.GONE);
            txt4.setVisibility(View.GONE);
            txt5.setVisibility(View.GONE);
            txt6.setVisibility(View.GONE);
            mosq_name.setText(mname);
            mosq_name.setVisibility(View.VISIBLE);
            txt7.setVisibility(View.VISIBLE);
            txt1.setVisibility(View.GONE);
            txt2.setVisibility(View.GONE);
            txt3.setVisibility(View.GONE);
            txt4.setVisibility(View.VISIBLE);
            // Each row is filled only when its value arrived in the arguments. A missing name or
            // phone leaves that row with whatever text the layout had.
            if (name!=null){
                txt1.setText(getResources().getString(R.string.recipient_name)+" : "+name);
            }

           if (mobiel!=null){
               txt2.setText(getResources().getString(R.string.phone)+" : "+mobiel);
            }

            // mw_type "1" selects the men's delivery string and "2" the women's. Any other value,
            // or null, leaves txt3 unchanged.
            if (mw_type!=null){
                if (mw_type.equals("1")) {
                    txt3.setText(getResources().getString(R.string.mendelivry));
                }
            else if (mw_type.equals("2")) {
               txt3.setText(getResources().getString(R.string.womendelivry));

           }
           }
            // txt4 is shown with the address-note label only when a note argument exists, and it
            // is hidden otherwise.
            if (noter!=null) {
                txt4.setText(getResources().getString(R.string.address_note) + " : " + noter);

                txt4.setVisibility(View.VISIBLE);
            }
        else {
                txt4.setVisibility(View.GONE);

            }

            region.setVisibility(View.GONE);
            road.setVisibility(View.GONE);
            block.setVisibility(View.GONE);
            building.setVisibility(View.GONE);
        }


        // Loads the payment methods. It reads the stored type at the moment it is called, which
        // may be before getCart's response stores a new one.
        getWays();




        // Opens the gallery, or asks for storage permission first, so the user can attach a
        // transfer receipt image.
        attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();

            }
        });

        // The five radio buttons are separate views, so each listener unchecks the other four to
        // keep exactly one choice. This one also shows the transaction-number field, which only
        // this method uses.
        benfit_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                debit.setChecked(false);
                credit.setChecked(false);
                cash.setChecked(false);
                machine.setChecked(false);
                payment_id = benfit_way_id;
                transaction_number.setVisibility(View.VISIBLE);
                System.out.println("payment_id"+payment_id);
            }
        });
        // Choosing the machine method hides the transaction-number field again, as do the cash,
        // debit and credit buttons.
        machine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                debit.setChecked(false);
                credit.setChecked(false);
                cash.setChecked(false);
                benfit_way.setChecked(false);
                payment_id = machine_id;
                transaction_number.setVisibility(View.GONE);
                System.out.println("payment_id"+payment_id);
            }
        });
        cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               debit.setChecked(false);
               credit.setChecked(false);
               benfit_way.setChecked(false);
                machine.setChecked(false);
               payment_id = cash_id;
                transaction_number.setVisibility(View.GONE);
                System.out.println("payment_id"+payment_id);
            }
        });
        debit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cash.setChecked(false);
                credit.setChecked(false);
                benfit_way.setChecked(false);
                machine.setChecked(false);
                payment_id = debit_id;
                transaction_number.setVisibility(View.GONE);
                System.out.println("payment_id"+payment_id);
            }
        });
        credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                debit.setChecked(false);
                cash.setChecked(false);
                benfit_way.setChecked(false);
                machine.setChecked(false);
                payment_id = credit_id;
                transaction_number.setVisibility(View.GONE);
                System.out.println("payment_id"+payment_id);
            }
        });

        // A null or empty payment_id shows an alert asking for a payment method. With payment_id
        // "5", no order can start until a receipt image is picked. Every other id goes straight to
        // the availability check in avaliable.
        continu.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          if (payment_id!=null && !payment_id.equals("")) {




                                              if(payment_id.equals("5")){
                                                  // a bank transfer needs an attached receipt image
                                                  if(realPathimg.equals("null")){
                                                      // The alert uses the shared alert_popup layout at
                                                      // full screen. Tapping either the outside area or
                                                      // the ok button dismisses it, and the message comes
                                                      // from R.string.transfer.
                                                      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                                                              Context.LAYOUT_INFLATER_SERVICE);
                                                      @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.alert_popup, null);
                                                      popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                                      RelativeLayout out2 = popupView.findViewById(R.id.out);
                                                      out2.setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View v) {

                                                              popupWindow.dismiss();

                                                          }
                                                      });
                                                      Button ok = popupView.findViewById(R.id.ok);
                                                      TextView text = popupView.findViewById(R.id.text);

                                                      text.setText(getResources().getString(R.string.transfer));

                                                      ok.setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View v) {
                                                              popupWindow.dismiss();
                                                          }
                                                      });
                                                      popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                                                  }
                                                  else {

                                                      avaliable();
                                                  }



                                              }
                                              else {
                                           avaliable();

                                              }



                                          } else {
                                              // Same alert layout as above, but with a fixed
                                              // Arabic message instead of a string resource.
                                              LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                                                      Context.LAYOUT_INFLATER_SERVICE);

                                              @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.alert_popup, null);
                                              popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                              RelativeLayout out2 = popupView.findViewById(R.id.out);
                                              out2.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {

                                                      popupWindow.dismiss();

                                                  }
                                              });
                                              Button ok = popupView.findViewById(R.id.ok);
                                              TextView text = popupView.findViewById(R.id.text);
                                              text.setText("من فضلك قم بإختيار طريقه الدفع ");

                                              ok.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      popupWindow.dismiss();
                                                  }
                                              });
                                              popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                                          }
                                      }
                                  }
        );



        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Loads the cart for the signed-in client in the saved language, filtered by mosq_id and
     * deliverd_id. On success, it fills the product list, the cart_id list and the totals rows.
     * The last product entry is treated as the totals row: its amounts, percentages and charge
     * fill the summary views.
     */
    public void getCart() {

        // When offline, only a toast is shown and the progress bar is never turned on.
        if (connectionDetection.isConnected()) {

            progressBar.setVisibility(View.VISIBLE);
            System.out.println("CLIENT-ID"+SharedPrefManager.getInstance(context).getUser().getClient_id());
                    Api_Service apiService2 =
                            Config.getClient().create(Api_Service.class);
                    // The request uses the client id from SharedPrefManager, the saved language,
                    // the mosque id and the delivery id. The server decides which products come
                    // back.
                    Call<Cart_Response> cart_Call = apiService2.getCart(SharedPrefManager.getInstance(context).getUser().getClient_id(), restoredText,mosq_id,deliverd_id);
                    cart_Call.enqueue(new Callback<Cart_Response>() {
                        @Override
                        public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {
                            progressBar.setVisibility(View.GONE);
                            Cart_Response cart = response.body();
                            if (cart != null) {
                                // Only success == 1 with a non-null body updates the screen. Any
                                // other answer just hides the progress bar and leaves the previous
                                // values in place.
                                if (cart.getSuccess() == 1) {
                                    if (cart.getBgimage()!= null) {
                                        Glide.with(context.getApplicationContext())
                                                .load(cart.getBgimage()).into(image);
                                    }
                                    if (cart.getProduct().size() > 0) {
                                        // totall is taken from the last entry. For example, with
                                        // three products plus a totals entry, index 3 supplies the
                                        // total.
                                        totall = String.valueOf(cart.getProduct().get(cart.getProduct().size()-1).getTotal_amount_after_added_value_discount());

                                        cart1 = cart.getProduct();

                                        if (cart1.size() > 0 ) {
                                            System.out.println(cart.getProduct().get(0).getCart_type()+"ddD");
                                            // The first entry's cart type is stored as the user
                                            // type. The getType checks in send_Order,
                                            // send_Order_depti and credit_Order read this stored
                                            // value later.
                                            SharedPrefManager.getInstance(context).setType(cart.getProduct().get(0).getCart_type());
                                            confirm_order_flag = 1;
                                            // The adapter gets the root view and the flag "1".
                                            // confirm_order_flag is set to 1 just before it is
                                            // built.
                                            Cart_adpter adapter = new Cart_adpter(getContext(), cart1, view, "1");
                                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                                            recycler.setLayoutManager(mLayoutManager);
                                            recycler.setItemAnimator(new DefaultItemAnimator());
                                            recycler.setAdapter(adapter);
                                            // the last entry carries the totals, so it is left out of the id list
                                            if (cart1.size() > 0 ) {
                                                // Worked example: entries with cart ids "11", "12",
                                                // "13" followed by the totals entry give j = 0, 1, 2
                                                // and cart_id "11,12,13". With a single entry the
                                                // loop does not run, and cart_id keeps the value
                                                // from the "order" argument.
                                                for (int j = 0; j < cart1.size() - 1; j++) {

                                                    if (j == 0) {
                                                        cart_id = cart1.get(0).getCart_id();

                                                    } else {
                                                        cart_id += "," + cart1.get(j).getCart_id();
                                                    }
                                                }

                                            }
                                            if (cart1.size() > 0 ) {



                                                if (cart1.get(cart1.size() - 1) != null) {
                                                    // The added-value rows are hidden only when the
                                                    // percentage text is exactly "0". A value such as
                                                    // "0.0" would still show them.
                                                    if (cart1.get(cart1.size() - 1).getAdded_value_percentage().equals("0")) {
                                                        vatp.setVisibility(View.GONE);
                                                        vat_val.setVisibility(View.GONE);
                                                        txt44.setVisibility(View.GONE);
                                                        precentage.setVisibility(View.GONE);
                                                        c.setVisibility(View.GONE);

                                                    }
                                                    else {
                                                        vatp.setVisibility(View.VISIBLE);
                                                        vat_val.setVisibility(View.VISIBLE);
                                                        txt44.setVisibility(View.VISIBLE);
                                                        precentage.setVisibility(View.VISIBLE);
                                                        c.setVisibility(View.VISIBLE);

                                                    }
                                                    // Same rule for the discount rows: only the exact
                                                    // text "0" hides the percentage, the value and their
                                                    // three labels.
                                                    if (cart1.get(cart1.size() - 1).getDiscount_percentage().equals("0")) {

                                                        diccountp.setVisibility(View.GONE);
                                                        dicount_val.setVisibility(View.GONE);
                                                        txt55.setVisibility(View.GONE);
                                                        discount.setVisibility(View.GONE);
                                                        cc.setVisibility(View.GONE);


                                                    }else {

                                                        diccountp.setVisibility(View.VISIBLE);
                                                        dicount_val.setVisibility(View.VISIBLE);
                                                        txt55.setVisibility(View.VISIBLE);
                                                        discount.setVisibility(View.VISIBLE);
                                                        cc.setVisibility(View.VISIBLE);


                                                    }



                                                    // Both amounts are parsed as doubles and shown with
                                                    // three decimals in the English locale. For example,
                                                    // a total of "12.5" appears as "12.500", and a
                                                    // charge of "1" as "1.000".
                                                    total_Aftr_charge = Double.valueOf(cart1.get(cart1.size() - 1).getTotal_amount_after_added_value_discount());

                                                    total_txt.setText(String.format(Locale.ENGLISH,"%.3f",total_Aftr_charge));
                                                    cost_charge = Double.valueOf(cart1.get(cart1.size() - 1).getCharge_cost());
                                                    cost.setText(String.format(Locale.ENGLISH,"%.3f",cost_charge));
                                                    System.out.println("FF"+cart1.get(cart1.size() - 1).getCharge_cost());
                                                    // The net amount, added-value percentage and
                                                    // discount percentage are shown as the server sent
                                                    // them. The two value amounts go through
                                                    // String.valueOf.
                                                    net.setText(cart1.get(cart1.size() - 1).getTotal_amount());
                                                    vatp.setText(cart1.get(cart1.size() - 1).getAdded_value_percentage());
                                                    vat_val.setText(String.valueOf(cart1.get(cart1.size() - 1).getAdded_value()));
                                                    diccountp.setText(cart1.get(cart1.size() - 1).getDiscount_percentage());
                                                    dicount_val.setText(String.valueOf(cart1.get(cart1.size() - 1).getDiscount_percentage_value()));

                                                } else {
                                                    // If the totals entry is null, the whole totals
                                                    // block is made invisible but keeps its space in the
                                                    // layout.
                                                    total_rel.setVisibility(View.INVISIBLE);

                                                }
                                            }


                                        }

                                    }



                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Cart_Response> call, Throwable t) {
                            // The fragment may have been detached while the request ran. Returning
                            // here avoids calling getResources on a fragment with no host.
                            if (!isAdded()) return;
                            Toast.makeText(getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);

                        }
                    });

        }
        else {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();


        }



    }

    /**
     * Resolves the host activity and context, reads the saved language, binds every view from the
     * inflated layout and tints the progress bar. It runs before m_typeFace is assigned in
     * onCreateView.
     */
    private void init() {
        activity1 = (AppCompatActivity)getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        // The language is read twice. The second read, with default "ar", is the value that
        // remains in restoredText.
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        System.out.println("hjjjjjjjj"+restoredText);

        eee = view.findViewById(R.id.eee);
        payment_rel = view.findViewById(R.id.payment_rel);
        txt44 = view.findViewById(R.id.txt44);
        precentage = view.findViewById(R.id.precentage);
        c = view.findViewById(R.id.c);
        txt55 = view.findViewById(R.id.txt55);
        discount = view.findViewById(R.id.discount);
        cc = view.findViewById(R.id.cc);
        transfer_image = view.findViewById(R.id.transfer_image);
        attach = view.findViewById(R.id.attach);
        adress_details = view.findViewById(R.id.address);
        continu = view.findViewById(R.id.continu);
        region = view.findViewById(R.id.region);
        block = view.findViewById(R.id.block);
        road = view.findViewById(R.id.road);
        flat = view.findViewById(R.id.flat);
        transaction_number = view.findViewById(R.id.transaction_number);
        transaction_number_value = view.findViewById(R.id.transaction_number_value);
        note = view.findViewById(R.id.note);
        building = view.findViewById(R.id.building);
        mosq_name = view.findViewById(R.id.mosq_name);
        txt1 = view.findViewById(R.id.txt1);
        txt2 = view.findViewById(R.id.txt2);
        txt3 = view.findViewById(R.id.txt3);
        txt4 = view.findViewById(R.id.txt4);
        txt5 = view.findViewById(R.id.txt5);
        txt11 = view.findViewById(R.id.txt11);
        txt22 = view.findViewById(R.id.txt22);
        txt44 = view.findViewById(R.id.txt44);
        txt55 = view.findViewById(R.id.txt55);
        txt6 = view.findViewById(R.id.txt6);
        txt7 = view.findViewById(R.id.txt7);
        cash_txt = view.findViewById(R.id.cash_txt);
        credit_txt = view.findViewById(R.id.credit_txt);
        debit_txt = view.findViewById(R.id.debit_txt);
        cash = view.findViewById(R.id.cash);
        credit = view.findViewById(R.id.credit);
        debit = view.findViewById(R.id.debit);
        image = view.findViewById(R.id.image);
        icon1 = view.findViewById(R.id.icon1);
        icon2 = view.findViewById(R.id.icon2);
        icon3 = view.findViewById(R.id.icon3);
        icon4 = view.findViewById(R.id.icon4);
        icon5 = view.findViewById(R.id.icon5);
        total_txt = view.findViewById(R.id.total_txt);
        cost  = view.findViewById(R.id.cost);
        net = view.findViewById(R.id.net);
        vatp = view.findViewById(R.id.vatp);
        vat_val = view.findViewById(R.id.vat_val);
        diccountp = view.findViewById(R.id.diccountp);
        dicount_val = view.findViewById(R.id.dicount_val);
        machine = view.findViewById(R.id.machine);
        benfit_way_txt = view.findViewById(R.id.benfit_way_txt);
        machine_txt = view.findViewById(R.id.machine_txt);
        benfit_way = view.findViewById(R.id.benfit_way);
        txt1.setTypeface(m_typeFace);
        txt2.setTypeface(m_typeFace);
        region.setTypeface(m_typeFace);
        block.setTypeface(m_typeFace);
        flat.setTypeface(m_typeFace);
        note.setTypeface(m_typeFace);
        recycler = view.findViewById(R.id.recycler_cart);
        fragmentManager = activity1.getSupportFragmentManager();
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "ar");
        progressBar = view.findViewById(R.id.progressBar);
        // Colors the spinner's indeterminate drawable with the primary color using SRC_IN, so only
        // the spinner shape takes the color.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

    }

    /**
     * Requests the payment methods for the saved language and stored user type. It maps the result
     * by position onto five fixed radio buttons: index 0 cash, 1 credit, 2 debit, 3 benfit_way and
     * 4 machine. Each method is shown only when its display flag is "1", and its id is kept for
     * the click listeners.
     */
    private  void getWays(){


        if (connectionDetection.isConnected()) {

            Api_Service apiService2 =
                    Config.getClient().create(Api_Service.class);
            Call<PaymentMethods> methods_call = apiService2.getMethods(restoredText,SharedPrefManager.getInstance(context).getType());
            methods_call.enqueue(new Callback<PaymentMethods>() {
                @Override
                public void onResponse(Call<PaymentMethods> call, Response<PaymentMethods> response) {
                    PaymentMethods ways = response.body();
                    if (ways != null) {
                        if (ways.getSuccess() == 1) {
                            if (ways.getPayment_methods()!=null) {
                                ArrayList<PaymentMethods.Payment> payments = ways.getPayment_methods();
                                // Each position is handled only when the list is long enough and
                                // the entry and its name are non-null. For example, a list of
                                // three methods leaves the benfit_way and machine buttons with
                                // their layout visibility and null ids.
                                if (payments.size() > 0 && payments.get(0)!=null && payments.get(0).getName()!=null){
                                    // With display "1", the name becomes the label and the id is
                                    // stored in cash_id, and the radio button, label and icon1 are
                                    // shown. Any other flag hides all three and leaves cash_id
                                    // unset.
                                    if (payments.get(0).getDisplay().equals("1")){
                                        System.out.println("666664ii");
                                        cash_txt.setText(payments.get(0).getName());
                                        cash_id = payments.get(0).getId();
                                        cash_txt.setVisibility(View.VISIBLE);
                                        cash.setVisibility(View.VISIBLE);
                                        icon1.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        cash_txt.setVisibility(View.GONE);
                                        cash.setVisibility(View.GONE);
                                        icon1.setVisibility(View.GONE);
                                    }


                                }
                                // The second entry drives the credit button, and its visibility
                                // also controls icon3, icon4 and icon5 together.
                                if (payments.size() > 1 && payments.get(1)!=null && payments.get(1).getName()!=null){
                                    if (payments.get(1).getDisplay().equals("1")){
                                        credit_txt.setText(payments.get(1).getName());
                                        credit_id = payments.get(1).getId();
                                        System.out.println(payments.get(1).getName());
                                        credit_txt.setVisibility(View.VISIBLE);
                                        credit.setVisibility(View.VISIBLE);
                                        icon3.setVisibility(View.VISIBLE);
                                        icon4.setVisibility(View.VISIBLE);
                                        icon5.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        credit_txt.setVisibility(View.GONE);
                                        credit.setVisibility(View.GONE);
                                        icon3.setVisibility(View.GONE);
                                        icon4.setVisibility(View.GONE);
                                        icon5.setVisibility(View.GONE);
                                    }

                                }

                                // The third entry drives the debit button and icon2.
                                if (payments.size() > 2 && payments.get(2)!=null && payments.get(2).getName()!=null){
                                    if (payments.get(2).getDisplay().equals("1")){
                                        debit_txt.setText(payments.get(2).getName());
                                        debit_id = payments.get(2).getId();
                                        debit_txt.setVisibility(View.VISIBLE);
                                        System.out.println(payments.get(2).getName());
                                        debit.setVisibility(View.VISIBLE);
                                        icon2.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        debit_txt.setVisibility(View.GONE);
                                        debit.setVisibility(View.GONE);
                                        icon2.setVisibility(View.GONE);
                                    }

                                }

                                // The fourth entry drives benfit_way, the only method whose
                                // listener shows the transaction-number field.
                                if (payments.size() > 3 && payments.get(3)!=null && payments.get(3).getName()!=null) {
                                    if (payments.get(3).getDisplay().equals("1")){
                                        benfit_way_txt.setText(payments.get(3).getName());
                                        benfit_way_id = payments.get(3).getId();
                                        benfit_way_txt.setVisibility(View.VISIBLE);

                                        benfit_way.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        benfit_way_txt.setVisibility(View.GONE);
                                        benfit_way.setVisibility(View.GONE);
                                    }

                                }
                                // The fifth entry drives the machine button. It has no icon of its
                                // own.
                                if (payments.size() > 4 && payments.get(4)!=null && payments.get(4).getName()!=null) {
                                    if (payments.get(4).getDisplay().equals("1")){
                                        machine_txt.setText(payments.get(4).getName());
                                        machine_id = payments.get(4).getId();
                                        machine_txt.setVisibility(View.VISIBLE);
                                        machine.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        machine_txt.setVisibility(View.GONE);
                                        machine.setVisibility(View.GONE);
                                    }

                                }

                            }




                        }
                        else {
                            System.out.println("ddddrrsddd");

                        }
                    }
                }

                @Override
                public void onFailure(Call<PaymentMethods> call, Throwable t) {
                    // This callback uses activity1 for the toast and resources rather than
                    // getContext, and it has no isAdded check.
                    Toast.makeText(activity1, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                }
            });

        }
        else {

            Toast.makeText(activity1, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();


        }
        // These two lines run right after the request is queued, not after it finishes. The
        // payment section therefore becomes visible even when offline or before any method
        // arrives.
        payment_rel.setVisibility(View.VISIBLE);
        eee.setVisibility(View.VISIBLE);
    }
    /**
     * Asks the server whether orders are currently accepted. Only the first product's
     * accept_orders value of "1" lets confirm_order run. Any other value shows an alert with a
     * fixed Arabic message, and a non-success answer does nothing.
     */
    private void avaliable() {

        if (connectionDetection.isConnected()) {

            Api_Service apiService2 =
                    Config.getClient().create(Api_Service.class);
            Call<Avaliable_Model> available_call = apiService2.avaliable();
            available_call.enqueue(new Callback<Avaliable_Model>() {
                @Override
                public void onResponse(Call<Avaliable_Model> call, Response<Avaliable_Model> response) {
                    Avaliable_Model available = response.body();
                    if (available != null) {
                        if (available.getSuccess() == 1) {
                            // The check reads index 0 of the product list, so a success answer
                            // must contain at least one product entry.
                            if (available.getProduct().get(0).getAccept_orders().equals("1")) {
                                confirm_order();
                            }
                            else {
                                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                                        Context.LAYOUT_INFLATER_SERVICE);

                                @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.alert_popup, null);
                                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                RelativeLayout out2 = popupView.findViewById(R.id.out);
                                out2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        popupWindow.dismiss();

                                    }
                                });
                                Button ok = popupView.findViewById(R.id.ok);
                                TextView text = popupView.findViewById(R.id.text);
                                text.setText("لا يمكننا استقبال الطلبات في الوقت الحالي ");

                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });
                                // The alert is anchored to the fragment's root view, since no
                                // clicked view is available inside this callback.
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Avaliable_Model> call, Throwable t) {
                    // Skips the toast when the fragment is no longer attached. Both error texts in
                    // this method are fixed Arabic strings.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "خطا حاول مجددا ", Toast.LENGTH_SHORT).show();
                }
            });

        }
        else {

            Toast.makeText(getContext(), "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();


        }
    }




    /**
     * Routes by payment id: "3" goes to send_Order_depti, "2" goes to credit_Order, and every
     * other id, including "5", goes to send_Order. When the connection check fails, nothing
     * happens and no message is shown.
     */
    private void confirm_order() {
        if (connectionDetection.isConnected()) {
            if(payment_id.equals("3")){
                System.out.println("depit_Order");
                send_Order_depti();
            }

            else if(payment_id.equals("2")){
                System.out.println("credit_Order");
                credit_Order();
            }

            else{
                send_Order();
                System.out.println("cash");
            }



        }
    }


    /**
     * Builds a Cart_Model from the shared fields and sends it to confirm_order. On success, it
     * uploads the receipt for id "5", refreshes the cart and restarts MainActivity. On a server
     * refusal, it shows the message in an alert.
     */
    public void send_Order() {
        Api_Service apiService = Config.getClient().create(Api_Service.class);
        Cart_Response.Cart_Model model = new Cart_Response.Cart_Model();
        model.setCharge_cost(String.valueOf(cost_charge));
        model.setTotal_after(total_Aftr_charge);

        System.out.println("setTotal_after"+total_Aftr_charge);
        // The discount value is parsed from the static My_cart.dicount_val text, so that view must
        // exist and its trimmed text must parse as a double.
        model.setDiscount_value(Double.parseDouble(My_cart.dicount_val.getText().toString().trim()));
        System.out.println("setDiscount_value"+My_cart.dicount_val.getText().toString().trim());
        model.setAdded_value(My_cart.vat_val.getText().toString().trim());
        model.setDiscount_percentage(String.valueOf(My_cart.diccountp.getText().toString().trim()));
        model.setCart_id(cart_id);
        model.setMobile_type("android");
        model.setMobile_version(MainActivity.currentVersion);
        model.setClient_id(SharedPrefManager.getInstance(getContext()).getUser().getClient_id());
        System.out.println(SharedPrefManager.getInstance(getContext()).getUser().getClient_id()+"fffff");
        // An address id is sent only for stored type "1" with delivery "1". Branch ids are sent
        // only for stored type "1" with delivery "2". The delivery id itself is always sent.
        if (SharedPrefManager.getInstance(context).getType().equals("1") && delivery_way.deliverd_id.equals("1")) {

            model.setClient_address_id(address_id);
        }
        model.setDeliver_id(deliverd_id);
        if (SharedPrefManager.getInstance(context).getType().equals("1") && delivery_way.deliverd_id.equals("2")) {



            model.setBranch_id(branch_id);
            model.setSub_branch_id(sub_branch_id);
        }
        // This path marks the order with is_paid "1". send_Order_depti sends "2" instead.
        model.setIs_paid("1");
        model.setCompany_id(company_id);
        model.setLang(restoredText);
        // type is the field set in onCreateView, from the argument or the earlier stored value.
        // The address and branch checks above read the stored type, which getCart may have
        // replaced.
        model.setType(type);
        model.setPayment_id(payment_id);




            // The transaction number is sent only for payment id "5", taken trimmed from the field
            // that the benfit_way button reveals.
            if(payment_id.equals("5")) {
                model.setTransaction_number(transaction_number_value.getText().toString().trim());

                System.out.println(transaction_number_value.getText().toString()+ "transaction_number_value.getText().toString()");
            }


        // For type "2", the mosque id, coordinates, recipient phone and name, note and men/women
        // choice are added. For other types they are left unset.
        if (type.equals("2")) {
            model.setMosque_id(mosq_id);
            model.setLat_loca(lat);
            model.setLong_loca(loong);
            model.setPhone_number(mobiel);
            model.setReciever_name(name);
            model.setNotes(noter);
            model.setMen_women(mw_type);
        }
        apiService.confirm_order(model).enqueue(new Callback<Cart_Response>() {
            @Override
            public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {
                Cart_Response orders = response.body();
                if (orders != null) {
                    if (orders.getSuccess() == 1) {
                        // The receipt upload needs the new order id, so it can only start after
                        // the server answers. It reads index 0 of the returned product list.
                        if (payment_id.equals("5")) {
                            uploadimg(orders.getProduct().get(0).getOrder_id());
                        }
                        Toast.makeText(getContext(), orders.getMessage(), Toast.LENGTH_SHORT).show();

                        // After the cart refresh is queued, MainActivity is started with NEW_TASK
                        // and CLEAR_TASK, which clears the existing task. The extra "confirmorder"
                        // tells MainActivity where the user came from.
                        getCart();
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("confirmorder", "confirmorder");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity1.startActivity(intent);
                        // Clearing the ids keeps a repeated tap on this instance from resending
                        // the same cart or address.
                        address_id="";
                        cart_id="";
                    } else {

                        // A non-success answer shows the server's own message in the shared alert
                        // layout, anchored to the root view.
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);

                        @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.alert_popup, null);
                        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        RelativeLayout out2 = popupView.findViewById(R.id.out);
                        out2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                popupWindow.dismiss();

                            }
                        });
                        Button ok = popupView.findViewById(R.id.ok);
                        TextView text = popupView.findViewById(R.id.text);
                        text.setText(orders.getMessage());

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                    }
                }
            }

            @Override
            public void onFailure(Call<Cart_Response> call, Throwable t) {
                // Skips the toast when the fragment is no longer attached, and otherwise shows the
                // raw failure message.
                if (!isAdded()) return;
                System.out.println(t.getMessage()+"dfjfjjikk");
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the same order body as send_Order for payment id "3", but with is_paid "2". On
     * success, it keeps the returned order id in order_id_payment and opens the Payment activity
     * instead of restarting MainActivity.
     */
    public void send_Order_depti() {
        Api_Service apiService = Config.getClient().create(Api_Service.class);
        Cart_Response.Cart_Model model = new Cart_Response.Cart_Model();
        model.setCharge_cost(String.valueOf(cost_charge));
        model.setTotal_after(total_Aftr_charge);
        System.out.println("setTotal_after"+total_Aftr_charge);
        model.setDiscount_value(Double.parseDouble(My_cart.dicount_val.getText().toString().trim()));
        System.out.println("setDiscount_value"+My_cart.dicount_val.getText().toString().trim());
        String add_value = My_cart.vat_val.getText().toString().trim();
        model.setAdded_value(add_value);
        System.out.println("add_v"+add_value);
        model.setDiscount_percentage(String.valueOf(My_cart.diccountp.getText().toString().trim()));
        System.out.println("diccountp" + My_cart.diccountp.getText().toString().trim());
        System.out.println("cart_id" + cart_id);
        model.setCart_id(cart_id);
        model.setMobile_type("android");
        System.out.println(MainActivity.currentVersion+"MainActivity.currentVersion");
        model.setMobile_version(MainActivity.currentVersion);
        System.out.println("cart_id" + cart_id);
        model.setClient_id(SharedPrefManager.getInstance(getContext()).getUser().getClient_id());
        System.out.println(SharedPrefManager.getInstance(getContext()).getUser().getClient_id()+"fffff");
        if (SharedPrefManager.getInstance(context).getType().equals("1") && delivery_way.deliverd_id.equals("1")) {

            model.setClient_address_id(address_id);
        }
        model.setDeliver_id(deliverd_id);
        System.out.println(deliverd_id + "deliverd_id");
        if (SharedPrefManager.getInstance(context).getType().equals("1") && delivery_way.deliverd_id.equals("2")) {

            model.setBranch_id(branch_id);
            model.setSub_branch_id(sub_branch_id);
        }
        model.setIs_paid("2");
        model.setCompany_id(company_id);
        model.setLang(restoredText);
        model.setType(type);
        model.setPayment_id(payment_id);

        // This method is only reached with id "3", so the id "5" transaction-number branch does
        // not run from confirm_order.
        if(payment_id.equals("5"))
            model.setTransaction_number(transaction_number_value.getText().toString().trim());
        if (type.equals("2")) {
            model.setMosque_id(mosq_id);
            model.setLat_loca(lat);
            model.setLong_loca(loong);
            model.setPhone_number(mobiel);
            model.setReciever_name(name);
            model.setNotes(noter);
            model.setMen_women(mw_type);
        }
        apiService.confirm_order(model).enqueue(new Callback<Cart_Response>() {
            @Override
            public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {
                Cart_Response orders = response.body();
                if (orders != null) {
                    if (orders.getSuccess() == 1) {


                        getCart();
                        // The first product entry of the reply carries the new order id. It is
                        // stored in the static field before Payment is started.
                        order_id_payment =orders.getProduct().get(0).getOrder_id();
                        Intent intent = new Intent(context, Payment.class);
                        context.startActivity(intent);
                        address_id="";
                        cart_id="";
                    } else {

                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);

                        @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.alert_popup, null);
                        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        RelativeLayout out2 = popupView.findViewById(R.id.out);
                        out2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                popupWindow.dismiss();

                            }
                        });
                        Button ok = popupView.findViewById(R.id.ok);
                        TextView text = popupView.findViewById(R.id.text);
                        text.setText(orders.getMessage());

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                    }
                }
            }

            @Override
            public void onFailure(Call<Cart_Response> call, Throwable t) {
                if (!isAdded()) return;
                System.out.println(t.getMessage()+"dfjfjjikk");
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Used for payment id "2". It shows a confirmation popup with the total, and on yes it starts
     * Payment2 with the order data in intent extras, without sending any order request from here.
     */
    public  void credit_Order(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.dialoge_alert, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The popup is shown before its listeners are set, which is fine because taps can only
        // arrive after this method returns.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        RelativeLayout out2 = popupView.findViewById(R.id.out);
        out2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

            }
        });
        Button no = popupView.findViewById(R.id.no);
        Button yes = popupView.findViewById(R.id.yes);
        TextView text = popupView.findViewById(R.id.text);
        // The prompt joins the agree string with the total text from the static My_cart.total_txt
        // view, for example "<agree text>  :12.500".
        text.setText(activity1.getResources().getString(R.string.agree)+"  :"+My_cart.total_txt.getText().toString().trim());

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The amounts are passed as the trimmed texts of the My_cart views, not as the
                // parsed fields cost_charge and total_Aftr_charge.
                Intent intent = new Intent(context, Payment2.class);
                    intent.putExtra("Total_after", My_cart.total_txt.getText().toString().trim());
                    intent.putExtra("Discount_value", My_cart.dicount_val.getText().toString().trim());
                    intent.putExtra("add_v", My_cart.vat_val.getText().toString().trim());
                    intent.putExtra("Discount_percentage", My_cart.diccountp.getText().toString().trim());
                    intent.putExtra("cart_id", cart_id);
                intent.putExtra("Client_id", SharedPrefManager.getInstance(getContext()).getUser().getClient_id());
                // The address id is added for any stored type "1", whatever the delivery id. The
                // type "2" block adds the recipient and location extras.
                if (SharedPrefManager.getInstance(context).getType().equals("1")) {
                    intent.putExtra("address_id", address_id);
                }
                intent.putExtra("company_id", company_id);
                intent.putExtra("restoredText", restoredText);
                intent.putExtra("type",SharedPrefManager.getInstance(context).getType());
                intent.putExtra("payment_id", payment_id);

                if (SharedPrefManager.getInstance(context).getType().equals("2")) {

                    intent.putExtra("mosq_id", mosq_id);
                    intent.putExtra("lat",lat);
                    intent.putExtra("loong",loong);
                    intent.putExtra("mobiel",mobiel);
                    intent.putExtra("name",name);
                    intent.putExtra("noter",noter);
                    intent.putExtra("mw_type",mw_type);
                }
                    context.startActivity(intent);

                }

        });
    }
    /**
     * Without storage read permission, it requests that permission with code 2000 and returns
     * without opening the picker. With the permission, it starts the gallery pick for
     * RESULT_LOAD_IMAGE.
     */
    public void upload() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);
        } else {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
        }
    }

    /**
     * Holds the literal text "null" until an image is picked. The continue button compares against
     * that exact text, and uploadimg builds its File from this path.
     */
    String realPathimg = "null";

    /**
     * Handles only successful gallery picks with non-null data. It turns the returned URI into a
     * file path with RealPathUtil and shows a preview in transfer_image.
     */
    @Override

    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {

            realPathimg = RealPathUtil.getRealPath( context, data.getData());
            System.out.println(realPathimg + "realPathimg");
            transfer_image.setVisibility(View.VISIBLE);
            // The preview falls back to the userm drawable on error, caches both source and
            // resized data on disk, and loads with high priority.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.drawable.userm);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.priority(Priority.HIGH);
            Glide.with(context).load(realPathimg).apply(requestOptions).into(transfer_image);



        }

    }

    File file;
    /**
     * Sends the picked receipt to the uploadimg endpoint with the order id and language. It is
     * called only from send_Order after a successful order with payment id "5".
     */
    public void uploadimg(String id) {
        System.out.println( id+"order_idorder_idorder_id");
            file = new File(realPathimg);

            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        Call<homeResponce> resultCall = Config.getClient().create(Api_Service.class).uploadimg(id ,restoredText, body);
        resultCall.enqueue(new Callback<homeResponce>() {
                @Override
                public void onResponse(Call<homeResponce> call, Response<homeResponce> response) {

                    // The reply body is read but not used, so a server-side rejection leaves no
                    // trace on screen. Only transport failures show a toast.
                    homeResponce resultt = response.body();


                }

                @Override
                public void onFailure(Call<homeResponce> call, Throwable t) {
                    // Skips the toast when the fragment is gone. This is likely here, because
                    // send_Order starts MainActivity with a cleared task right after queuing the
                    // upload.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();

                    System.out.println(t.getMessage() + "lslsls");
                }
            });


    }

}
