/*
 * Shows categories as checkbox rows and keeps a single selection. Checking a box stores its
 * category id in the static category_id, which other code can read without holding the adapter. It
 * also records the box's position so that rebinding restores the check. Unchecking resets both
 * values, and checking a new box unchecks every other box the adapter has bound.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.cuntryModel;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

public class fielter_adapter extends RecyclerView.Adapter<fielter_adapter.ViewHolder> {
    View view;
    /**
     * Every box this adapter has bound, used to uncheck the others on a new selection; each bind
     * appends, so a recycled box can appear several times.
     */
    ArrayList<CheckBox> mCheckBoxes = new ArrayList<>();
    /**
     * The adapter position of the checked box; -1 means nothing is selected.
     */
    int selected_position = -1;
    /**
     * "0" means no category is picked; unchecking a box resets it.
     */
    public static String category_id="0" ;
    private Context mContext;
    private ArrayList<cuntryModel> category;
    ConnectionDetection connectionDetection;

    public fielter_adapter(Context mContext, ArrayList<cuntryModel> category) {
        this.mContext = mContext;
        this.category = category;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fielter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        mCheckBoxes.add(holder.cb);
        // Rebinding reapplies the saved choice: with selected_position 3, only row 3 comes back
        // checked, even when the box was recycled from another row.
        holder.cb.setChecked(position == selected_position);
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox check = (CheckBox) v;
                // The box has already toggled by the time the click listener runs, so isChecked
                // reports the new state.
                if (check.isChecked()) {
                    category_id = category.get(position).getId();
                    System.out.println("category_id"+category_id);
                    // Clears every other tracked box.
                    for(int i=0; i<mCheckBoxes.size(); i++){
                        if (mCheckBoxes.get(i)==v){
                            selected_position=position;
                        }else {
                            // setChecked does not fire the click listener, so unchecking the
                            // others leaves selected_position and category_id as just set.
                            mCheckBoxes.get(i).setChecked(false);
                        }
                    }
                } else {
                    selected_position = -1;
                    category_id = "0";
                }
            }
        });

        if (category.get(position).getName() != null) {
            holder.categoryName.setText(category.get(position).getName());
        }


    }

    @Override
    public int getItemCount() {
        return category.size();
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox cb;
        private final TextView categoryName;


        public ViewHolder(View itemView) {
            super(itemView);


            view = itemView;
            cb = view.findViewById(R.id.cb);
            categoryName = view.findViewById(R.id.categoryName);
        }
    }
}
