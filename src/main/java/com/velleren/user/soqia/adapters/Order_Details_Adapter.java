/*
 * Shows rows of cart items with company name, region, product name, price, quantity and both
 * company and product images, fading each row in as it binds. The holder constructor stores the
 * activity's fragment manager and the saved "lang" preference in adapter fields, and each bind
 * reads that language to pick the font for the row. The rows handle no clicks; the adapter only
 * displays the list it was given.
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
import com.bumptech.glide.request.RequestOptions;
import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.R;

import java.util.ArrayList;

public class Order_Details_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Cart_Response.Cart_Model> offers;
    private final Context mContext;
    Typeface m_typeFace;
    FragmentManager fragmentManager;
    SharedPreferences preferences;
    String restoredText;

    /**
     * The context must be an AppCompatActivity, because each holder casts it to get the fragment
     * manager.
     */
    public Order_Details_Adapter(Context mContext, ArrayList<Cart_Response.Cart_Model> offers) {
        this.offers = offers;
        this.mContext = mContext;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_details_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each bind, including rebinds while scrolling, replays a 500 ms fade from fully
        // transparent to opaque.
        setFadeAnimation(holder.itemView);
        Cart_Response.Cart_Model member = offers.get(position);
        // restoredText is set by the holder constructor, so it is filled in before the first bind;
        // "en" selects Roboto and any other value, including an unset one, selects Tajawal.
        if (restoredText.equals("en")) {

            m_typeFace = Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/Roboto-Regular.ttf");
        } else {

            m_typeFace = Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/Tajawal-Medium.ttf");
        }
        // Fields that are null empty the text a recycled row had.
        if (member.getCompany_name() != null) {
            ((MyViewHolder) holder).name.setText(member.getCompany_name());
        }
        if (member.getCompany_name() != null) {
            ((MyViewHolder) holder).name.setText(member.getCompany_name());
        } else ((MyViewHolder) holder).name.setText("");
        if (member.getRegion_name() != null) {
            ((MyViewHolder) holder).address.setText(member.getRegion_name());
        } else ((MyViewHolder) holder).address.setText("");
        if (member.getProduct_name() != null) {
            ((MyViewHolder) holder).type.setText(member.getProduct_name());
        } else ((MyViewHolder) holder).type.setText("");
        // Price and quantity are shown as the raw strings from the model, with no currency or unit
        // appended.
        if (member.getProduct_price() != null) {
            ((MyViewHolder) holder).price.setText(member.getProduct_price());
        } else ((MyViewHolder) holder).price.setText("");
        if (member.getQuantity() != null) {
            ((MyViewHolder) holder).quan.setText(member.getQuantity());
        } else ((MyViewHolder) holder).quan.setText("");

        ((MyViewHolder) holder).name.setTypeface(m_typeFace);
        ((MyViewHolder) holder).address.setTypeface(m_typeFace);
        ((MyViewHolder) holder).type.setTypeface(m_typeFace);
        ((MyViewHolder) holder).type_txt.setTypeface(m_typeFace);
        ((MyViewHolder) holder).price.setTypeface(m_typeFace);
        ((MyViewHolder) holder).price_txt.setTypeface(m_typeFace);
        ((MyViewHolder) holder).quan.setTypeface(m_typeFace);
        ((MyViewHolder) holder).quan_txt.setTypeface(m_typeFace);
        // An empty image URL is treated like null: the view drops its previous image.
        if (member.getCompany_image() != null && !member.getCompany_image().equals(""))
            Glide.with(mContext).load(member.getCompany_image()).apply(new RequestOptions().centerCrop()).into(((MyViewHolder) holder).image);
        else Glide.with(mContext).clear(((MyViewHolder) holder).image);
        // The product image follows the same rule as the company image: null or empty clears the
        // view.
        if (member.getProduct_image() != null && !member.getProduct_image().equals(""))
            Glide.with(mContext).load(member.getProduct_image()).apply(new RequestOptions().centerCrop()).into(((MyViewHolder) holder).product_image);
        else Glide.with(mContext).clear(((MyViewHolder) holder).product_image);

    }

    @Override
    public int getItemCount() {
        return offers.size();
    }


    /**
     * Only finds the row's views and loads shared state; no listeners are attached.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView address;
        private final TextView type;
        private final TextView type_txt;
        private final TextView price;
        private final TextView price_txt;
        private final TextView quan_txt;
        private final TextView quan;
        private final ImageView product_image;
        private final ImageView image;
        public View view;

        public MyViewHolder(View views) {
            super(views);
            view = views;
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
            address = view.findViewById(R.id.address);
            product_image = view.findViewById(R.id.product_image);
            type_txt = view.findViewById(R.id.type_txt);
            type = view.findViewById(R.id.type);
            price_txt = view.findViewById(R.id.price_txt);
            price = view.findViewById(R.id.price);
            quan_txt = view.findViewById(R.id.quan_txt);
            quan = view.findViewById(R.id.quan);
            // Throws ClassCastException if the adapter was built with a context that is not an
            // AppCompatActivity.
            fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
            // Reread for every new holder, so a language change is picked up by holders created
            // after it.
            restoredText = preferences.getString("lang", "");
        }
    }

    /**
     * Can be applied to any view; it starts the animation at once and does not cancel one already
     * running.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

}
