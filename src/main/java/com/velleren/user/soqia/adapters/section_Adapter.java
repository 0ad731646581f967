/*
 * Shows cuntryModel categories as a name plus a center-cropped Glide image. A tap opens a new
 * Products fragment whose arguments hold the category id under the key "product". The constructor
 * casts the context to AppCompatActivity and reads the "lang" preference to pick the typeface.
 * That typeface is applied to the name on every bind. The click handler gets the activity's
 * support FragmentManager and swaps the fragment in R.id.container.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import com.velleren.user.soqia.fragments.Products;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

public class section_Adapter extends RecyclerView.Adapter<section_Adapter.ViewHolder> {

    private Context mContext;
    ArrayList<CheckBox> mCheckBoxes = new ArrayList<>();
    int selected_position = -1;
    ConnectionDetection connectionDetection;
    View view;
    public static String category_id = "0";
    private ArrayList<cuntryModel> category;
    FragmentManager fragmentManager;
    AppCompatActivity activity1;
    Typeface m_typeFace;

    SharedPreferences preferences;
    String restoredText;



    /**
     * The context must be an AppCompatActivity, because the cast below throws ClassCastException
     * for any other Context.
     */
    public section_Adapter(Context context, ArrayList<cuntryModel> category) {
        this.mContext = context;
        this.category = category;
        activity1 = (AppCompatActivity) context;
        preferences = activity1.getSharedPreferences("pref", Context.MODE_PRIVATE);

        // If the "lang" key has never been saved, "ar" is used and the else branch runs.
        restoredText = preferences.getString("lang", "ar");
        // Both branches load the same font file, so the chosen language does not change the face.
        if (restoredText.equals("en")) {

            m_typeFace = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Al-Jazeera-Arabic-Bold.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset( context.getAssets(),
                    "fonts/Al-Jazeera-Arabic-Bold.ttf");
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View viewLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_item, parent, false);
        return new ViewHolder(viewLayout);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null name leaves the text from whatever item the recycled holder showed before.
        if (category.get(position).getName() != null) {
            holder.name.setText(category.get(position).getName());
        }

        // The typeface is set on every bind, not only when the holder is created, so every
        // recycled holder gets it.
        holder.name.setTypeface(m_typeFace);
        if (category.get(position).getImage() != null) {
            // A null or empty image URL drops the previous image of a recycled holder.
            if(!category.get(position).getImage().equals("")) {
                Glide.with(mContext)
                        .load(category.get(position).getImage())
                        .apply(new RequestOptions().centerCrop())

                        .into(holder.image);

            } else Glide.with(mContext).clear(holder.image);
        } else Glide.with(mContext).clear(holder.image);

    }

    @Override
    public int getItemCount() {
        return category.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final ImageView image;

        public ViewHolder(View vie) {
            super(vie);
            view = vie;
            name = view.findViewById(R.id.name);
            image = view.findViewById(R.id.image);


            vie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() returns -1 (NO_POSITION) while the adapter is being
                    // updated: the tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The item is read at tap time, so it matches the row currently shown, not the
                    // one the holder was built for.
                    final cuntryModel subItem = category.get(getAdapterPosition());

                    System.out.println(subItem.getId() + subItem.getId());
                    activity1 = (AppCompatActivity) mContext;
                    fragmentManager = activity1.getSupportFragmentManager();
                    Fragment fragment = new Products();
                    Bundle args = new Bundle();
                    // Products reads the category id from the "product" argument.
                    args.putString("product", subItem.getId());
                    System.out.println("dddddddd" + subItem.getId());

                    fragment.setArguments(args);
                    // Adding the transaction to the back stack means Back returns to this list
                    // instead of leaving the screen.
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            });
        }


    }

}
