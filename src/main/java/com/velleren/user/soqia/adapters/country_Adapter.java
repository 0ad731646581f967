/*
 * Shows countries in a RecyclerView; each row has an icon loaded by Glide, the country name, and a
 * tappable container. Tapping a row passes that country straight to Signup through its static
 * get_country, so the choice leaves the adapter without being stored here.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velleren.user.soqia.Pojos.cuntryModel;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.Signup;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

public class country_Adapter extends RecyclerView.Adapter<country_Adapter.ViewHolder> {
    /**
     * Shared by all holders: each ViewHolder constructor overwrites it with the row it is
     * building, so it ends up pointing at the last inflated row.
     */
    View view;
    private Context mContext;
    private ArrayList<cuntryModel> countrys;
    ConnectionDetection connectionDetection;

    public country_Adapter(Context mContext, ArrayList<cuntryModel> countrys) {
        this.mContext = mContext;
        this.countrys = countrys;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The application context keeps the icon load independent of the row's lifecycle.
        Glide.with(mContext.getApplicationContext())
                .load(countrys.get(position).getIcon())
                .into(holder.cb);
        holder.countryName.setText(countrys.get(position).getName());
        connectionDetection = new ConnectionDetection(mContext);

        holder.rr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is bound, and the country is looked up in the
                // list only when the row is tapped.
                Signup.get_country(countrys.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return countrys.size();
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView cb;
        private final TextView countryName;
        private final RelativeLayout rr;

        public ViewHolder(View itemView) {
            super(itemView);


            view = itemView;
            cb = view.findViewById(R.id.cb);
            countryName = view.findViewById(R.id.countryName);
            rr=view.findViewById(R.id.rr);
        }
    }
}
