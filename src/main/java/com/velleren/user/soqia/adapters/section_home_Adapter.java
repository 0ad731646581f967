/*
 * Shows home-screen sections from a list of cuntryModel as a name and a center-cropped Glide
 * image. A tap does three things in order. It saves the item's typed value through
 * SharedPrefManager. It sets the static MainActivity.type_title to the homeOrder string when that
 * value is "1" and to mosqorders otherwise. It then opens a Products fragment with the item id
 * under "product", replacing R.id.container and adding the change to the back stack.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.user.soqia.Pojos.cuntryModel;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.fragments.Products;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

public class section_home_Adapter extends RecyclerView.Adapter<section_home_Adapter.ViewHolder> {

    private Context mContext;
    ArrayList<CheckBox> mCheckBoxes = new ArrayList<>();
    int selected_position = -1;
    ConnectionDetection connectionDetection;
    View view;
    public static String category_id = "0";
    private ArrayList<cuntryModel> category;
    FragmentManager fragmentManager;
    AppCompatActivity activity1;

    /**
     * The context is not cast here. The cast to AppCompatActivity happens only when an item is
     * tapped.
     */
    public section_home_Adapter(Context context, ArrayList<cuntryModel> category) {
        this.mContext = context;
        this.category = category;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.sectionhomeitem, parent, false);
        return new ViewHolder(viewLayout);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // If the name is null, the recycled holder keeps the text it had before.
        if (category.get(position).getName() != null) {
            holder.name.setText(category.get(position).getName());
        }
        if (category.get(position).getImage() != null) {
            // A null or empty URL drops the previous image of a recycled holder.
            if(!category.get(position).getImage().equals("")) {
                // Center crop fills the image view and trims the overflow, and the request is
                // bound to mContext's lifecycle.
                Glide.with(mContext)
                        .load(category.get(position).getImage())
                        .apply(new RequestOptions().centerCrop())

                        .into(holder.imagee);

            } else Glide.with(mContext).clear(holder.imagee);
        } else Glide.with(mContext).clear(holder.imagee);

    }

    @Override
    public int getItemCount() {
        return category.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final ImageView imagee;

        public ViewHolder(View vie) {
            super(vie);
            view = vie;
            name = view.findViewById(R.id.name);
            imagee = view.findViewById(R.id.imagee);


            vie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is -1 while the list is updated: the tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    final cuntryModel subItem = category.get(getAdapterPosition());
                    // getTyped() must not be null, because equals is called on it next and a null
                    // value throws NullPointerException.
                    SharedPrefManager.getInstance(mContext).setType(subItem.getTyped());
                    // Any value other than "1", such as "2" or "", selects the mosqorders title.
                    if(subItem.getTyped().equals("1")){
                        // MainActivity.type_title is a static view, so MainActivity must have set
                        // it before any tap reaches this line.
                        MainActivity.type_title.setText(R.string.homeOrder);
                    }else{
                        MainActivity.type_title.setText(R.string.mosqorders);

                    }
                    // A non-activity context fails here with ClassCastException, after the type
                    // has already been saved and the title changed.
                    activity1 = (AppCompatActivity) mContext;
                    fragmentManager = activity1.getSupportFragmentManager();
                    Fragment fragment = new Products();
                    Bundle args = new Bundle();
                    // This uses the same "product" key as section_Adapter, so Products handles
                    // both lists the same way.
                    args.putString("product", subItem.getId());
                    System.out.println("dddddddd" + subItem.getId());

                    fragment.setArguments(args);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            });
        }


    }

}
