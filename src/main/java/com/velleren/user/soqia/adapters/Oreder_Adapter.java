/*
 * Lists orders with company name and logo, order id, payment method, delivery address and date,
 * and opens an order's detail screen on tap. The type and order_type given to the constructor are
 * not shown in the row; each tap passes them, with the tapped order, to Order_Details.newInstance.
 * The holder constructor stores the fragment manager and the saved language in adapter fields,
 * where bind reads the language for the font and the holder uses it to orient an icon.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velleren.user.soqia.Pojos.Order_Response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.fragments.Order_Details;

import java.util.ArrayList;

public class Oreder_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Order_Response.Order_Model> offers;
    private final Context mContext;
    FragmentManager fragmentManager;
    Typeface m_typeFace;
    int type;
    SharedPreferences preferences;
    String restoredText,order_type;


    /**
     * The context must be an AppCompatActivity, because the holder casts it for the fragment
     * manager.
     */
    public Oreder_Adapter(Context mContext, ArrayList<Order_Response.Order_Model> offers, int type,String order_type) {
        this.offers = offers;
        this.mContext = mContext;
        this.type = type;
        this.order_type=order_type;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        setFadeAnimation(holder.itemView);
        // Text views are written only when their value is non-null, so a null value leaves the
        // text from the row's previous use.
        Order_Response.Order_Model member = offers.get(position);
        if (restoredText.equals("en")) {

            m_typeFace = Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/Roboto-Regular.ttf");
        } else {

            m_typeFace = Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/Tajawal-Medium.ttf");
        }
        // Only the first company entry is shown, and every order must carry at least one, since
        // get(0) on an empty list throws.
        if (member.getCompany().get(0).getCompany_name() != null) {
            ((MyViewHolder) holder).company_name.setText(member.getCompany().get(0).getCompany_name());
        }
        if (member.getOrder_id() != null) {
            ((MyViewHolder) holder).order.setText(member.getOrder_id());
        }
        if (member.getPayemnt_method() != null) {

            ((MyViewHolder) holder).paymet.setText(member.getPayemnt_method());
        }
        // The address comes from the first address entry and is written only when both region and
        // block are non-null; the road is appended as it stands, e.g. region "R", block "4", road
        // "12" gives "R,4 ,12".
        if (member.getAddress().get(0) != null) {
            if (member.getAddress().get(0).getRegion_name() != null && member.getAddress().get(0).getBlock() != null)
                ((MyViewHolder) holder).address.setText(member.getAddress().get(0).getRegion_name() + "," + member.getAddress().get(0).getBlock() + " ," + member.getAddress().get(0).getRoad());

        }
        ((MyViewHolder) holder).date.setText(member.getOrder_date());
        ((MyViewHolder) holder).company_name.setTypeface(m_typeFace);
        ((MyViewHolder) holder).address.setTypeface(m_typeFace);
        ((MyViewHolder) holder).date.setTypeface(m_typeFace);
        ((MyViewHolder) holder).order.setTypeface(m_typeFace);
        ((MyViewHolder) holder).order_txt.setTypeface(m_typeFace);
        ((MyViewHolder) holder).paymrnt_txt.setTypeface(m_typeFace);
        ((MyViewHolder) holder).paymet.setTypeface(m_typeFace);
        // The logo is loaded only for a non-empty URL; otherwise the view is not cleared.
        if (member.getCompany().get(0).getCompany_image() != null && !member.getCompany().get(0).getCompany_image().equals(""))
            Glide.with(mContext).load(member.getCompany().get(0).getCompany_image()).into(((MyViewHolder) holder).image);


    }

    @Override
    public int getItemCount() {
        return offers.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView company_name;
        private final TextView order_txt;
        private final TextView order;
        private final TextView address;
        private final TextView date;
        private final ImageView image;
        private final ImageView back;
        private final ImageView icon2;
        private final TextView paymrnt_txt,paymet;
        public View view;

        public MyViewHolder(View views) {
            super(views);
            view = views;
            company_name = view.findViewById(R.id.company_name);
            order = view.findViewById(R.id.order);
            order_txt = view.findViewById(R.id.order_txt);
            address = view.findViewById(R.id.address);
            back = view.findViewById(R.id.back);
            image = view.findViewById(R.id.image);
            icon2 = view.findViewById(R.id.icon2);
            date = view.findViewById(R.id.date);
            paymet = view.findViewById(R.id.payment_);
            paymrnt_txt = view.findViewById(R.id.payment_txt);
            fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
            restoredText = preferences.getString("lang", "");
            // In English the icon is turned 180 degrees; for any other language it keeps the
            // layout's orientation.
            if (restoredText.equals("en"))
                icon2.setRotation(180);
            // The whole row is the click target.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order is looked up at tap time by layout position, so the tap opens
                    // whatever order that row shows at that moment.
                    Order_Details details = Order_Details.newInstance(offers.get(getLayoutPosition()), type,order_type);
                    // Added to the back stack so back returns to this list.
                    fragmentManager.beginTransaction().replace(R.id.container, details).addToBackStack("xyz").commit();
                }
            });

        }
    }

    /**
     * Same 500 ms fade-in as in the order details list; it is replayed on every bind.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

}
