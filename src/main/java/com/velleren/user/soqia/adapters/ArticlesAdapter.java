/*
 * Lists offer items as article cards with a name, description and image, and opens a detail
 * fragment when a card is tapped. Each holder's constructor reads the stored language and the
 * activity's fragment manager into adapter fields, which onBindViewHolder and the click handler
 * then use. Binding fades the card in, picks a font by language, fills the text and loads the
 * image with Glide.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.user.soqia.Pojos.OfferModel;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.fragments.ArticleDetails;

import java.util.ArrayList;

public class ArticlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<OfferModel> offers;
    /**
     * Recreated from the font asset on each bind, then used for both name and desc of that row.
     */
    Typeface m_typeFace ;
    String type;
    SharedPreferences preferences;
    String restoredText;
    FragmentManager fragmentManager;
    /**
     * mContext must be an AppCompatActivity, since the holder casts it to get the fragment
     * manager.
     */
    public ArticlesAdapter(Context mContext,ArrayList<OfferModel> offers) {
        this.offers = offers;
        this.mContext = mContext;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every bind, including the rebinding of a recycled card while scrolling, replays the
        // half-second fade from transparent to opaque.
        setFadeAnimation(holder.itemView);
        final OfferModel r=offers.get(position);
        // Only "en" rotates the back icon 180 degrees and uses Roboto. Any other stored value,
        // including an empty one, uses the Tajawal font.
        if (restoredText.equals("en")) { m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
            ((ArticlesAdapter.MyViewHolder) holder).back.setRotation(180);
        }
        else {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        // A null name or description empties the text a recycled view had.
        if (r.getName()!=null)        ((ArticlesAdapter.MyViewHolder) holder).name.setText(r.getName());
        else ((ArticlesAdapter.MyViewHolder) holder).name.setText("");
        if (r.getDesc()!=null)        ((ArticlesAdapter.MyViewHolder) holder).desc.setText(r.getDesc());
        else ((ArticlesAdapter.MyViewHolder) holder).desc.setText("");
        ((ArticlesAdapter.MyViewHolder) holder).name.setTypeface(m_typeFace);
        ((ArticlesAdapter.MyViewHolder) holder).desc.setTypeface(m_typeFace);
        // With no image URL, a recycled view drops its previous image.
        if (r.getImage()!=null&&!r.getImage().equals("")) {
            // centerInside scales the image down to fit without cropping.
            Glide.with(mContext).load(r.getImage()).apply(new RequestOptions().centerInside()).into(((ArticlesAdapter.MyViewHolder) holder).image);
           } else {
            Glide.with(mContext).clear(((ArticlesAdapter.MyViewHolder) holder).image);
        }

    }

    @Override
    public int getItemCount() {
        return offers.size();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_item, parent, false);
        return new ArticlesAdapter.MyViewHolder(view);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView name,desc;
        private final ImageView back;
        public View view;
        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            image = this.view.findViewById(R.id.image);
            name = this.view.findViewById(R.id.name);
            desc = this.view.findViewById(R.id.desc);
            back= this.view.findViewById(R.id.back);
            // Taken from the hosting activity so that clicks can swap fragments in R.id.container.
            fragmentManager=((AppCompatActivity) mContext).getSupportFragmentManager();

            preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
            restoredText = preferences.getString("lang", "");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the card's current place in the list, so the tapped
                    // offer is looked up at click time rather than fixed when the holder was
                    // created.
                    Fragment myFragment=ArticleDetails.newInstance(offers.get(getLayoutPosition()));
                    // The transaction is added to the back stack, so Back leaves the details.
                    fragmentManager.beginTransaction().replace(R.id.container,myFragment).addToBackStack("xyz").commit();
                }
            });
        }
    }

    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        // The duration is in milliseconds.
        anim.setDuration(500);
        view.startAnimation(anim);
    }
}
