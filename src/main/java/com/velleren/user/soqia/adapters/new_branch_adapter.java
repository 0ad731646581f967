/*
 * Lists branches as headers, each holding its own nested list of sub-branches that a tap on the
 * header shows or hides. Every bind builds a fresh Branches_Adapter from that branch's
 * sub-branches and hands it the GET_DATA object given to this adapter, unchanged.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Branch_Model;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.network.ConnectionDetection;
import com.velleren.user.soqia.network.GET_DATA;

import java.util.ArrayList;

public class new_branch_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * The caller's list reference, not a copy; getItemCount and binding read it directly.
     */
    private ArrayList<Branch_Model.Branch> revies;
    Typeface typeface;
    ConnectionDetection connectionDetection;
    String lang;
    GET_DATA data;
    public new_branch_adapter(Context mContext, ArrayList<Branch_Model.Branch> revies, GET_DATA data) {
        this.revies = revies;
        this.mContext = mContext;
        this.data=data;
        // getLang must return a non-null value here, because equals is called on it.
        lang= SharedPrefManager.getInstance(mContext).getLang();
        if(lang.equals("en"))
        {

        }
        else if(lang.equals("ar"))
        {

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_branch_item, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A new connection checker is created on every bind and replaces the previous one.
        connectionDetection = new ConnectionDetection(mContext);
          Branch_Model.Branch branch=revies.get(position);
        // A null name keeps whatever text the recycled view showed for an earlier row.
        if (branch.getName() != null) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.text.setText(branch.getName());
            myViewHolder.text.setTypeface(typeface);
            myViewHolder.text.setTextColor(Color.parseColor("#4a4a4a"));
        }
        // A new nested adapter and layout manager are made on every bind, replacing those the
        // recycled view held, so the inner list always shows this row's sub-branches.
        Branches_Adapter branches_adapter=new Branches_Adapter(mContext,branch.getSub_branches(),data);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.recycler.setLayoutManager(layoutManager);
        myViewHolder.recycler.setItemAnimator(new DefaultItemAnimator());
        myViewHolder.recycler.setAdapter(branches_adapter);

    }
    @Override
    public int getItemCount() {
        return revies.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        RelativeLayout dd;

        TextView text;
        RecyclerView recycler;
        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            text=view.findViewById(R.id.text);
            dd=this.view.findViewById(R.id.dd);
            recycler=this.view.findViewById(R.id.recycler);
            // Tapping the header expands or collapses the sub-branch list
            dd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Expanded or collapsed is stored only as the view's visibility, not in the
                    // branch model, and binding does not reset it.
                    if (recycler.getVisibility() == View.VISIBLE) {
                        recycler.setVisibility(View.GONE);
                    } else {
                        recycler.setVisibility(View.VISIBLE);


                    }
                }
            });


        }
    }
}
