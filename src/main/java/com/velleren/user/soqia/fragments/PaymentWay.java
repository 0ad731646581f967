/*
 * Lets the user choose a payment method for a cart and then confirms the order with the server.
 * The order details come from the fragment arguments, the host activity's toolbar is set up as the
 * action bar, and getWays fetches the payment methods in the background, storing the returned
 * phone number. The radio buttons set a payment code that the confirm button uses to choose
 * between send_Order (code "1") and send_Order2 (code "2"). Both send a Cart_Model through
 * confirm_order and show the server's message in a full-screen popup; on success its OK button
 * opens My_orders.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.Pojos.PaymentMethods;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentWay extends Fragment {

    Button confirm;
    /**
     * Filled only by a successful getWays response; it stays null until then, and send_Order sends
     * it as the benefit number.
     */
    String phone_number;
    /**
     * Payment code chosen by the radio buttons: "1" for debit, "2" for cash, null for credit or
     * before any choice.
     */
    String payment;
    /**
     * Read from the arguments and written to the log only.
     */
    String lat,loong;
String company_id;
String type;
    String mosque_id;
    /**
     * Read from the "order" argument and sent as the cart id in both confirm requests.
     */
    String cart_id;
    String restoredText;
View view;
/**
 * Holds the most recently shown popup; its button listeners dismiss it through this field.
 */
PopupWindow popupWindow;
    SharedPreferences preferences;
    Toolbar mToolbar;
    AppCompatActivity activity1;
    TextView title;
Context context ;
ConnectionDetection connectionDetection;
RadioButton cash,credit,debit;
TextView btn1;
    Typeface m_typeFace;
Button btn2;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       view= inflater.inflate(R.layout.payment_way, container, false);


        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection=new ConnectionDetection(context);

        // Without arguments every one of these values stays null, and the requests send them as
        // null.
        if (getArguments() != null) {
            cart_id = getArguments().getString("order");
            company_id = getArguments().getString("company_id");
            type = getArguments().getString("type");
            mosque_id= getArguments().getString("id");
            lat = getArguments().getString("lat");
            loong = getArguments().getString("loong");

        }
        debit=view.findViewById(R.id.debit);
        cash=view.findViewById(R.id.cash);
        credit=view.findViewById(R.id.credit);
        confirm=view.findViewById(R.id.confirm);
        preferences=context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Defaults to "ar" here; any value other than "en" selects the Tajawal font.
        restoredText = preferences.getString("lang", "ar");
        Log.d("data",cart_id+"  "+company_id+"  "+type+"  "+mosque_id+"  "+lat+"  "+loong+" "+restoredText);
        if (restoredText.equals("en")){
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        // The toolbar is looked up in the host activity's layout, so the activity must provide
        // R.id.toolbar and R.id.toolbar_title.
        mToolbar =  activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title=mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.choosepay));
        title.setTypeface(m_typeFace);
        confirm.setTypeface(m_typeFace);
title.setTypeface(m_typeFace);
cash.setTypeface(m_typeFace);
        debit.setTypeface(m_typeFace);
        credit.setTypeface(m_typeFace);
// The buttons are unchecked by hand, so only the last one tapped stays checked and sets payment;
// cash maps to send_Order2.
cash.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        debit.setChecked(false);
        credit.setChecked(false);

          payment="2";
    }
});
// Debit maps to send_Order, the only request that sends the company id and phone number.
debit.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        cash.setChecked(false);
        credit.setChecked(false);
        payment="1";

    }
});
// Credit unchecks the others and clears payment: confirm has no order call for it and sends nothing.
credit.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        debit.setChecked(false);
        cash.setChecked(false);
        payment=null;
    }
});

        // The fetch runs on each onCreateView call, and its result arrives asynchronously,
        // possibly after the user has already tapped confirm.
        getWays();

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With payment null (no choice yet, or credit), tapping confirm does nothing.
                if(payment!=null) {
                    if (payment.equals("1")) {
                        send_Order();
                    } else if (payment.equals("2")) {
                      send_Order2();
                    }
                }


                }
        });

        return  view;
    }
    /**
     * Confirms the order with payment id "2", without a company id or benefit number; apart from
     * that, the request and popup handling match send_Order.
     */
    public void send_Order2(){

        Api_Service mservice = Config.getClient().create(Api_Service.class);
        Cart_Response.Cart_Model cart_model=new Cart_Response.Cart_Model();
        cart_model.setCart_id(cart_id);
        cart_model.setClient_id(SharedPrefManager.getInstance(getContext()).getUser().getClient_id());
        // The client address is always sent as an empty string.
        cart_model.setClient_address_id("");
        cart_model.setLang(restoredText);
        cart_model.setMosque_id(mosque_id);
        cart_model.setPayment_id("2");
        Log.d("typeeee",""+type);
        cart_model.setType(type);
        mservice.confirm_order(cart_model).enqueue(new Callback<Cart_Response>() {
            @Override
            public void onResponse(@NonNull Call<Cart_Response> call, @NonNull Response<Cart_Response> response) {
                // The popup needs context and view, so a response that arrives after the fragment
                // has left its activity is ignored.
                if (!isAdded()) return;
                Cart_Response reponnse = response.body();
                if (reponnse != null) {
                    if (reponnse.getSuccess()==1) {
                        // Success popup: the server message in the chosen font, the image made
                        // visible and an OK button that leads to the orders screen.
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = inflater.inflate(R.layout.alert_popup, null);
                        // Full-screen and focusable (the last argument), so it takes touches until
                        // it is dismissed.
                        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                        TextView message = popupView.findViewById(R.id.text);
                        message.setText(reponnse.getMessage());
                        message.setTypeface(m_typeFace);
                        ImageView imageView = popupView.findViewById(R.id.image);
                        imageView.setVisibility(View.VISIBLE);
                        Button yes = popupView.findViewById(R.id.ok);
                        yes.setText(context.getResources().getString(R.string.ok));
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                My_orders fragment=new My_orders();
                                // My_orders replaces whatever is in R.id.container and is added to
                                // the back stack, so Back returns here.
                                activity1.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
                            }
                        });
                        RelativeLayout out=popupView.findViewById(R.id.out);

                        // Tapping the outer layout dismisses the popup without navigating.
                        out.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                popupWindow.dismiss();

                            }
                        });

                        popupWindow.setAnimationStyle(R.style.popup_window_animation_phone);

                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                }else{
                        // When success is not 1, the same layout shows the server message without
                        // the image, font or animation, and OK only dismisses it.
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = inflater.inflate(R.layout.alert_popup, null);
                        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                        RelativeLayout out=popupView.findViewById(R.id.out);

                        out.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                popupWindow.dismiss();

                            }
                        });
                        Button yes=popupView.findViewById(R.id.ok);
                        TextView message=popupView.findViewById(R.id.text);
                        message.setText(reponnse.getMessage());
                        yes.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(@NonNull Call<Cart_Response> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                // A null body reaches neither popup; only a transport failure shows this fixed
                // toast.
                Toast.makeText(getContext(), "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Confirms the order with payment id "1", adding the company id and using phone_number as the
     * benefit number.
     */
    public void send_Order(){

        Api_Service mservice = Config.getClient().create(Api_Service.class);
        Cart_Response.Cart_Model cart_model=new Cart_Response.Cart_Model();
        cart_model.setCart_id(cart_id);
        cart_model.setClient_id(SharedPrefManager.getInstance(getContext()).getUser().getClient_id());
        cart_model.setClient_address_id("");
        cart_model.setCompany_id(company_id);
        cart_model.setLang(restoredText);
        cart_model.setMosque_id(mosque_id);
        cart_model.setPayment_id("1");
        // Sent as null if getWays has not yet stored a phone number.
        cart_model.setBenefit_number(phone_number);
        Log.d("typeeee",""+type);
        cart_model.setType(type);
        mservice.confirm_order(cart_model).enqueue(new Callback<Cart_Response>() {
            @Override
            public void onResponse(@NonNull Call<Cart_Response> call, @NonNull Response<Cart_Response> response) {
                if (!isAdded()) return;
                Cart_Response reponnse = response.body();
                if (reponnse != null) {
                    if (reponnse.getSuccess()==1) {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = inflater.inflate(R.layout.alert_popup, null);
                        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                        TextView message = popupView.findViewById(R.id.text);
                        message.setText(reponnse.getMessage());
                        message.setTypeface(m_typeFace);
                        ImageView imageView = popupView.findViewById(R.id.image);
                        imageView.setVisibility(View.VISIBLE);
                        Button yes = popupView.findViewById(R.id.ok);
                        yes.setText(context.getResources().getString(R.string.ok));
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                My_orders fragment=new My_orders();
                                activity1.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
                            }
                        });
                        RelativeLayout out=popupView.findViewById(R.id.out);

                        out.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                popupWindow.dismiss();

                            }
                        });

                        popupWindow.setAnimationStyle(R.style.popup_window_animation_phone);

                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                    }else{
                        // Failure popup: message only, and both the outer layout and OK just
                        // dismiss it.
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = inflater.inflate(R.layout.alert_popup, null);
                        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                        RelativeLayout out=popupView.findViewById(R.id.out);

                        out.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                popupWindow.dismiss();

                            }
                        });
                        Button yes=popupView.findViewById(R.id.ok);
                        TextView message=popupView.findViewById(R.id.text);
                        message.setText(reponnse.getMessage());
                        yes.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(@NonNull Call<Cart_Response> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                // The isAdded guard keeps the toast from running against a detached fragment.
                Toast.makeText(getContext(), "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the payment methods for the current language and user type, and keeps only the phone
     * number for later use by send_Order.
     */
    private void getWays() {

        if (connectionDetection.isConnected()) {
            Api_Service mservice = Config.getClient().create(Api_Service.class);
            // The user type comes from SharedPrefManager, not from the "type" argument.
            mservice.getMethods(restoredText,SharedPrefManager.getInstance(context).getType()).enqueue(new Callback<PaymentMethods>() {

                @Override
                public void onResponse(@NonNull Call<PaymentMethods> call, @NonNull Response<PaymentMethods> response) {
                    PaymentMethods PaymentMethodsResponse_Model = response.body();
                    if (PaymentMethodsResponse_Model != null) {
                        Log.d("methods",PaymentMethodsResponse_Model.getSuccess()+" "+PaymentMethodsResponse_Model.getPayment_methods()+" "+PaymentMethodsResponse_Model.getPhone_number());
                        // The phone number is read only when success is 1 and the method list is
                        // non-null.
                        if (PaymentMethodsResponse_Model.getSuccess() == 1) {
                            if (PaymentMethodsResponse_Model.getPayment_methods() != null) {

                                ArrayList<PaymentMethods.Payment> paymentMethodList = PaymentMethodsResponse_Model.getPayment_methods();


                                if (paymentMethodList.size() > 0 && paymentMethodList.get(0) != null) {
                                    paymentMethodList.get(0).getName();
                                }

                                if (paymentMethodList.size() > 1 && paymentMethodList.get(1) != null) {
                                    paymentMethodList.get(1).getName();
                                }

                                // A null phone number from the server leaves any earlier value in
                                // place.
                                if (PaymentMethodsResponse_Model.getPhone_number() != null) {
                                    phone_number = PaymentMethodsResponse_Model.getPhone_number();
                                }
                            }


                        }

                    }
                }


                @Override
                public void onFailure(@NonNull Call<PaymentMethods> call, @NonNull Throwable t) {
                    // Uses activity1 for the toast and its text instead of getContext(), without
                    // an isAdded check.
                    Toast.makeText(activity1, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();


                }
            });
        }else {
            // When offline, no request is made and phone_number stays null.
            Toast.makeText(activity1, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        }
    }

}
