/*
 * Feeds a ViewPager with one page per Product, and each page shows that product's image loaded by
 * Glide. The pager calls instantiateItem to build and attach a page. The returned view itself is
 * the page key: isViewFromObject matches keys to views by identity, and destroyItem detaches them.
 * Tapping an image opens the product's link in whatever app handles it.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.velleren.user.soqia.Pojos.Product;
import com.velleren.user.soqia.R;

import java.util.ArrayList;

public class ProductImageSliderAdapter extends PagerAdapter{
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<Product> images;
    private static final String FILE = "sabaya.MY_FILE";
    String lang;
    Typeface typeface;

    /**
     * Also reads the stored "lang" preference from the private preferences file, and falls back to
     * "ar" when none is saved.
     */
    public ProductImageSliderAdapter(ArrayList<Product> images, Context context) {
        this.images = images;
        this.context = context;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        lang = shared.getString("lang", "ar");


    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.product_image_detail, container, false);

        ImageView imageView = view.findViewById(R.id.img);

        Product item = images.get(position);
        // Together the two checks skip Glide for a null or zero-length URL, so an image of ""
        // leaves the page blank.
        if (item.getImage()!=null){
            if(item.getImage().length()>0){
                // The application context ties the load to the app's lifetime rather than to this
                // page's view.
                Glide.with(context.getApplicationContext() )
                        .load(item.getImage())
                        .into(imageView);
            }
        }
        container.addView(view);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getLink() != null) {
                    Uri webpage = Uri.parse(item.getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    // Starting only when some activity resolves the intent avoids the
                    // ActivityNotFoundException that startActivity throws when no app can handle
                    // the URI.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
