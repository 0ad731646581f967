/*
 * Lists regions in a RecyclerView, one region_item row per entry, with each region's name shown
 * beside a checkbox. Clicking a row's checkbox hands that row's region object to the Get_Address
 * fragment through get_regiov. The adapter keeps no selection state of its own.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Region_Model;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.fragments.Get_Address;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

public class Region_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;

    private ArrayList<Region_Model.Region_class> revies;

    Get_Address fragment;

    ConnectionDetection connectionDetection;

    /**
     * Keeps the caller's list by reference, so entries the caller changes show up on the next
     * rebind after a notify call.
     */
    public Region_Adapter(Context mContext, ArrayList<Region_Model.Region_class> revies, Get_Address fragment){
        this.revies = revies;
        this.mContext = mContext;
        this.fragment=fragment;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.region_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Typeface.createFromAsset(mContext.getAssets(),"fonts/Tajawal-Medium.ttf");


        connectionDetection=new ConnectionDetection(mContext);


        final Region_Model.Region_class m = revies.get(position);

        // A null name leaves whatever text the recycled row last showed.
        if (m.getRegion_name() != null) {
            ((MyViewHolder) holder).text.setText(m.getRegion_name());
        }


        ((MyViewHolder) holder).ch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time but reads the list at click time, so it
                // forwards whatever entry sits at that index when tapped.
                fragment.get_regiov(revies.get(position));
            }
        });




    }


    @Override
    public int getItemCount() {
        return revies.size();
    }

    /**
     * Caches the row's name label and checkbox so binding skips repeated view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        public View view;
        TextView text;
        CheckBox ch;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;

            text=view.findViewById(R.id.text);
            ch = this.view.findViewById(R.id.cb);



        }
    }


}
