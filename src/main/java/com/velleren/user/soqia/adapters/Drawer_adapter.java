/*
 * Supplies the side drawer's list rows from two parallel arrays, reusing a row view whenever the
 * list hands one back in getView. The font is chosen once in the constructor from the saved "lang"
 * preference and applied to every title.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velleren.user.soqia.R;

/**
 * Rows of the side drawer list: each row shows the icon and the title at the same position of
 * the two arrays, which the caller keeps in step.
 */
public class Drawer_adapter extends BaseAdapter {
    private final Context mContext;
    private final String[] titles;
    private final int[] icons;
    Typeface m_typeFace;

    public Drawer_adapter(Context mContext, String[] titles, int[] icons) {
        this.mContext = mContext;
        this.titles = titles;
        this.icons = icons;
        SharedPreferences preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String restoredText = preferences.getString("lang", "");
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
    }

    @Override
    public int getCount() {
        // Only titles sets the count, so icons must be at least as long, or getView throws
        // ArrayIndexOutOfBoundsException at the first missing icon.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if the arrays are changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When convertView is given, inflation is skipped; the icon, title and font are all set
        // again below, so nothing from the earlier row remains.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.drawer_item, parent, false);
        }
        ImageView icon = view.findViewById(R.id.icon);
        TextView title = view.findViewById(R.id.title);
        icon.setImageResource(icons[position]);
        title.setText(titles[position]);
        title.setTypeface(m_typeFace);
        return view;
    }
}
