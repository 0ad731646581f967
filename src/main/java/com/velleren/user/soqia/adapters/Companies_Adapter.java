/*
 * Binds a list of company records to RecyclerView rows inflated from company_item, one row per
 * list element, each showing the record's name and an image loaded by Glide. The constructor reads
 * the saved "lang" preference once and picks the row font from it, so a language change only shows
 * in a newly built adapter. The list is kept as the passed reference, so a caller that changes it
 * must notify the adapter itself.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.user.soqia.Pojos.Company_response;
import com.velleren.user.soqia.R;

import java.util.ArrayList;

/**
 * Rows of the Companies screen: each company's (type "1" or "3") or commercial project's (type
 * "2") name and image. Company images are logos and are fitted whole; project images are photos
 * and fill the row's image.
 */
public class Companies_Adapter extends RecyclerView.Adapter<Companies_Adapter.MyViewHolder> {
    private final Context mContext;
    private final ArrayList<Company_response.Company_Model> companies;
    /**
     * Compared with "2" in onBindViewHolder to choose centerCrop; any other value, null included,
     * gives centerInside, since "2".equals(null) is false.
     */
    String type;
    Typeface m_typeFace;
    SharedPreferences preferences;
    String restoredText;

    public Companies_Adapter(Context mContext, ArrayList<Company_response.Company_Model> companies, String type) {
        this.mContext = mContext;
        this.companies = companies;
        this.type = type;
        preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A missing key yields "", which takes the Tajawal branch like every value other than
        // "en".
        restoredText = preferences.getString("lang", "");
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The position comes from the RecyclerView and stays below getItemCount, so get cannot run
        // past the list.
        Company_response.Company_Model company = companies.get(position);
        holder.name.setText(company.getCompany_name());
        holder.name.setTypeface(m_typeFace);
        // A null or empty URL skips Glide entirely and goes to the else branch below.
        if (company.getCompany_image() != null && !company.getCompany_image().equals("")) {
            RequestOptions options = "2".equals(type) ? new RequestOptions().centerCrop() : new RequestOptions().centerInside();
            Glide.with(mContext).load(company.getCompany_image()).apply(options).into(holder.image);
        } else {
            // A recycled row must not keep the previous company's image.
            holder.image.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size on every call, which is why list changes
        // need a notify call.
        return companies.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final ImageView image;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            image = view.findViewById(R.id.image);
        }
    }
}
