/*
 * Shows the names from a list of MasjidResponse.Masajed in a RecyclerView and passes a tap back to
 * a Map2 fragment. Each bind writes the item's name into the holder's text view. The click
 * listener is set once per holder. On a tap it copies the item, its name, its id and its position
 * into public static fields, then calls fragment.donne(). These static fields are shared by every
 * instance of the adapter and keep the last selection after the adapter is gone.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.MasjidResponse;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.fragments.Map2;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

/**
 * The list is stored by reference, so later changes to it show up in the next getItemCount and
 * bind.
 */
public class search_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<MasjidResponse.Masajed> revies;
    Map2 fragment;
    ConnectionDetection connectionDetection;
    public static String selectedName, selectedId;
    public static MasjidResponse.Masajed selectedMasjid;
    /**
     * Until the first tap, pos is 0 and the three selection fields are null.
     */
    public static int pos=0;

    public search_adapter(Context context, ArrayList<MasjidResponse.Masajed> list, Map2 fragment) {
        this.revies = list;
        this.mContext = context;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_l, parent, false);
        return new MyViewHolder(viewLayout);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Typeface m_typeFace = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Tajawal-Medium.ttf");

        connectionDetection = new ConnectionDetection(mContext);

        MasjidResponse.Masajed masjid = revies.get(position);



        // If the name is null, the recycled holder keeps the text it showed before.
        if (masjid.getName() != null) {
            ((MyViewHolder) holder).text.setText(masjid.getName());
        }

    }

    @Override
    public int getItemCount() {
        // The size is read on every call, so the list must be non-null for the adapter's whole
        // life.
        return revies.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        TextView text;
        public MyViewHolder(View vie) {
                    super(vie);
            view = vie;

            text=view.findViewById(R.id.text);

            // The position is read when the tap happens, not when the holder is created, so the
            // listener stays correct after the holder is recycled.
            vie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedMasjid=revies.get(getLayoutPosition());
                    selectedName=revies.get(getLayoutPosition()).getName();
                    selectedId=revies.get(getLayoutPosition()).getId();
                    // The selected item is published through public static fields before
                    // fragment.donne() runs, so the fragment can read selectedName, selectedId,
                    // selectedMasjid and pos when it handles the tap.
                    pos=getLayoutPosition();
                    fragment.donne();
                }
            });
        }
    }
}
