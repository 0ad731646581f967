/*
 * Finds a mosque by name and passes it, together with the donation order's values, to the
 * recipient screen. The search button calls search, which replaces the list's adapter with the
 * server's results. Row taps go through donne, which reads static fields of search_adapter, so the
 * picked mosque is shared state between the adapter class and this screen. Continue refuses to
 * move on until donne has stored a mosque. It then builds a fresh Bundle from the stored order
 * values and that mosque.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.MasjidResponse;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.adapters.search_adapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mosque of a donation order (from SelectDonateFragment: order, type, company_id). Mosques are
 * searched by name (getMosques) and listed with search_adapter, whose row tap calls donne().
 * Continue opens Recipient_dataFragment with order, type, company_id and the mosque's id, lat,
 * loong and mname.
 */
public class Map2 extends Fragment {
    AppCompatActivity activity1;
    Context context;
    View view;
    Toolbar mToolbar;
    TextView title, mosque_txt, message;
    ImageView back, comment;
    Typeface m_typeFace;
    SharedPreferences preferences;
    String restoredText;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    EditText search_et;
    /**
     * These come from the "order", "company_id" and "type" arguments and are passed on unchanged.
     */
    String cart_id, company_id, type;
    /** The mosque picked on this screen; null until a row is tapped. */
    MasjidResponse.Masajed mosque;

    public Map2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_map2, container, false);
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "ar");
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.address_mosque_title));
        title.setTypeface(m_typeFace);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("none");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);

        // Without arguments all three stay null and are forwarded as nulls.
        if (getArguments() != null) {
            cart_id = getArguments().getString("order");
            company_id = getArguments().getString("company_id");
            type = getArguments().getString("type");
        }
        mosque_txt = view.findViewById(R.id.mosque_txt);
        message = view.findViewById(R.id.message);
        search_et = view.findViewById(R.id.search_et);
        recyclerView = view.findViewById(R.id.mosques_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        mosque_txt.setTypeface(m_typeFace);
        search_et.setTypeface(m_typeFace);

        view.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionDetection.isConnected()) {
                    // The query is trimmed, but an empty query is still sent.
                    search(search_et.getText().toString().trim());
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button continu = view.findViewById(R.id.continu);
        continu.setTypeface(m_typeFace);
        continu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a tapped row there is nothing to pass on, so the screen stays here.
                if (mosque == null) {
                    Toast.makeText(context, context.getResources().getString(R.string.address_choose_mosque), Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("order", cart_id);
                bundle.putString("type", type);
                bundle.putString("company_id", company_id);
                // The keys written here are the ones the next screen receives. The longitude key
                // is "loong", not "long" as in Map.
                bundle.putString("id", mosque.getId());
                bundle.putString("lat", mosque.getLatitude());
                bundle.putString("loong", mosque.getLongitude());
                bundle.putString("mname", mosque.getName());
                Fragment fragment = new Recipient_dataFragment();
                fragment.setArguments(bundle);
                // Because of addToBackStack, going back returns to this search screen.
                activity1.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });
        return view;
    }

    private void search(String name) {
        progressBar.setVisibility(View.VISIBLE);
        Api_Service api = Config.getClient().create(Api_Service.class);
        api.getMosques(restoredText, name).enqueue(new Callback<MasjidResponse>() {
            @Override
            public void onResponse(Call<MasjidResponse> call, Response<MasjidResponse> response) {
                progressBar.setVisibility(View.INVISIBLE);
                MasjidResponse res = response.body();
                // Starting from an empty list means a failed or empty answer clears the previous
                // results and shows the message.
                ArrayList<MasjidResponse.Masajed> list = new ArrayList<>();
                if (res != null && res.getSuccess() == 1 && res.getMsajed() != null) {
                    list = res.getMsajed();
                }
                // INVISIBLE hides the message but keeps its space, so the layout does not shift
                // between searches.
                message.setVisibility(list.size() > 0 ? View.INVISIBLE : View.VISIBLE);
                // A new adapter is built for each search. Passing this lets its rows call donne.
                recyclerView.setAdapter(new search_adapter(context, list, Map2.this));
            }

            @Override
            public void onFailure(Call<MasjidResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called by a search_adapter row after it has set search_adapter.selectedName, selectedId,
     * selectedMasjid and pos.
     */
    public void donne() {
        // selectedMasjid is static on search_adapter, so it holds the pick from the last tapped
        // row of any adapter instance. That is why it must be read only after a row has set it.
        mosque = search_adapter.selectedMasjid;
        // The label shows the adapter's selectedName rather than the stored mosque's own name.
        mosque_txt.setText(context.getResources().getString(R.string.mosquename) + " : " + search_adapter.selectedName);
    }
}
