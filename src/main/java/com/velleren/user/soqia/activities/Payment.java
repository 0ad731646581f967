package com.velleren.user.soqia.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velleren.user.soqia.R;
import com.velleren.user.soqia.fragments.Confirm_orderFragment;
import com.velleren.user.soqia.network.Config;

/**
 * Debit card payment of an order already placed unpaid (its id in
 * Confirm_orderFragment.order_id_payment): shows the payment gateway's page and reads its answer
 * ("result" = paid / unpaid) from the return address it is sent to. Paid goes on to My_orders;
 * unpaid says the payment failed. Payment2 and Payment3 change the amount, the order and what
 * paid does.
 */
public class Payment extends AppCompatActivity {
    String return_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        String base = Config.getClient().baseUrl().toString();
        // Addresses starting with this prefix carry the gateway's answer. The same value is sent
        // to the gateway as "return", so both must match.
        return_url = base + "payment-return";
        WebView web = findViewById(R.id.payment_web);
        web.getSettings().setJavaScriptEnabled(true);
        // Set before loadUrl so the return address is caught from the first navigation on.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every other address, the gateway's own pages included, loads normally in the
                // WebView.
                if (!url.startsWith(return_url)) {
                    return false;
                }
                // A missing result, or any value but "paid", counts as unpaid.
                if ("paid".equals(Uri.parse(url).getQueryParameter("result"))) {
                    paid();
                } else {
                    Toast.makeText(Payment.this, getResources().getString(R.string.payment_failed), Toast.LENGTH_LONG).show();
                    finish();
                }
                // True keeps the WebView from loading the return address itself.
                return true;
            }
        });
        web.loadUrl(Uri.parse(base + "payment-gateway.php").buildUpon()
                .appendQueryParameter("amount", amount())
                .appendQueryParameter("order_id", order_id())
                .appendQueryParameter("return", return_url)
                .build().toString());
    }

    String amount() {
        return Confirm_orderFragment.totall;
    }

    String order_id() {
        return Confirm_orderFragment.order_id_payment;
    }

    /** The order is paid: on to My_orders, as after a cash order. */
    void paid() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("confirmorder", "confirmorder");
        // NEW_TASK with CLEAR_TASK ends this activity with the rest of the task, so back does not
        // return to the gateway page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
}
