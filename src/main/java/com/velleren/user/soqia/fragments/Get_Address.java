/*
 * Collects the area, block, road, building, flat and note of an address and sends them to the
 * server as a new or an edited address. onCreateView copies the arguments into fields and inputs,
 * makes the area and block labels open and close their lists, and loads the areas, plus the blocks
 * when an area id is already known. The list adapters call back get_regiov and get_block, which
 * write region, region_id and block. save() then reads those fields and the inputs. The id field
 * is set only from the arguments, and it decides whether save() adds or edits and how many
 * back-stack entries are popped after success.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Address;
import com.velleren.user.soqia.Pojos.Address_Response;
import com.velleren.user.soqia.Pojos.Region_Model;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.adapters.Region_Adapter;
import com.velleren.user.soqia.adapters.block_adapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Address form. Opened from Map for a new address (arguments lat, long and My_Address's keys) or
 * from Address_adapter to edit one (lat, long, id, street, region, region_id, block, flat,
 * building, note, flag). Area and block are picked from lists (Region_Adapter, block_adapter);
 * area, block, road and building are required. A saved address goes back to My_Address, whose
 * list is then loaded again.
 */
public class Get_Address extends Fragment {
    AppCompatActivity activity1;
    Context context;
    View view;
    Toolbar mToolbar;
    TextView title, region_txt, block_txt;
    ImageView back, comment;
    Typeface m_typeFace;
    SharedPreferences preferences;
    /**
     * Language code from the "lang" preference, "ar" when unset. It chooses the font and is sent
     * with every request made here.
     */
    String restoredText;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    RecyclerView regions_list, blocks_list;
    EditText road_et, building_et, flat_et, note_et;
    /** id is null for a new address. */
    String lat, lng, id, region, region_id, block;

    public Get_Address() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_get_address, container, false);
        // init must run first because it sets context, restoredText and the views that every later
        // line uses.
        init();
        // Any value other than "en", including the "ar" default, gets the Tajawal font.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        // The toolbar belongs to the activity and is shared by all screens, so this screen sets
        // its title and its back and comment icons again.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.address_details));
        title.setTypeface(m_typeFace);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("none");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);

        // Without arguments every string field stays null. The labels then show empty text, and
        // saving is refused until an area and a block are picked.
        if (getArguments() != null) {
            lat = getArguments().getString("lat");
            lng = getArguments().getString("long");
            id = getArguments().getString("id");
            region = getArguments().getString("region");
            region_id = getArguments().getString("region_id");
            block = getArguments().getString("block");
            // A missing key gives null, which setText shows as empty text.
            road_et.setText(getArguments().getString("street"));
            building_et.setText(getArguments().getString("building"));
            flat_et.setText(getArguments().getString("flat"));
            note_et.setText(getArguments().getString("note"));
        }
        region_txt.setText(region);
        block_txt.setText(block);
        // EditText extends TextView, so one array covers both the labels and the inputs.
        TextView[] texts = {region_txt, block_txt, road_et, building_et, flat_et, note_et};
        for (TextView t : texts) {
            t.setTypeface(m_typeFace);
        }

        region_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the label hides the list again.
                regions_list.setVisibility(regions_list.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        block_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blocks_list.setVisibility(blocks_list.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        Button save = view.findViewById(R.id.save);
        save.setTypeface(m_typeFace);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flat and note are optional. The check uses region_id rather than the area name,
                // so a name passed in without an id still counts as missing. For example, a road
                // of "   " trims to "" and blocks the save.
                if (empty(region_id) || empty(block) || empty(road_et.getText().toString())
                        || empty(building_et.getText().toString())) {
                    Toast.makeText(context, context.getResources().getString(R.string.address_fill), Toast.LENGTH_SHORT).show();
                } else if (connectionDetection.isConnected()) {
                    save();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Blocks are loaded here only when the arguments already named an area. Otherwise they are
        // loaded after a pick in get_regiov. When offline, neither list is loaded.
        if (connectionDetection.isConnected()) {
            getRegions();
            if (!empty(region_id)) {
                getBlocks();
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "ar");
        region_txt = view.findViewById(R.id.region_txt);
        block_txt = view.findViewById(R.id.block_txt);
        regions_list = view.findViewById(R.id.regions_list);
        blocks_list = view.findViewById(R.id.blocks_list);
        regions_list.setLayoutManager(new LinearLayoutManager(context));
        blocks_list.setLayoutManager(new LinearLayoutManager(context));
        road_et = view.findViewById(R.id.road_et);
        building_et = view.findViewById(R.id.building_et);
        flat_et = view.findViewById(R.id.flat_et);
        note_et = view.findViewById(R.id.note_et);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Returns true for null or for whitespace only: " " gives true, "0" gives false.
     */
    private static boolean empty(String s) {
        return s == null || s.trim().equals("");
    }

    /** Called by a Region_Adapter row: the area is set, its block cleared and its blocks listed. */
    public void get_regiov(Region_Model.Region_class r) {
        region = r.getRegion_name();
        region_id = r.getRegion_id();
        region_txt.setText(region);
        regions_list.setVisibility(View.GONE);
        // The old block may not belong to the new area, so it is cleared. The required check then
        // fails until a block from the new list is tapped.
        block = null;
        block_txt.setText("");
        // The block list is shown at once and fills in when getBlocks gets its answer.
        blocks_list.setVisibility(View.VISIBLE);
        getBlocks();
    }

    /** Called by a block_adapter row. */
    public void get_block(Region_Model.Region_class r) {
        block = r.getBlock();
        block_txt.setText(block);
        blocks_list.setVisibility(View.GONE);
    }

    private void getRegions() {
        progressBar.setVisibility(View.VISIBLE);
        Api_Service api = Config.getClient().create(Api_Service.class);
        api.get_all_regions(restoredText).enqueue(new Callback<Region_Model>() {
            @Override
            public void onResponse(Call<Region_Model> call, Response<Region_Model> response) {
                progressBar.setVisibility(View.INVISIBLE);
                Region_Model res = response.body();
                // A null body, for example from an HTTP error, or a success value other than 1
                // leaves the list as it was. The progress bar is hidden in every case.
                if (res != null && res.getSuccess() == 1) {
                    regions_list.setAdapter(new Region_Adapter(context, res.getProduct(), Get_Address.this));
                }
            }

            @Override
            public void onFailure(Call<Region_Model> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getBlocks() {
        progressBar.setVisibility(View.VISIBLE);
        Api_Service api = Config.getClient().create(Api_Service.class);
        // Sends the region_id current at call time. Two quick area picks send two requests, and
        // whichever answer arrives last sets the block adapter.
        api.get_block_by_region(restoredText, region_id).enqueue(new Callback<Region_Model>() {
            @Override
            public void onResponse(Call<Region_Model> call, Response<Region_Model> response) {
                progressBar.setVisibility(View.INVISIBLE);
                Region_Model res = response.body();
                if (res != null && res.getSuccess() == 1) {
                    blocks_list.setAdapter(new block_adapter(context, res.getProduct(), Get_Address.this));
                }
            }

            @Override
            public void onFailure(Call<Region_Model> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** addAddress for a new address, editAddress (with its id) for an edited one. */
    private void save() {
        progressBar.setVisibility(View.VISIBLE);
        Address address = new Address();
        // The client id comes from the user stored by SharedPrefManager.
        address.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());
        address.setRegion_id(region_id);
        address.setRegion_name(region);
        address.setBlock(block);
        // Road, building, flat and note are trimmed before sending. Area and block are sent
        // exactly as picked from the lists.
        address.setRoad(road_et.getText().toString().trim());
        address.setBuilding(building_et.getText().toString().trim());
        address.setFlat_number(flat_et.getText().toString().trim());
        address.setNote(note_et.getText().toString().trim());
        // Coordinates come unchanged from the arguments, so an address started from Map can carry
        // "" for both.
        address.setLat(lat);
        address.setLang(lng);
        Api_Service api = Config.getClient().create(Api_Service.class);
        Call<Address_Response> call;
        if (id == null) {
            call = api.addAddress(address);
        } else {
            // The edit request carries the address id so that the server knows which stored
            // address to replace.
            address.setClient_address_id(id);
            call = api.editAddress(address);
        }
        call.enqueue(new Callback<Address_Response>() {
            @Override
            public void onResponse(Call<Address_Response> call, Response<Address_Response> response) {
                progressBar.setVisibility(View.INVISIBLE);
                Address_Response res = response.body();
                // Only a success value of 1 counts as saved.
                if (res != null && res.getSuccess() == 1) {
                    Toast.makeText(context, context.getResources().getString(R.string.address_saved), Toast.LENGTH_SHORT).show();
                    // Back to My_Address with its own arguments; a new address also leaves Map.
                    FragmentManager fm = activity1.getSupportFragmentManager();
                    fm.popBackStack();
                    if (id == null) {
                        fm.popBackStack();
                    }
                } else {
                    // On a refused save the form keeps its values, so the user can correct them
                    // and press save again.
                    Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Address_Response> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
