/*
 * Feeds product images into an image slider, one page per list entry. Image URLs that do not
 * contain "https" are loaded with "http" replaced by "https". Entries with no image show the app
 * logo. Only entries of type "1" open their link in an external viewer when tapped. The link is
 * taken from the item stored as the view's tag.
 */
package com.velleren.user.soqia.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velleren.user.soqia.Pojos.Product;
import com.velleren.user.soqia.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class MainSliderAdapter extends SliderViewAdapter<MainSliderAdapter.MyViewHolder> {
    private Context context;
    private List<Product> ads;
    /**
     * Set by each bind, so it only reflects the latest bound page; click handling reads the item
     * from the view tag instead.
     */
    Product itemAd;

    public MainSliderAdapter(Context context, List<Product> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so layout params come from the slider rather than this
        // layout's root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_image_detail, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        if (ads != null && ads.size() > 0) {
            itemAd = ads.get(position);

            if (itemAd.getImage() != null && itemAd.getImage().length() > 0) {
                if (!itemAd.getImage().contains("https")) {
                    Glide.with(context.getApplicationContext())
                            .load(itemAd.getImage().replace("http", "https"))
                            .into(viewHolder.sliderImgView);
                } else {
                    Glide.with(context.getApplicationContext())
                            .load(itemAd.getImage())
                            .into(viewHolder.sliderImgView);
                }

            } else {
                // Null or empty image paths fall back to the bundled logo.
                Glide.with(context.getApplicationContext())
                        .load(R.drawable.logo)
                        .into(viewHolder.sliderImgView);
            }


        }

        // The tag is read when the click happens, so a recycled holder opens the link of the item
        // it currently shows.
        viewHolder.linkLayout.setTag(itemAd);

        // Only type "1" sets a click listener; other types clear the one a recycled holder had.
        if (itemAd.getType().equals("1")) {
            viewHolder.linkLayout.setOnClickListener(view -> {
                Product itemAd1 = (Product) viewHolder.linkLayout.getTag();

                Uri uri = Uri.parse(itemAd1.getLink());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // With no app able to open the link, a toast is shown instead of letting the
                    // exception escape.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            viewHolder.linkLayout.setOnClickListener(null);
        }


    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return ads != null ? ads.size() : 0;
    }

    public class MyViewHolder extends SliderViewAdapter.ViewHolder {
        RelativeLayout linkLayout;
        // this is the image view in which we will set the slider image
        ImageView sliderImgView;

        public MyViewHolder(final View view) {
            super(view);
            sliderImgView = view.findViewById(R.id.img);
            linkLayout = view.findViewById(R.id.ii);
        }
    }

}
