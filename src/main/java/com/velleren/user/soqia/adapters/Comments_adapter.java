package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Activation_Check;
import com.velleren.user.soqia.Pojos.Comments_Response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Comments of a product in Product_Details: each comment's writer, text and rating. The logged-in
 * writer of a comment can delete it (delete_comment, after a confirmation). The View handed in is
 * the screen that holds the list; its "no_comments" label is shown when the list is empty and
 * hidden otherwise (a View without that label, such as the rate button Product_Details passes
 * after adding a comment, is left alone).
 */
public class Comments_adapter extends RecyclerView.Adapter<Comments_adapter.MyViewHolder> {
    private final Context mContext;
    private final ArrayList<Comments_Response.Comments_Model> comments;
    View screen;
    Typeface m_typeFace;
    SharedPreferences preferences;
    String restoredText;
    PopupWindow popupWindow;
    ConnectionDetection connectionDetection;

    public Comments_adapter(Context mContext, ArrayList<Comments_Response.Comments_Model> comments, View screen) {
        this.mContext = mContext;
        this.comments = comments;
        this.screen = screen;
        connectionDetection = new ConnectionDetection(mContext);
        preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        show_no_comments();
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
        holder.name.setText(comment.getClient_name());
        holder.comment.setText(comment.getComment());
        holder.name.setTypeface(m_typeFace);
        holder.comment.setTypeface(m_typeFace);
        float rate = 0;
        if (comment.getRate() != null && !comment.getRate().equals("")) {
            rate = Float.parseFloat(comment.getRate());
        }
        holder.rate.setRating(rate);
        // Only the comment's own writer gets the delete icon.
        if (SharedPrefManager.getInstance(mContext).isLoggedIn()
                && SharedPrefManager.getInstance(mContext).getUser().getClient_id() != null
                && SharedPrefManager.getInstance(mContext).getUser().getClient_id().equals(comment.getClient_id())) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Shows the screen's "no comments" label when the list is empty, hides it otherwise.
     */
    private void show_no_comments() {
        TextView no_comments = screen.findViewById(R.id.no_comments);
        if (no_comments != null) {
            no_comments.setVisibility(comments.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Asks for a confirmation, then deletes the comment on the server and removes its row.
     */
    private void confirm_delete(final View row, final Comments_Response.Comments_Model comment) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflater.inflate(R.layout.dialogue_message, null);
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        Button no = mView.findViewById(R.id.no);
        Button yes = mView.findViewById(R.id.yes);
        TextView text = mView.findViewById(R.id.text);
        RelativeLayout out = mView.findViewById(R.id.out);
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        no.setText(mContext.getResources().getString(R.string.cancel));
        yes.setText(mContext.getResources().getString(R.string.yes));
        text.setText(mContext.getResources().getString(R.string.content_delete_comment));
        no.setTypeface(m_typeFace);
        yes.setTypeface(m_typeFace);
        text.setTypeface(m_typeFace);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                delete_comment(comment);
            }
        });
        popupWindow.showAtLocation(row, Gravity.CENTER, 0, 0);
    }

    private void delete_comment(final Comments_Response.Comments_Model comment) {
        if (connectionDetection.isConnected()) {
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            api_service.delete_comment(comment.getComment_id()).enqueue(new Callback<Activation_Check>() {
                @Override
                public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {
                    Activation_Check res = response.body();
                    if (res != null) {
                        if (res.getSuccess() == 1) {
                            int position = comments.indexOf(comment);
                            if (position >= 0) {
                                comments.remove(position);
                                notifyItemRemoved(position);
                            }
                            show_no_comments();
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.content_comment_deleted), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, res.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Activation_Check> call, Throwable t) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView comment;
        private final RatingBar rate;
        private final ImageView delete;

        public MyViewHolder(final View view) {
            super(view);
            name = view.findViewById(R.id.name);
            comment = view.findViewById(R.id.comment_text);
            rate = view.findViewById(R.id.rate);
            delete = view.findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        confirm_delete(view, comments.get(position));
                    }
                }
            });
        }
    }
}
