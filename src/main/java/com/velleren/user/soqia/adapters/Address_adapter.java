/*
 * Shows a list of saved addresses as RecyclerView rows, each with a single-choice check box, an
 * edit button and a delete button. onCreateViewHolder inflates a row, and the holder's constructor
 * also loads the stored language, which onBindViewHolder then uses to build a labelled address
 * string. The check list runs parallel to the address list, with 1 marking the chosen row. A tap
 * on a check box updates that list and redraws all rows, and binding the chosen row stores it in
 * the static address1. Edit opens an address form fragment filled with the row's fields, and
 * delete asks for confirmation, drops the row locally and then asks the server to delete it.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Address;
import com.velleren.user.soqia.Pojos.Address_Response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.fragments.Get_Address;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Address_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Address rows in display order. Delete removes entries from this same list object, so the
     * list the caller passed in shrinks too.
     */
    private ArrayList<Address> Addresss;
    /**
     * Receives onItemCheck with the address id and row position when a row's check box is tapped.
     */
    public Address_adapter.ListAllListeners listAllListeners;
    /**
     * Set during binding to the address whose check entry is 1, so it holds the last selected row
     * that was bound. Being static, it is shared by every instance of the adapter.
     */
    static public Address address1;
    View view;
    /**
     * Holds one entry per address, at the same indexes as Addresss; 1 marks the selected row and
     * any other value means unselected. It must be at least as long as the address list, since
     * binding reads check.get(position).
     */
    private ArrayList<Integer> check;
    AppCompatActivity activity;
    public interface ListAllListeners {
        void onItemCheck(String id, int pos);
        void onItemUncheck(String id, int pos);
    }
    SharedPreferences preferences;
    String restoredText;
    String region;
    ProgressBar progressBar;
    ConnectionDetection connectionDetection;
    PopupWindow popupWindow;
    String flag;
    /**
     * mContext must be an AppCompatActivity, because it is cast here for fragment transactions and
     * resources. flag is passed unchanged to the edit fragment, and progressBar is shown when edit
     * is tapped.
     */
    public Address_adapter(Context mContext, ArrayList<Address> Addresss, ArrayList<Integer> check,String flag,ProgressBar progressBar, Address_adapter.ListAllListeners listAllListeners) {
        this.Addresss = Addresss;
        this.listAllListeners = listAllListeners;
        this.mContext = mContext;
        this.check=check;
        activity=(AppCompatActivity)mContext;
        this.flag=flag;
        this.progressBar=progressBar;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A new detector is made on each bind, and the delete handler uses whichever one was made
        // last.
        connectionDetection=new ConnectionDetection(mContext);
        final  Address address = Addresss.get(position);
        // region is rebuilt from empty on every bind, and each non-empty field appends a label and
        // its value. For an English setting with region "North" and road "12" only, the text is "
        // region :North, Road :12".
        region="";
        // restoredText is filled in the holder constructor, which runs in onCreateViewHolder
        // before any bind, so it is already set here.
        if (restoredText.equals("en")){if (address.getRegion_name()!=null&&!address.getRegion_name().equals("")){region=" region :"+address.getRegion_name();}}
        else {if (address.getRegion_name()!=null&&!address.getRegion_name().equals("")){region=" المنطقة :"+address.getRegion_name();}}


        if (restoredText.equals("en")){if (address.getRoad()!=null&&!address.getRoad().equals("")){region=region+", Road :"+address.getRoad();}}
        else {if (address.getRoad()!=null&&!address.getRoad().equals("")){region=region+", الطريق :"+address.getRoad();}}


        if (restoredText.equals("en")){if (address.getBlock()!=null&&!address.getBlock().equals("")){region=region+", Block :"+address.getBlock();}}
        else {if (address.getBlock()!=null&&!address.getBlock().equals("")){region=region+", المجمع :"+address.getBlock();}}



        if (restoredText.equals("en")){if (address.getBuilding()!=null&&!address.getBuilding().equals("")){region=region+",Building :"+address.getBuilding();}}
        else {if (address.getBuilding()!=null&&!address.getBuilding().equals("")){region=region+", المنزل :"+address.getBuilding();}}



        // These two checks test for "ar" instead of "en". For a stored language that is neither,
        // the earlier labels are Arabic and the apartment and note labels are English.
        if (restoredText.equals("ar")){if (address.getFlat_number()!=null&&!address.getFlat_number().equals("")){region=region+", الشقة :"+address.getFlat_number();}}
        else {if (address.getFlat_number()!=null&&!address.getFlat_number().equals("")){region=region+", apartment :"+address.getFlat_number();}}




        // The note starts on a new line of the text view.
        if (restoredText.equals("ar")){if (address.getNote()!=null&&!address.getNote().equals("")){region=region+",\n ارشادات التوصيل :"+address.getNote();}}
        else {if (address.getNote()!=null&&!address.getNote().equals("")){region=region+",\n note :"+address.getNote();}}
        ((MyViewHolder) holder).address.setText(region);
        ((MyViewHolder) holder).cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, then the check list is reset so that only the tapped
                // position holds 1.
                listAllListeners.onItemCheck( address.getClient_address_id(),position);
                for (int i=0;i<check.size();i++){
                    check.set(i,0);
                }
                check.set(position,1);
                // Redraws every row so the previously checked row switches to the inactive image.
                notifyDataSetChanged();

            }
        });
        // The image is set on every bind because holders are recycled and may still show another
        // row's state.
        if (check.get(position)==1){
            ((MyViewHolder) holder).cb.setImageResource(R.drawable.checkbox_active);
            address1=address;
        }
        else{
            ((MyViewHolder) holder).cb.setImageResource(R.drawable.ch_diactive);

        }
        ((MyViewHolder) holder).edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing in this adapter hides the progress bar again.
                progressBar.setVisibility(View.VISIBLE);
                // Each address field is passed to the form under its own key, along with flag.
                Fragment myFragment=new Get_Address();
                Bundle args = new Bundle();
                args.putString("lat",address.getLat());
                args.putString("long",address.getLang());
                System.out.println(address.getLat()+address.getLang()+"eF");
                args.putString("id",address.getClient_address_id());
                args.putString("street",address.getRoad());
                args.putString("region",address.getRegion_name());
                args.putString("region_id",address.getRegion_id());
                args.putString("block",address.getBlock());
                args.putString("flat",address.getFlat_number());
                args.putString("building",address.getBuilding());
                args.putString("note",address.getNote());
                args.putString("flag",flag);
                myFragment.setArguments(args);
                // Replaces whatever is in R.id.container and adds the transaction to the back
                // stack, so Back restores the previous content.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, myFragment).addToBackStack("xyz").commit();
            }
        });
        ((MyViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflaterAndroid = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View mView = layoutInflaterAndroid.inflate(R.layout.dialogue_message, null);
                popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                Button no = mView.findViewById(R.id.no);
                Button yes = mView.findViewById(R.id.yes);
                TextView text = mView.findViewById(R.id.text);
                RelativeLayout out = mView.findViewById(R.id.out);

                // Tapping the outer layout of the full-screen popup closes the dialog without
                // deleting.
                out.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        popupWindow.dismiss();
                    }
                });
                no.setText(activity.getResources().getString(R.string.cancel));
                yes.setText(activity.getResources().getString(R.string.yes));
                text.setText(activity.getResources().getString(R.string.delete_adress));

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
                        // The row is removed from the local list before the server call, and it
                        // stays removed even when offline or when the request fails.
                        Addresss.remove(position);
                        // check is shortened at the same index so the two lists keep matching
                        // indexes.
                        check.remove(position);
                        notifyDataSetChanged();
                        if (connectionDetection.isConnected()) {
                        Api_Service api_service = Config.getClient().create(Api_Service.class);
                        // Uses the logged-in user's client id from SharedPrefManager and the
                        // address id of the row, which was captured before it was removed from the
                        // list.
                        Call<Address_Response> call = api_service.deleteAddress(SharedPrefManager.getInstance(mContext).getUser().getClient_id(), address.getClient_address_id());

                        call.enqueue(new Callback<Address_Response>() {
                            @Override
                            public void onResponse(Call<Address_Response> call, Response<Address_Response> response) {
                                Address_Response results = response.body();
                                // Retrofit gives no parsed body for unsuccessful HTTP codes, so
                                // those responses show no message at all.
                                if (results != null) {
                                    Toast.makeText(mContext, activity.getResources().getString(R.string.delete_adress_yes), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<Address_Response> call, Throwable t) {
                                // A network or parsing failure only shows a toast, and the row is
                                // not put back.
                                Toast.makeText(mContext, activity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        });
                        }
                        else{
                            // When offline, the row is already gone locally but no request is
                            // made.
                            Toast.makeText(mContext, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The popup is centered in the window of the tapped delete icon.
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return Addresss.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for its layout params but not attached, because
        // RecyclerView attaches it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.address_recycler_item, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView address;
        private final ImageView edit;
        private final ImageView delete;
        private final ImageView cb;
        public MyViewHolder(View view) {
            super(view);
            // Also stores the row in the adapter's view field, which each new holder overwrites.
            Address_adapter.this.view = view;
            address = Address_adapter.this.view.findViewById(R.id.address);
            edit = Address_adapter.this.view.findViewById(R.id.edit);
            delete = Address_adapter.this.view.findViewById(R.id.delete);
            cb = Address_adapter.this.view.findViewById(R.id.cb);
            // The language is read from the "lang" key of the "pref" file and is empty when unset.
            // Each holder re-reads it into the shared restoredText.
            preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
            restoredText = preferences.getString("lang", "");
        }
    }

}
