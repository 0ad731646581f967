/*
 * Lists the sub-branches of one branch with a single-pick checkbox. The adapter keeps the picked
 * row in selected. Each row tap toggles that pick, reports the change to the GET_DATA listener,
 * then rebinds every row so only the picked one shows the active checkbox. The font follows the
 * stored language: Roboto for "en", Tajawal otherwise.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Branch_Model;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.network.GET_DATA;

import java.util.ArrayList;

/**
 * The sub-branches of one branch (inside a new_branch_adapter row). A tap picks the sub-branch
 * and hands it to GET_DATA.get_ID; a tap on the picked one clears it with remove_ID.
 */
public class Branches_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row positions, including selected, index into this list.
     */
    private ArrayList<Branch_Model.Branch> revies;
    GET_DATA data;
    Typeface typeface;
    /** Position of the picked row, -1 for none. */
    int selected = -1;

    public Branches_Adapter(Context mContext, ArrayList<Branch_Model.Branch> revies, GET_DATA data) {
        this.revies = revies;
        this.data = data;
        // getLang reads "pref"/"lang". An empty or any non-"en" value gets the Arabic font.
        if (SharedPrefManager.getInstance(mContext).getLang().equals("en")) {
            typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.branch_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.name.setText(revies.get(position).getName());
        myViewHolder.name.setTypeface(typeface);
        // The check image is set from selected on every bind, so a recycled view never keeps a
        // stale check.
        myViewHolder.check.setImageResource(position == selected ? R.drawable.checkbox_active : R.drawable.ch_diactive);
    }

    @Override
    public int getItemCount() {
        return revies.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView check;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            check = view.findViewById(R.id.check);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Example: tapping row 2 sets selected to 2 and reports that branch. Tapping
                    // row 2 again sets -1 and calls remove_ID. Tapping row 0 while 2 is picked
                    // moves the pick to 0 and calls only get_ID, with no remove_ID for row 2.
                    if (position == selected) {
                        selected = -1;
                        data.remove_ID();
                    } else {
                        selected = position;
                        data.get_ID(revies.get(position));
                    }
                    // A full rebind is needed so that the previously picked row's check also turns
                    // inactive.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
