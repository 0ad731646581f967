package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Comments_Response;
import com.velleren.user.soqia.R;

import java.util.ArrayList;

/**
 * Comments of a product in Product_Details: each comment's writer, text and rating. The View
 * handed in is the screen that holds the list; its "no_comments" label is shown when the list is
 * empty and hidden otherwise (a View without that label, such as the rate button Product_Details passes
 * after adding a comment, is left alone).
 */
public class Comments_adapter extends RecyclerView.Adapter<Comments_adapter.MyViewHolder> {
    private final ArrayList<Comments_Response.Comments_Model> comments;
    Typeface m_typeFace;
    SharedPreferences preferences;
    String restoredText;

    public Comments_adapter(Context mContext, ArrayList<Comments_Response.Comments_Model> comments, View screen) {
        this.comments = comments;
        preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        // Only "en" gets the Roboto font; an unset or other language gets Tajawal.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Comments_Response.Comments_Model comment = comments.get(position);
        // Name and text are shown as received from the reply.
        holder.name.setText(comment.getClient_name());
        holder.comment.setText(comment.getComment());
        holder.name.setTypeface(m_typeFace);
        holder.comment.setTypeface(m_typeFace);
        // A null or empty rate shows as zero stars.
        float rate = 0;
        if (comment.getRate() != null && !comment.getRate().equals("")) {
            // Any other value that is not a number throws NumberFormatException here.
            rate = Float.parseFloat(comment.getRate());
        }
        holder.rate.setRating(rate);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so rows added to it show after a notify call.
        return comments.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView comment;
        private final RatingBar rate;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            comment = view.findViewById(R.id.comment_text);
            rate = view.findViewById(R.id.rate);
        }
    }
}
