package com.velleren.user.soqia.activities;

import android.content.Intent;
import android.widget.Toast;

import com.velleren.user.soqia.R;
import com.velleren.user.soqia.fragments.ConfirmDonationFragment;

/**
 * Card payment of a general donation (amount in ConfirmDonationFragment.totall, no order): paid
 * thanks the donor and goes back home; unpaid says the payment failed (see Payment).
 */
public class Payment3 extends Payment {

    @Override
    String amount() {
        return ConfirmDonationFragment.totall;
    }

    @Override
    String order_id() {
        // A donation has no order, so the gateway gets an empty order id.
        return "";
    }

    @Override
    void paid() {
        // The toast is shown before the task is cleared and MainActivity restarts at home.
        Toast.makeText(this, getResources().getString(R.string.payment_thanks), Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
}
