/*
 * Places a credit-card order only after the gateway has reported it paid. Payment's WebView flow
 * drives it: amount() sends the Total_after extra to the gateway with an empty order id. When the
 * return address says paid, paid() builds a Cart_Model from the Intent extras and posts it to
 * confirm_order. Only a reply with success 1 goes on to My_orders, through Payment.paid.
 */
package com.velleren.user.soqia.activities;

import android.content.Intent;
import android.widget.Toast;

import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.fragments.delivery_way;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Credit card payment of an order not placed yet (its data in the Intent extras that
 * Confirm_orderFragment.credit_Order puts): only a paid answer places the order, paid, and goes on
 * to My_orders; unpaid places nothing and says the payment failed (see Payment).
 */
public class Payment2 extends Payment {

    @Override
    String amount() {
        // This is the same Total_after string that paid() later parses as a double, so the gateway
        // charge and the order total match.
        return getIntent().getStringExtra("Total_after");
    }

    @Override
    String order_id() {
        // No order exists before payment, so the gateway gets an empty order_id parameter.
        return "";
    }

    @Override
    void paid() {
        Intent extras = getIntent();
        String type = extras.getStringExtra("type");
        Cart_Response.Cart_Model model = new Cart_Response.Cart_Model();
        // Double.parseDouble throws if Total_after or Discount_value is missing or not numeric, so
        // the caller must set both extras.
        model.setTotal_after(Double.parseDouble(extras.getStringExtra("Total_after")));
        model.setDiscount_value(Double.parseDouble(extras.getStringExtra("Discount_value")));
        model.setAdded_value(extras.getStringExtra("add_v"));
        model.setDiscount_percentage(extras.getStringExtra("Discount_percentage"));
        model.setCart_id(extras.getStringExtra("cart_id"));
        model.setMobile_type("android");
        model.setMobile_version(MainActivity.currentVersion);
        model.setClient_id(extras.getStringExtra("Client_id"));
        model.setClient_address_id(extras.getStringExtra("address_id"));
        // The delivery id is read from the static in delivery_way when payment completes, not from
        // the extras.
        model.setDeliver_id(delivery_way.deliverd_id);
        // Set to paid because this runs only after the gateway answered "paid".
        model.setIs_paid("1");
        model.setCompany_id(extras.getStringExtra("company_id"));
        model.setLang(extras.getStringExtra("restoredText"));
        model.setType(type);
        model.setPayment_id(extras.getStringExtra("payment_id"));
        // The constant comes first, so a null type is fine. Only type "2" orders carry the mosque,
        // location, receiver and men/women fields; other types leave them unset.
        if ("2".equals(type)) {
            model.setMosque_id(extras.getStringExtra("mosq_id"));
            model.setLat_loca(extras.getStringExtra("lat"));
            model.setLong_loca(extras.getStringExtra("loong"));
            model.setPhone_number(extras.getStringExtra("mobiel"));
            model.setReciever_name(extras.getStringExtra("name"));
            model.setNotes(extras.getStringExtra("noter"));
            model.setMen_women(extras.getStringExtra("mw_type"));
        }
        Api_Service apiService = Config.getClient().create(Api_Service.class);
        apiService.confirm_order(model).enqueue(new Callback<Cart_Response>() {
            @Override
            public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {
                Cart_Response orders = response.body();
                if (orders != null) {
                    Toast.makeText(Payment2.this, orders.getMessage(), Toast.LENGTH_SHORT).show();
                    // A reply with any other success value only shows its message and stays on the
                    // payment page. A null body shows nothing.
                    if (orders.getSuccess() == 1) {
                        // This calls Payment's paid, not this override, so it navigates instead of
                        // posting the order again.
                        Payment2.super.paid();
                    }
                }
            }

            @Override
            public void onFailure(Call<Cart_Response> call, Throwable t) {
                // No navigation follows; the screen stays as it is.
                Toast.makeText(Payment2.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
