/*
 * Builds a donation confirmation screen where the user types an amount, picks a payment method and
 * continues to the Payment3 activity. init binds the views and reads the saved language, and
 * onCreateView needs that before it picks a font, sets up the host activity's toolbar and calls
 * getWays. getWays fetches the payment methods asynchronously and, by list position, fills in or
 * hides five radio rows and records each shown method's server id. The radio click handlers copy
 * one of those ids into payment_id, and the continue button checks payment_id before storing the
 * amount in the static totall and starting Payment3.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.Pojos.PaymentMethods;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.Payment3;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmDonationFragment extends Fragment {
    View view;
    AppCompatActivity activity1;
    Toolbar mToolbar;
    TextView title,titlee,benfit_way_txt,machine_txt,credit_txt,cash_txt,debit_txt;
    ImageView delete;
    ImageView back;
      /**
       * payment_id is the server id of the chosen method. Only the radio click handlers set it, so
       * it stays null until one is clicked.
       */
      String company_id ,payment_id,cart_id;
    ProgressBar progressBar;
     RecyclerView recycler;
    String payment_type = "";
    RadioButton benfit_way,cash,credit,debit,machine;
    /**
     * Static, so the value lives on the class rather than on this fragment instance and stays
     * readable after the fragment is gone. The continue handler writes it just before starting
     * Payment3.
     */
    public static String totall;
    RelativeLayout eee;
    RelativeLayout payment_rel;
    public static int confirm_order_flag=0;
    String mosq_id = "0";
    Button continu;
    double cost_charge = 0.0;
    EditText amount;
    SharedPreferences preferences;
    String  restoredText,cash_id,debit_id,credit_id,machine_id,benfit_way_id;
    RelativeLayout adress_details,transaction_number;
    EditText transaction_number_value;
    Typeface m_typeFace;
    Context context ;
    ArrayList<Cart_Response.Cart_Model> cart1 ;
    Double total_Aftr_charge = 0.0;
    ConnectionDetection connectionDetection;
    ImageView icon1,icon2,icon3,icon4,icon5,image;
    String type;
    PopupWindow popupWindow;
    public static String order_id_payment;
    FragmentManager fragmentManager;
    public ConfirmDonationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_confirm_donation, container, false);
        // init must run first: it binds every view used below and sets restoredText, context and
        // activity1, which would otherwise still be null here.
        init();
        // A preference of "en" selects Roboto. Any other value selects Tajawal, including the "ar"
        // default that init falls back to when nothing is stored. The chosen face is applied only
        // to the toolbar title.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }

        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        // The toolbar, title, delete and back views belong to the host activity's layout, not this
        // fragment's. They are found through the activity and the toolbar's root view, and this
        // screen hides delete but shows back and the bar.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.end));
        title.setTypeface(m_typeFace);
        delete = mToolbar.getRootView().findViewById(R.id.delete);
        delete.setVisibility(View.GONE);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);

        // getWays only starts an asynchronous request. The listeners below are attached right
        // away, and the *_id fields they read stay null until the response arrives and marks those
        // rows displayed.
        getWays();
        // The five method buttons are kept mutually exclusive by hand: each handler unchecks the
        // other four and copies its row's id into payment_id. A click before the response has
        // filled the ids stores null, which the continue button treats as no selection.
        benfit_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                debit.setChecked(false);
                credit.setChecked(false);
                cash.setChecked(false);
                machine.setChecked(false);
                payment_id =benfit_way_id;
                System.out.println("payment_id"+payment_id);
            }
        });

        machine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                debit.setChecked(false);
                credit.setChecked(false);
                cash.setChecked(false);
                benfit_way.setChecked(false);
                payment_id =machine_id;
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
                payment_id =cash_id;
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
                payment_id =debit_id;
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
                payment_id =credit_id;

                // transaction_number is never bound to a view in this fragment
                if (transaction_number != null) {
                    transaction_number.setVisibility(View.GONE);
                }

            }
        });

        // Continues only with a non-empty payment_id. The amount is copied as typed, so empty
        // input leaves totall as an empty string.
        continu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (payment_id != null&&!payment_id.equals("")){
                    totall = amount.getText().toString();

                    // Uses context from init, captured when the view was created, and starts
                    // Payment3 through the host activity.
                    Intent intent = new Intent(context, Payment3.class);
                    activity1.startActivity(intent);
                }else {
                    // No method chosen: a full-screen focusable popup explains why. Tapping the
                    // outer layout or the ok button dismisses it.
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = inflater.inflate(R.layout.alert_popup, null);
                    // create the popup window
                    int width = LinearLayout.LayoutParams.MATCH_PARENT;
                    int height = LinearLayout.LayoutParams.MATCH_PARENT;
                    boolean focusable = true;
                    // Kept in a field so the dismiss listeners below can reach the popup. Each
                    // failed click replaces it with a new one.
                    popupWindow = new PopupWindow(popupView, width, height, focusable);
                    RelativeLayout out = popupView.findViewById(R.id.out);
                    out.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                        }
                    });
                    Button ok = popupView.findViewById(R.id.ok);
                    TextView text = popupView.findViewById(R.id.text);
                    // Fixed text rather than a string resource, so this message does not follow
                    // the language preference.
                    text.setText("من فضلك قم بإختيار طريقه الدفع ");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            popupWindow.dismiss();
                        }
                    });

                    // Here view is the clicked button parameter, which shadows the fragment's view
                    // field. It only provides the window used to place the popup centred on
                    // screen.
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }
        });
        return view;


    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Called from onCreateView, while the fragment is attached, so getActivity and getContext
     * return the host. The cast requires the host to be an AppCompatActivity.
     */
    private void init() {
        activity1= (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection=new ConnectionDetection(context);
        preferences = context.getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        // This first read defaults to an empty string. It is overwritten by the read at the end of
        // init, whose "ar" default is the value the rest of the class uses.
        restoredText = preferences.getString("lang", "");
        System.out.println("hjjjjjjjj"+restoredText);
        amount = view.findViewById(R.id.amount);
        eee = view.findViewById(R.id.eee);
        payment_rel= view.findViewById(R.id.payment_rel);
        continu = view.findViewById(R.id.continu);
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
        machine = view.findViewById(R.id.machine);
        benfit_way_txt = view.findViewById(R.id.benfit_way_txt);
        machine_txt = view.findViewById(R.id.machine_txt);
        benfit_way = view.findViewById(R.id.benfit_way);
        fragmentManager = activity1.getSupportFragmentManager();


        // Final language value, with "ar" when unset. It drives both the font choice and the
        // language argument sent in getWays.
        restoredText = preferences.getString("lang", "ar");
    }

    /**
     * Requests the payment methods only when ConnectionDetection reports a connection, otherwise
     * shows a network toast. A new service is created from Config's client on each call.
     */
    private void getWays(){

        // The two containers at the end of this method are made visible in both branches, right
        // after the request is queued, so they appear before any rows are filled.
        if(connectionDetection.isConnected()){
            Api_Service service= Config.getClient().create(Api_Service.class);
            // The first argument is the saved language, so the method names come back in that
            // language.
            Call<PaymentMethods> response_msg = service.getMethods(restoredText,"2");
            // enqueue runs the call off the main thread, and Retrofit on Android delivers these
            // callbacks back on the main thread, so the views can be updated directly.
            response_msg.enqueue(new Callback<PaymentMethods>() {
                @Override
                public void onResponse(Call<PaymentMethods> call, Response<PaymentMethods> response) {
                    // body() is null for an unsuccessful HTTP status, in which case every row
                    // keeps its layout state.
                    PaymentMethods payment_methods = response.body();
                    if (payment_methods != null) {
                        // Rows are updated only when success is 1 and the method list is present.
                        if(payment_methods.getSuccess()==1){
                            if(payment_methods.getPayment_methods() != null){
                                ArrayList<PaymentMethods.Payment> payment_methods_array = payment_methods.getPayment_methods();
                                // The response is read by fixed position: index 0 fills the cash
                                // row, 1 credit, 2 debit, 3 benfit_way and 4 machine. A row whose
                                // entry the list lacks keeps its layout visibility.
                                if(payment_methods_array.size() > 0 && payment_methods_array.get(0) != null && payment_methods_array.get(0).getName() != null){
                                    // A display value of "1" shows the row with its server name
                                    // and records the id for the cash click handler. Any other
                                    // value hides the row's text, button and icon1. A hidden row's
                                    // id is left as it was, null on a first load.
                                    if(payment_methods_array.get(0).getDisplay().equals("1")){
                                        System.out.println("666664ii");
                                        cash_txt.setText(payment_methods_array.get(0).getName());
                                        cash_id=payment_methods_array.get(0).getId();
                                        cash_txt.setVisibility(View.VISIBLE);cash.setVisibility(View.VISIBLE);icon1.setVisibility(View.VISIBLE);
                                    }else{cash_txt.setVisibility(View.GONE);cash.setVisibility(View.GONE);icon1.setVisibility(View.GONE);}
                                }

                                // Index 1 drives the credit row, which owns three icons (icon3 to
                                // icon5), all shown or hidden together.
                                if(payment_methods_array.size() > 1 && payment_methods_array.get(1) != null && payment_methods_array.get(1).getName() != null){
                                    if(payment_methods_array.get(1).getDisplay().equals("1")){
                                        credit_txt.setText(payment_methods_array.get(1).getName());
                                        credit_id=payment_methods_array.get(1).getId();
                                        System.out.println(payment_methods_array.get(1).getName());
                                        credit_txt.setVisibility(View.VISIBLE);credit.setVisibility(View.VISIBLE);icon3.setVisibility(View.VISIBLE);
                                        icon4.setVisibility(View.VISIBLE);icon5.setVisibility(View.VISIBLE);
                                    }else{credit_txt.setVisibility(View.GONE);credit.setVisibility(View.GONE);icon3.setVisibility(View.GONE);
                                        icon4.setVisibility(View.GONE);icon5.setVisibility(View.GONE);}}

                                // Index 2 drives the debit row and its single icon, icon2.
                                if(payment_methods_array.size() > 2 && payment_methods_array.get(2) != null && payment_methods_array.get(2).getName() != null) {
                                    if (payment_methods_array.get(2).getDisplay().equals("1")) {
                                        debit_txt.setText(payment_methods_array.get(2).getName());
                                        debit_id= payment_methods_array.get(2).getId();
                                        debit_txt.setVisibility(View.VISIBLE);
                                        System.out.println(payment_methods_array.get(2).getName());
                                        debit.setVisibility(View.VISIBLE);icon2.setVisibility(View.VISIBLE);
                                    }else{debit_txt.setVisibility(View.GONE);debit.setVisibility(View.GONE);icon2.setVisibility(View.GONE);}}

                                // Index 3 and index 4 below have no icon; only the text and button
                                // are toggled.
                                if(payment_methods_array.size() > 3 && payment_methods_array.get(3) != null && payment_methods_array.get(3).getName() != null) {
                                    if (payment_methods_array.get(3).getDisplay().equals("1")) {
                                        benfit_way_txt.setText(payment_methods_array.get(3).getName());
                                        benfit_way_id= payment_methods_array.get(3).getId();
                                        benfit_way_txt.setVisibility(View.VISIBLE);benfit_way.setVisibility(View.VISIBLE);
                                    }else{benfit_way_txt.setVisibility(View.GONE);benfit_way.setVisibility(View.GONE);}}

                                // With a list of four entries this check fails, so the machine row
                                // keeps its layout visibility and machine_id stays null.
                                if(payment_methods_array.size() > 4 && payment_methods_array.get(4) != null && payment_methods_array.get(4).getName() != null) {
                                    if (payment_methods_array.get(4).getDisplay().equals("1")) {
                                        machine_txt.setText(payment_methods_array.get(4).getName());
                                        machine_id= payment_methods_array.get(4).getId();
                                        machine_txt.setVisibility(View.VISIBLE);machine.setVisibility(View.VISIBLE);
                                    }else{machine_txt.setVisibility(View.GONE);machine.setVisibility(View.GONE);}}



                            }}  else{System.out.println("ddddrrsddd");
                        }
                    }
                }

                @Override
                public void onFailure(Call<PaymentMethods> call, Throwable t) {

                    // Transport or parsing failure shows a generic error toast. Nothing is
                    // retried, so the rows keep their layout state.
                    Toast.makeText(activity1, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            Toast.makeText(activity1, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }

// Both containers are shown regardless of connectivity or the request's outcome.
payment_rel.setVisibility(View.VISIBLE);

eee.setVisibility(View.VISIBLE);
    }




}
