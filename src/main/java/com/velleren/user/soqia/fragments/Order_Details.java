/*
 * Shows one order handed in as a serialized argument and lets the viewer act on it through
 * Retrofit calls. onCreate restores the order, its id, an int type and an order type string;
 * onCreateView calls init to bind views and read the stored language, picks which buttons to show
 * from the stored user type and type, then fills the text rows from the order's first address or
 * its mosque data. Button handlers call repeatOrder, cancel, acceptorder_or_not, ontheway or
 * deliverd_order, and each enqueues an asynchronous request whose callback updates this screen or
 * replaces the fragment in container. The fields flagontheway and order_status carry state between
 * a tap and its callback. An image picked through upload is stored in realPathimg by
 * onActivityResult and sent by uploadimg after a successful delivered call.
 */
package com.velleren.user.soqia.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.user.soqia.Pojos.Order_Response;
import com.velleren.user.soqia.Pojos.Product;
import com.velleren.user.soqia.Pojos.driver_status_Response;
import com.velleren.user.soqia.Pojos.homeResponce;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.RealPathUtil;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.adapters.Order_Details_Adapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen showing one order's details. The same layout serves two user types, and the stored user
 * type ("1" or "2") together with the "type" argument decides which action buttons appear. With
 * user type "2", type 1 shows accept/refuse and the transaction field, while type 0 hides every
 * action button. User type "1" gets reorder, and track and cancel as well when type is not 0.
 */
public class Order_Details extends Fragment {
    /**
     * Text views bound by init. txt0 to txt6 are label rows whose text or visibility follows the
     * order: txt4 appears with building, txt5 with flat and txt6 with note, while txt0 to txt3 and
     * txt carry region or mosque details.
     */
    TextView block,road,region,date,txt,building,flat,note
            ,txt0,txt1
            ,txt2,txt3,txt4,txt5,txt6,
            order_txt,order_,diccountp,dicount_val,vatp,vat_val,payment,total
            ,total_txt,company_name,name,address_txt,net;
    ImageView back,comment,image,transfer_image;
    Toolbar mToolbar;
    AppCompatActivity activity1;
    TextView title;
    /**
     * Destination for the navigation intent, set when the address row is tapped. Both stay 0.0
     * until a coordinate is parsed, and they keep their last values between taps.
     */
    public double lati;
    public double longi;
    /**
     * Request code for the gallery pick that upload starts; onActivityResult acts only on results
     * carrying this code.
     */
    private static int RESULT_LOAD_IMAGE = 1;

    Typeface m_typeFace;
    TextView price_txt,quan_txt,quan,price;
    Button call,track,reorder,cwhats,accept,refus;
    /**
     * bar is looked up from the host activity, not from this fragment's layout, so hiding it hides
     * the host's bottom bar for the screens that follow.
     */
    RelativeLayout bar,transaction_number,uu;
    LinearLayout accet_refus_rel;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Context context;
    ImageView attach;
    Order_Response.Order_Model order;
    EditText transaction_number_value;
    FragmentManager fragmentManager;
    /**
     * Language code read from the "pref" preferences in init, empty when none is stored. It
     * chooses the typeface and is passed as the language argument to the repeat, accept, delivery
     * and image upload calls.
     */
    String restoredText;
    SharedPreferences preferences;
    String order_type;
    View view;
    String transaction_numberrr;
    ConnectionDetection connectionDetection;
    PopupWindow popupWindow;
    /**
     * Decision sent by acceptorder_or_not: the accept button sets "1" and refuse sets "0" just
     * before the call. The success callback reads it again to choose between staying on this
     * screen and opening the driver orders list.
     */
    String order_status="0";
    /**
     * Starts true. With user type "2", the reorder button calls ontheway while this is true and
     * deliverd_order once ontheway has succeeded and cleared it.
     */
    boolean flagontheway=true;
    /**
     * Mode from newInstance, compared with 0 and 1 in onCreateView to choose the buttons. It is 0
     * when the argument is missing, because getInt defaults to 0.
     */
    int type;
    String order_id;
    /**
     * Holds the literal text "null" until a gallery pick succeeds. uploadimg builds its File from
     * whatever value this holds.
     */
    String realPathimg = "null";
    File file;
    /**
     * Puts the order, the type and order_type into the arguments bundle, so onCreate can restore
     * them even when the system recreates the fragment. putSerializable requires the order model
     * to be Serializable.
     */
    public static Order_Details newInstance(Order_Response.Order_Model order,int type,String order_type) {
        Order_Details fragment = new Order_Details();
        Bundle args = new Bundle();
        args.putSerializable("order", order);
        args.putInt("type", type);
        args.putString("order_type", order_type);
        fragment.setArguments(args);
        return fragment;
    }
    public Order_Details() {
        // Required empty public constructor
    }

    /**
     * Restores the values written by newInstance. order_id is cached only when the order is
     * present, and repeatOrder and cancel send this cached id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            order = (Order_Response.Order_Model) getArguments().getSerializable("order");
            if(order!=null)
            {
                order_id = order.getOrder_id();
            }
            type = getArguments().getInt("type");
            System.out.println(type+"type");
            order_type = getArguments().getString("order_type");
        }
    }

    /**
     * init must run first, because the view fields, activity1, context and restoredText are all
     * set there. The rest of this method reads order directly, so the arguments must carry one
     * that has at least one address.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_order__details, container, false);
        init();
        bar=activity1.findViewById(R.id.bar);
        String user_type = SharedPrefManager.getInstance(context.getApplicationContext()).get_usertype();
        System.out.println(user_type+"user_type");
        // Both type branches for user type "2" hide reorder, track and the host's bottom bar; they
        // differ only in whether the accept/refuse row is shown.
        if (user_type != null) {
            if (user_type.equals("2")&&type==1)
            {
                reorder.setVisibility(View.GONE);
                track.setVisibility(View.GONE);
                bar.setVisibility(View.GONE);

                System.out.println("koullluuu");
                accet_refus_rel.setVisibility(View.VISIBLE);

            }
            else if (user_type.equals("2")&&type==0)
            {
                reorder.setVisibility(View.GONE);
                track.setVisibility(View.GONE);
                bar.setVisibility(View.GONE);

                accet_refus_rel.setVisibility(View.GONE);

            }
        }
        // A status of "1", the value the accept button sends, puts the screen in the same state
        // that a successful acceptorder_or_not leaves: accept/refuse hidden and reorder relabelled
        // as the on-the-way action.
        if (user_type != null && user_type.equals("2")&&type==1)
        {


            if(order.getOrder_status().equals("1")){

                accet_refus_rel.setVisibility(View.INVISIBLE);
                reorder.setVisibility(View.VISIBLE);
                reorder.setText(getResources().getString(R.string.wayy));

            }
        }
        // This check runs after the status check, so it wins. An order with status "1" and follow
        // "2" first gets reorder shown, then has it hidden again along with track.
        if (user_type != null && user_type.equals("2")&&type==1)
        {


            if(order.getOrder_follow().equals("2")){

                accet_refus_rel.setVisibility(View.INVISIBLE);
                reorder.setVisibility(View.GONE);
                track.setVisibility(View.GONE);


            }
        }
        Log.d("order", order.getOrder_id()+"");

        // Any language other than "en", including the empty default, gets the Tajawal font.
        if (restoredText.equals("en")) {
            m_typeFace=Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        else{
            m_typeFace=Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title=mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText("تفاصيل الطلب");
        title.setTypeface(m_typeFace);
        comment=mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        // User type "1" gets the host's bottom bar back and the orders icon selected. The cast
        // requires the host activity to be MainActivity.
        if(user_type!=null&&user_type.equals("1")) {
            RelativeLayout bottomBar= activity1.findViewById(R.id.bar);
            bottomBar.setVisibility(View.VISIBLE);
            ((MainActivity) activity1).select_icon("orders");

        }
        back=mToolbar.getRootView().findViewById(R.id.back2);
        back.setVisibility(View.VISIBLE);

        total_txt.setTypeface(m_typeFace);
        order_txt.setTypeface(m_typeFace);
        order_.setTypeface(m_typeFace);
        total.setTypeface(m_typeFace);
        date.setTypeface(m_typeFace);
        reorder.setTypeface(m_typeFace);
        address_txt.setTypeface(m_typeFace);
        // The attach icon starts the gallery pick. The chosen image is held until deliverd_order
        // succeeds and only then uploaded.
        attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                upload();
            }
        });



        // The cancel button is looked up here instead of in init, because only the branch for a
        // type other than 0 shows it and binds cancel().
        if (user_type != null && user_type.equals("1"))
        {if(type==0) {
            reorder.setVisibility(View.VISIBLE);
            track.setVisibility(View.GONE);
            System.out.println("INNNNNNNN 0");

        }else {reorder.setVisibility(View.VISIBLE);
            track.setVisibility(View.VISIBLE);
            Button cancel_order = view.findViewById(R.id.cancel);
            cancel_order.setVisibility(View.VISIBLE);
            cancel_order.setOnClickListener(v -> cancel());

        }}
        if (user_type != null && user_type.equals("2")&&type==1)
        {


            transaction_number.setVisibility(View.VISIBLE);
        }
        // User type "2" always gets the call and WhatsApp buttons. The call button's label is the
        // client phone, and its click handler dials that same number.
        if (user_type != null && user_type.equals("2"))
        {
            call.setVisibility(View.VISIBLE);
            cwhats.setVisibility(View.VISIBLE);
            call.setText(order.getClient_phone());
            System.out.println("njfjfj");
        }

        // A single button with several meanings. Any non-null user type other than "2" repeats the
        // order. User type "2" reports "on the way" first, then "delivered" once ontheway has
        // cleared flagontheway. A null user type does nothing.
        reorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_type != null)
                {if(user_type.equals("2"))
                {
                    if(flagontheway) {
                        ontheway();
                    }
                    else {if (user_type != null && user_type.equals("2")) {
                        deliverd_order();
                    }
                    }
                }else{
                    repeatOrder();
                }}

            }
        });
        address_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new Map();
                Bundle args = new Bundle();
                // Navigation goes ahead even when no coordinate applies; lati and longi then keep
                // this screen's earlier values, or 0.0.
                if(order.getAddress().get(0).getLat()!=null&&order.getAddress().get(0).getLang()!=null)
                {
                    if(order.getMosques_order()==null)
                    {
                        // Parsing runs when either string is non-empty, and each string is checked
                        // on its own. A lang of "ar" is skipped, which leaves longi at its
                        // previous value.
                        if(order.getAddress().get(0).getLat().length()!=0||order.getAddress().get(0).getLang().length()!=0)
                        {
                            if(!order.getAddress().get(0).getLat().equals("")) {
                                lati = Double.parseDouble(order.getAddress().get(0).getLat());
                            }
                            if(!order.getAddress().get(0).getLang().equals(""))
                            {
                                if(!order.getAddress().get(0).getLang().equals("ar")){
                                    longi = Double.parseDouble(order.getAddress().get(0).getLang());
                                }
                            }

                            args.putString("lat", order.getAddress().get(0).getLat());
                            args.putString("long", order.getAddress().get(0).getLang());
                            System.out.println(order.getAddress().get(0).getLat() + order.getAddress().get(0).getLat() + "in home order");

                        }}else{
                        // Double.parseDouble throws NumberFormatException on empty or non-numeric
                        // text, so the mosque coordinates must be numeric strings here.
                        lati = Double.parseDouble(order.getMosques_order().getMosque_data().getLatitude());
                        longi = Double.parseDouble(order.getMosques_order().getMosque_data().getLongitude());
                        args.putString("lat", order.getMosques_order().getMosque_data().getLatitude());
                        args.putString("long", order.getMosques_order().getMosque_data().getLongitude());
                        System.out.println(order.getMosques_order().getMosque_data().getLatitude() + order.getMosques_order().getMosque_data().getLongitude() + "in mosq order");

                    }}
                // Example: lati 24.7 and longi 46.6 give google.navigation:q=24.7,46.6. The intent
                // is pinned to the Google Maps package, so startActivity needs that app to be
                // installed.
                Uri gmmIntentUri = Uri.parse("google.navigation:q="+lati+","+longi);

// Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

// Make the Intent explicit by setting the Google Maps package
                mapIntent.setPackage("com.google.android.apps.maps");

// Attempt to start an activity that can handle the Intent
                context.startActivity(mapIntent);

            }
        });
        // Opens the tracking screen for this order and puts this screen on the back stack, so the
        // back button returns here.
        track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track_orderFragment home=track_orderFragment.newInstance(order);

                fragmentManager.beginTransaction()
                        .replace(R.id.container, home)
                        .addToBackStack(null).commit();
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When CALL_PHONE is missing, isPermissionGranted requests it and returns false.
                // The first tap then only asks, and the user has to tap again after granting.
                if(  isPermissionGranted())
                {call_action(order.getClient_phone());}

            }
        });
        cwhats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order's whatsapp string is used as a URI. It is tried with the WhatsApp
                // package first, and if no such activity exists the same URI is offered to any app
                // that can view it.
                Uri uri = Uri.parse(order.getWhatsapp());
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                likeIng.setPackage("com.whatsapp");
                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(order.getWhatsapp())));
                }
            }
        });
        // Accept and refuse share acceptorder_or_not. Each sets order_status right before the
        // call, because the callback reads that field to decide what to show.
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order_status="1";
                acceptorder_or_not();}
        });
        refus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order_status="0";
                acceptorder_or_not();}
        });
        order_.setText(order.getOrder_id());
        txt1.setTypeface(m_typeFace);
        txt2.setTypeface(m_typeFace);
        txt3.setTypeface(m_typeFace);
        road.setTypeface(m_typeFace);
        block.setTypeface(m_typeFace);
        region.setTypeface(m_typeFace);
        // The item list comes straight from the order's items and is laid out vertically by a
        // LinearLayoutManager.
        Order_Details_Adapter orderDetailsAdapter=new Order_Details_Adapter(getContext(),order.getItems());
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(orderDetailsAdapter);
        vat_val.setText(order.getAdded_value());
        vatp.setText(order.getVat_percentage());
        diccountp.setText(order.getDiscount_percentage());
        dicount_val.setText(order.getDiscount_value());
        payment.setText(order.getPayemnt_method());
        // Example: a total price of "150" shows as "150" followed by a space and the coin string.
        total.setText(order.getTotal_price()+" "+getResources().getString(R.string.coin));
        road.setText(order.getAddress().get(0).getRoad());
        System.out.println("1"+order.getAddress().get(0).getRoad());

        txt0.setText( getResources().getString(R.string.region)+ " : "+ order.getAddress().get(0).getRegion_name());
        txt0.setVisibility(View.VISIBLE);


        region.setText(order.getAddress().get(0).getRegion_name());
        System.out.println("3"+order.getAddress().get(0).getRegion_name());

        block.setText(order.getAddress().get(0).getBlock());
        System.out.println("2"+order.getAddress().get(0).getBlock());

        date.setText(order.getOrder_date());
        // Building appears whenever it is non-null, even when empty, while note and flat also need
        // non-empty text before their rows are shown.
        if(order.getAddress().get(0).getBuilding()!=null) {
            building.setText(order.getAddress().get(0).getBuilding());
            building.setVisibility(View.VISIBLE);
            txt4.setVisibility(View.VISIBLE);
        }
        if(order.getAddress().get(0).getNote()!=null){
            if(!order.getAddress().get(0).getNote().equals("")) {
                note.setVisibility(View.VISIBLE);
                txt6.setVisibility(View.VISIBLE);
                note.setText(order.getAddress().get(0).getNote());
            }}
        if(order.getAddress().get(0).getFlat_number()!=null) {
            if(!order.getAddress().get(0).getFlat_number().equals("")) {
                flat.setVisibility(View.VISIBLE);
                txt5.setVisibility(View.VISIBLE);
                flat.setText(order.getAddress().get(0).getFlat_number());
            }}
        System.out.println("hererrerer1");
        // A deliver id of "2" hides the uu block. The mosque id check further down can also hide
        // it, so either condition is enough.
        if (order.getDeliver_id().equals("2")){
            uu.setVisibility(View.GONE);

        }



        // A mosque order with a payment id swaps the home address rows for mosque details. txt1 to
        // txt3 are shown only with the recipient's name, phone and men/women that the order has.
        if(order.getMosques_order()!=null) {

            if (order.getMosques_order().getPayment_id() != null) {
                txt0.setVisibility(View.VISIBLE);
                txt.setVisibility(View.VISIBLE);
                txt1.setVisibility(View.GONE);
                txt2.setVisibility(View.GONE);
                txt3.setVisibility(View.GONE);
                if (order.getMosques_order().getReciever_name() != null) {
                    txt1.setText(getResources().getString(R.string.recipient_name) + " : " + order.getMosques_order().getReciever_name());
                    txt1.setVisibility(View.VISIBLE);
                }
                if (order.getMosques_order().getMosque_data() != null)
                    if (order.getMosques_order().getPhone_number() != null) {
                        txt2.setText(getResources().getString(R.string.phone) + " : " + order.getMosques_order().getPhone_number());
                        txt2.setVisibility(View.VISIBLE);
                    }

                if (order.getMosques_order().getMosque_data() != null)
                    if (order.getMosques_order().getMen_women() != null) {
                        // Only "1" and "2" map to a label. Any other value leaves txt3 hidden.
                        if (order.getMosques_order().getMen_women().equals("1")) {
                            txt3.setText(getResources().getString(R.string.mendelivry));
                            txt3.setVisibility(View.VISIBLE);
                        } else {
                            if (order.getMosques_order().getMen_women().equals("2")) {
                                txt3.setText(getResources().getString(R.string.womendelivry));
                                txt3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                if (order.getMosques_order().getNotes() != null) {
                    if (!order.getMosques_order().getNotes().equals(""))
                        txt.setText(getResources().getString(R.string.address_note) + " : " + order.getMosques_order().getNotes());
                }
                // The home address rows are hidden here after being filled above. Their text stays
                // set but is not visible.
                region.setVisibility(View.GONE);
                road.setVisibility(View.GONE);
                block.setVisibility(View.GONE);
                txt4.setVisibility(View.GONE);
                building.setVisibility(View.GONE);
                if(order.getMosques_order().getMosque_data()!=null&&order.getMosques_order().getMosque_data().getName()!=null){
                    if(!order.getMosques_order().getMosque_data().getName().equals(""))
                        txt0.setText( getResources().getString(R.string.mosquename)+ " : "+ order.getMosques_order().getMosque_data().getName());
                }
                // Without mosque data there are no coordinates to navigate to, so the tappable
                // address row is removed.
                if (order.getMosques_order().getMosque_data() == null) {
                    address_txt.setVisibility(View.GONE);
                }

            }
        }
        // Typefaces are applied again because init set them on txt and txt0 while m_typeFace was
        // still null.
        txt0.setTypeface(m_typeFace);
        txt.setTypeface(m_typeFace);
        txt1.setTypeface(m_typeFace);
        txt2.setTypeface(m_typeFace);
        txt3.setTypeface(m_typeFace);
        if(order.getMosques_order()!=null) {
            if (order.getMosques_order().getMosque_id().equals("0")) {
                uu.setVisibility(View.GONE);
            }
        }
        return view;
    }
    /**
     * Asks the server to rebuild the cart from this order. Success opens My_cart on the back
     * stack; any other success value shows the server message in a popup. A null body, such as on
     * an error status, does nothing, and a transport failure shows a toast. No request is sent
     * without a connection.
     */
    private void repeatOrder() {
        if (connectionDetection.isConnected()) {
            Api_Service api = Config.getClient().create(Api_Service.class);
            Product product = new Product();
            product.setLang(restoredText);
            product.setOrder_id(order_id);
            Call<Order_Response> call = api.repeat(restoredText, order_id);
            call.enqueue(new Callback<Order_Response>() {
                @Override
                public void onResponse(Call<Order_Response> call, Response<Order_Response> response) {
                    Order_Response body =  response.body();
                    if(body!=null) {
                        if(body.getSuccess()==1)
                        {
                            My_cart my_cart=new My_cart();
                            activity1.getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.container, my_cart)
                                    .addToBackStack(null).commit();

                        }else{
                            // Full-screen focusable popup. Tapping either the surrounding area or
                            // ok dismisses it, and no other action follows.
                            LayoutInflater layoutInflater
                                    = (LayoutInflater) getContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View popupView = layoutInflater.inflate(R.layout.alert_popup, null);
                            popupWindow = new PopupWindow(
                                    popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT, true);
                            RelativeLayout out = popupView.findViewById(R.id.out);
                            out.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            Button ok = popupView.findViewById(R.id.ok);
                            TextView text = popupView.findViewById(R.id.text);
                            text.setText(body.getMessage());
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
                public void onFailure(Call<Order_Response> call, Throwable t) {
                    Toast.makeText(activity1, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity1, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Cancels the order for the logged-in client id, so SharedPrefManager must hold a user. On
     * success the popup's ok button dismisses it and opens My_orders, while a tap outside only
     * dismisses. On any other success value the server message is shown with no follow-up action.
     */
    private void cancel() {
        if (connectionDetection.isConnected()) {
            Api_Service api = Config.getClient().create(Api_Service.class);
            Product product = new Product();
            product.setLang(restoredText);
            product.setOrder_id(order_id);
            Call<Order_Response> call = api.cancel(SharedPrefManager.getInstance(getContext()).getUser().getClient_id(), order_id);
            call.enqueue(new Callback<Order_Response>() {
                @Override
                public void onResponse(Call<Order_Response> call, Response<Order_Response> response) {
                    Order_Response body =  response.body();
                    if(body!=null) {
                        if(body.getSuccess()==1)
                        {
                            LayoutInflater layoutInflater
                                    = (LayoutInflater) context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View popupView = layoutInflater.inflate(R.layout.alert_popup, null);
                            popupWindow = new PopupWindow(
                                    popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT, true);
                            TextView textView = popupView.findViewById(R.id.text);
                            textView.setText(body.getMessage());
                            textView.setTypeface(m_typeFace);
                            ImageView imageView=popupView.findViewById(R.id.image);
                            imageView.setVisibility(View.VISIBLE);
                            Button ok = popupView.findViewById(R.id.ok);
                            ok.setText(context.getResources().getString(R.string.ok));
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    My_orders my_orders=new My_orders();
                                    activity1.getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.container, my_orders)
                                            .addToBackStack(null).commit();

                                }
                            });
                            RelativeLayout out = popupView.findViewById(R.id.out);
                            out.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            // Only the success popup gets this animation style; the failure popup
                            // uses the default.
                            popupWindow.setAnimationStyle(R.style.popup_window_animation_phone);
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }else{
                            LayoutInflater layoutInflater
                                    = (LayoutInflater) getContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View popupView = layoutInflater.inflate(R.layout.alert_popup, null);
                            popupWindow = new PopupWindow(
                                    popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT, true);
                            RelativeLayout out = popupView.findViewById(R.id.out);
                            out.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            Button ok = popupView.findViewById(R.id.ok);
                            TextView text = popupView.findViewById(R.id.text);
                            text.setText(body.getMessage());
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
                public void onFailure(Call<Order_Response> call, Throwable t) {
                    Toast.makeText(activity1, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity1, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Must run after view is inflated, because every lookup goes through it. activity1 and context
     * come from the attached host, so the fragment must be attached when onCreateView calls this.
     */
    private void init() {
        activity1=(AppCompatActivity)getActivity();
        context=getContext();
         connectionDetection=new ConnectionDetection(context);
        call=view.findViewById(R.id.call);
        transfer_image=view.findViewById(R.id.transfer_image);
        attach=view.findViewById(R.id.attach);
        name =view.findViewById(R.id.name);
        company_name =view.findViewById(R.id.company_name);
        image=view.findViewById(R.id.image);
        txt5=view.findViewById(R.id.txt5);txt4=view.findViewById(R.id.txt4);txt6=view.findViewById(R.id.txt6);flat=view.findViewById(R.id.flat);
        building=view.findViewById(R.id.building);note=view.findViewById(R.id.note);
        price_txt=view.findViewById(R.id.price_txt);transaction_number=view.findViewById(R.id.transaction_number);
        transaction_number_value=view.findViewById(R.id.transaction_number_value);
        accet_refus_rel=view.findViewById(R.id.accet_refus_rel);
        accept=view.findViewById(R.id.accept);refus=view.findViewById(R.id.refus);
        uu=view.findViewById(R.id.uu);
        price=view.findViewById(R.id.price);quan_txt=view.findViewById(R.id.quan_txt);quan=view.findViewById(R.id.quan);
        track=view.findViewById(R.id.track);
        road=view.findViewById(R.id.road);
        block=view.findViewById(R.id.block);
        region=view.findViewById(R.id.region);
        txt1=view.findViewById(R.id.txt1);
        txt2=view.findViewById(R.id.txt2); txt3=view.findViewById(R.id.txt3);
        date=view.findViewById(R.id.date);
        txt=view.findViewById(R.id.txt); txt0=view.findViewById(R.id.txt0);
        address_txt=view.findViewById(R.id.address_txt);txt.setTypeface(m_typeFace);txt0.setTypeface(m_typeFace);
        reorder=view.findViewById(R.id.reorder);
        cwhats=view.findViewById(R.id.cwhats);
        order_txt=view.findViewById(R.id.order_txt);
        order_=view.findViewById(R.id.order);
        diccountp=view.findViewById(R.id.diccountp); dicount_val=view.findViewById(R.id.dicount_val);
        vat_val=view.findViewById(R.id.vat_val); vatp=view.findViewById(R.id.vatp); payment=view.findViewById(R.id.payment);
        total=view.findViewById(R.id.total); total_txt=view.findViewById(R.id.total_txt);


        fragmentManager=activity1.getSupportFragmentManager();

        recyclerView=view.findViewById(R.id.recycler_view);
        //geting lang from sharedpreferences

        preferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);

        // An empty string is stored here when no language was saved, and the font choice and the
        // API calls then receive that empty value.
        restoredText = preferences.getString("lang", "");

    }
    /**
     * Sends the driver's decision in order_status with the client id, order id and language. On
     * success, "1" keeps this screen and turns reorder into the on-the-way button, and any other
     * value opens Driver_order_Fragment. Non-success bodies are ignored.
     */
    private void acceptorder_or_not() {
        Api_Service api = Config.getClient().create(Api_Service.class);

        Call<driver_status_Response> call = api.accept_order_or_not(SharedPrefManager.getInstance(getContext()).getUser().getClient_id(), order.getOrder_id(),order_status,restoredText);
        call.enqueue(new Callback<driver_status_Response>() {

            @Override
            public void onResponse(Call<driver_status_Response> call, Response<driver_status_Response> response) {

                driver_status_Response body=response.body();

                if(body!=null) {
                    if(body.getSuccess()==1) {
                        System.out.println(order_status+"order_status");
                        Toast.makeText(activity1, body.getMessage(), Toast.LENGTH_SHORT).show();

                        if (order_status.equals("1")){
                            accet_refus_rel.setVisibility(View.INVISIBLE);
                            reorder.setVisibility(View.VISIBLE);
                            reorder.setText(getResources().getString(R.string.wayy));

                        }
                        else{Driver_order_Fragment driver_orders=new Driver_order_Fragment();
                            fragmentManager.beginTransaction()
                                    .replace(R.id.container, driver_orders)
                                    .addToBackStack(null).commit();
                        }
                    }

                }
            }
            @Override
            public void onFailure(Call<driver_status_Response> call, Throwable t) {
                // getContext() returns null once the fragment is detached, and a Toast needs a
                // context, so a late failure is dropped instead.
                if (!isAdded()) return;
                Toast.makeText(getContext(), activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Reports the order as on the way by sending status "2" with an empty transaction value
     * through the same endpoint that deliverd_order uses. On success flagontheway turns false and
     * the button reads "delivered", so the next tap calls deliverd_order.
     */
    private void ontheway() {
        Api_Service api = Config.getClient().create(Api_Service.class);

        Call<driver_status_Response> call = api.deliverd_order(SharedPrefManager.getInstance(getContext()).getUser().getClient_id(), order.getOrder_id(),"","2",restoredText);
        call.enqueue(new Callback<driver_status_Response>() {

            @Override
            public void onResponse(Call<driver_status_Response> call, Response<driver_status_Response> response) {

                driver_status_Response body=response.body();

                if(body!=null) {
                    if(body.getSuccess()==1) {
                        System.out.println(order_status+"order_status");
                        Toast.makeText(activity1, body.getMessage(), Toast.LENGTH_SHORT).show();
                        flagontheway=false;
                        reorder.setText(getResources().getString(R.string.deliverd));

                    }

                }
            }
            @Override
            public void onFailure(Call<driver_status_Response> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getContext(), activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Sends status "3" with the typed transaction number. On success it starts the image upload
     * and at once replaces this screen with the driver orders list. The upload runs on its own,
     * and its result is never shown.
     */
    private void deliverd_order() {
        Api_Service api = Config.getClient().create(Api_Service.class);

        Call<driver_status_Response> call = api.deliverd_order(SharedPrefManager.getInstance(getContext()).getUser().getClient_id(), order.getOrder_id(),transaction_number_value.getText().toString(),"3",restoredText);
        call.enqueue(new Callback<driver_status_Response>() {

            @Override
            public void onResponse(Call<driver_status_Response> call, Response<driver_status_Response> response) {

                driver_status_Response body=response.body();

                if(body!=null) {
                    if(body.getSuccess()==1) {
                        System.out.println(order_status+"order_status");
                        Toast.makeText(activity1, body.getMessage(), Toast.LENGTH_SHORT).show();
                        uploadimg(order.getOrder_id());
                        Driver_order_Fragment driver_orders=new Driver_order_Fragment();
                        fragmentManager.beginTransaction()
                                .replace(R.id.container, driver_orders)
                                .addToBackStack(null).commit();
                    }

                }
            }
            @Override
            public void onFailure(Call<driver_status_Response> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getContext(), activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Without storage read permission this only requests it under code 2000 and returns, so the
     * picker opens on a later tap. onRequestPermissionsResult handles only code 1, so this request
     * gets no toast.
     */
    public void upload() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);

        } else {
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(i, RESULT_LOAD_IMAGE);

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks or results without data leave realPathimg and the preview unchanged.
        // Glide shows the userm drawable when the path cannot be loaded.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            realPathimg = RealPathUtil.getRealPath(context, data.getData());
            System.out.println(realPathimg+"realPathimg");
            transfer_image.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions().error(R.drawable.userm).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
            Glide.with(context).load(realPathimg).apply(requestOptions).into(transfer_image);
        }
    }
    public void uploadimg(String order_id) {


        System.out.println(order_id+"order_idorder_idorder_id");

        file = new File(realPathimg);

        // Create a request body with file and image media type
        RequestBody fileReqBody = RequestBody.create(MediaType.parse("image/*"), file);
        // Create MultipartBody.Part using file request-body,file name and part name
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), fileReqBody);
        Api_Service api = Config.getClient().create(Api_Service.class);
        Call<homeResponce> call = api.uploadorderimg(order_id,restoredText,part);
        // finally, execute the request

        call.enqueue(new Callback<homeResponce>() {
                         @Override
                         public void onResponse(Call<homeResponce> call, Response<homeResponce> response) {
                                 homeResponce body = response.body();
                             }

                             @Override
                             public void onFailure(Call<homeResponce> call, Throwable t) {
                                 System.out.println(t.getMessage() + "lslsls");

                             }
                         }
        );


    }
    /**
     * Below API 23 the permission is granted at install, so this returns true. From API 23 on it
     * checks at run time and, when the permission is missing, requests it under code 1 and returns
     * false.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG","Permission is granted");
                return true;
            } else {

                Log.v("TAG","Permission is revoked");
                ActivityCompat.requestPermissions(activity1, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG","Permission is granted");
            return true;
        }
    }
    /**
     * Code 1 matches the CALL_PHONE request made in isPermissionGranted. An empty grantResults, as
     * when the dialog is dismissed, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0&& grantResults[0]== PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(context,"Permission granted",Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(context,"Permission denied",Toast.LENGTH_SHORT).show();
                }

                return;
            }

        }
    }
    /**
     * ACTION_CALL places the call without a confirmation step and needs CALL_PHONE, which is why
     * the call button checks isPermissionGranted first.
     */
    void call_action(String call_phone) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + call_phone));

        startActivity(callIntent);
    }
    /**
     * The toolbar back icon made visible in onCreateView is hidden again when this screen leaves
     * the foreground, so screens that follow in the host do not keep it.
     */
    @Override
    public void onPause() {
        super.onPause();
        back.setVisibility(View.GONE);


    }
    @Override
    public void onStop() {
        super.onStop();
        back.setVisibility(View.GONE);

    }

}
