/*
 * Shows a grid or list of products inside the host activity's shared toolbar and bottom bar,
 * picking one of three server requests when the view is built. A non-empty "product" argument
 * triggers a category lookup and hides the filter, sort and category controls. Otherwise a static
 * flag set by filterFragment chooses a filtered request that also reads static sort and category
 * values, and if it is not set the home product list is loaded. Each request shows the spinner
 * while in flight and, on a non-empty answer, builds a fresh adapter and layout manager for the
 * same RecyclerView. The filter and sort buttons swap in their own fragments on the back stack.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Company_response;
import com.velleren.user.soqia.Pojos.filter_Response;
import com.velleren.user.soqia.Pojos.homeResponce;
import com.velleren.user.soqia.Pojos.product_model;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.adapters.fielter_adapter;
import com.velleren.user.soqia.adapters.home2_adapter;
import com.velleren.user.soqia.adapters.home3_adapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Products extends Fragment {
    View view;
    RecyclerView recycler;
    Context context;
    AppCompatActivity activity;
    Toolbar mToolbar;
    Typeface m_typeFace;
    TextView title;
    FragmentManager fragmentManager;
    ImageView back,comment;
    TextView message;
    ConnectionDetection connectionDetection;
    String type;
    ProgressBar progressBar;
    /**
     * Language code read from the "pref" store under "lang"; it picks the font and is sent with
     * every request.
     */
    String restoredText;
    SharedPreferences preferences;
    LinearLayout homeSection,filterBtn,sortBtn;
    View categoryBar;

    String keyword = "Bundle";
    /**
     * Category id from the "product" argument; null or empty means the filter or home path is used
     * instead.
     */
    String catid;

    public Products() {
    }

    /**
     * Builds an empty Bundle and stores neither parameter, so a fragment made here has no catid
     * and takes the filter or home path.
     */
    public static Products newInstance(Company_response.Company_Model company_model,String lang) {
        Products fragment = new Products();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getString yields null when the key is absent, which the catid check in onCreateView
        // treats like an empty id.
        if (getArguments() != null) {
            catid = getArguments().getString("product");
            System.out.println("catid"+catid);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_products, container, false);
        // Must run before anything below, because it sets context, activity, restoredText and
        // every view field used here.
        init();
        // restoredText defaults to "" when no language was saved, so any value other than "en",
        // unset included, gets the Tajawal font.
        if (restoredText.equals("en")) {

            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        } else {

            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }

        // The toolbar and bar belong to the activity and are shared by its fragments, so each
        // visit resets the title, hides the comment icon and shows the back arrow.
        mToolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity.getResources().getString(R.string.product));
        title.setTypeface(m_typeFace);
        comment=mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);

        RelativeLayout bar = activity.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);

        ((MainActivity) activity).select_icon("home");

        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        // Three-way choice: a category id wins over the filter flag, and the home list is the
        // fallback when neither is set.
        if(catid != null && !catid.equals("")){
            getCatById();
            System.out.println("getCatById");
            filterBtn.setVisibility(View.GONE);
            sortBtn.setVisibility(View.GONE);
            categoryBar.setVisibility(View.GONE);
        }
        else {
            // filter() sets this flag back to "0" before its request runs, so on a later visit the
            // fragment falls through to getHome unless the flag is set again.
            if (filterFragment.FILTER_Flag.equals("1")) {
                filter();
            } else {
                // Only the home path hides this section; the category path hides the filter, sort
                // and category bar instead.
                homeSection.setVisibility(View.GONE);
                getHome();

            }
        }

        // replace plus addToBackStack means Back returns here and onCreateView runs again,
        // choosing the request anew from the current flag values.
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new filterFragment();
                fragment.setArguments(new Bundle());
                fragmentManager.beginTransaction()
                        .replace(R.id.container, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
        sortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new SortFragment();
                fragment.setArguments(new Bundle());
                fragmentManager.beginTransaction()
                        .replace(R.id.container, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        return view;
    }


    private void init() {
        activity = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        message = view.findViewById(R.id.message);
        recycler = view.findViewById(R.id.recycler);
        homeSection = view.findViewById(R.id.iii);
        filterBtn = view.findViewById(R.id.filterBtn);
        sortBtn = view.findViewById(R.id.sortBtn);
        categoryBar = view.findViewById(R.id.vv);

        fragmentManager = activity.getSupportFragmentManager();
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);


    }

    /**
     * Sets the grid's height from one measured item instead of letting the grid measure its rows;
     * a missing adapter leaves the height unchanged.
     */
    private void setDynamicHeight(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int items = gridViewAdapter.getCount();

        // Only the first item is inflated and measured, so all items are taken to share its
        // height; measure(0, 0) passes UNSPECIFIED specs, giving the item's natural size.
        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        int itemHeight = listItem.getMeasuredHeight();

        // Example: 7 items give quotient 3 and a height of 4 rows; 2 or 3 items stay at a single
        // row's height.
        if (items > 3) {
            // two columns: one row per pair of items, plus one
            int quotient = items / 2;
            totalHeight = itemHeight * (quotient + 1);
        } else {
            totalHeight = itemHeight;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
    /**
     * Loads the default product list into a two-column grid.
     */
    private void getHome() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            // The client id comes from the user held by SharedPrefManager, paired with the
            // language code.
            Call<homeResponce> homeResponceCall = api_service.getHome(SharedPrefManager.getInstance(context).getUser().getClient_id(), restoredText);
            homeResponceCall.enqueue(new Callback<homeResponce>() {
                @Override
                public void onResponse(Call<homeResponce> call, Response<homeResponce> response) {
                    homeResponce Response = response.body();
                    progressBar.setVisibility(View.GONE);
                    // A null body or empty list leaves the recycler as it was; only the spinner is
                    // hidden.
                    if (Response!=null && Response.getProduct().size() > 0) {
                        {
                            ArrayList<product_model> products = Response.getProduct();
                            home2_adapter adapter = new home2_adapter(context, products);
                            // The adapter and layout manager are replaced on every response rather
                            // than updated.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                            recycler.setLayoutManager(gridLayoutManager);
                            recycler.setItemAnimator(new DefaultItemAnimator());
                            recycler.setAdapter(adapter);
                            recycler.setVisibility(View.VISIBLE);
                            // With nested scrolling off, scroll gestures pass to the enclosing
                            // scrolling parent instead of being consumed by this list.
                            recycler.setNestedScrollingEnabled(false);
                        }

                    }

                }

                @Override
                public void onFailure(Call<homeResponce> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Log.d("respooooonse",t.toString());
                }
            });
        } else {
            // Offline: no request is made, a toast is shown and the spinner stays hidden.
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Requests products filtered by sort order and category values stored in static fields by
     * other screens.
     */
    private void filter() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            System.out.println("SORT"+SortFragment.sort_ID+",CATEGORY"+fielter_adapter.category_id);
            // sort_ID and category_id are static fields set by SortFragment and the filter adapter
            // before this fragment is shown.
            Call<filter_Response> homeResponceCall = api_service.filter(SharedPrefManager.getInstance(context).getUser().getClient_id(), SortFragment.sort_ID,fielter_adapter.category_id, restoredText);
            // Both resets happen before the call is queued, so a failed request still uses up the
            // filter; category_id is not reset here and carries over to the next filter.
            filterFragment.FILTER_Flag = "0";
            SortFragment.sort_ID = "0";
            homeResponceCall.enqueue(new Callback<filter_Response>() {
                @Override
                public void onResponse(Call<filter_Response> call, Response<filter_Response> response) {
                    filter_Response Response = response.body();
                    progressBar.setVisibility(View.GONE);
                    if (Response!=null && Response.getProducts().size() > 0) {
                        {
                            ArrayList<product_model> products = Response.getProducts();
                            home2_adapter adapter = new home2_adapter(context, products);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                            recycler.setLayoutManager(gridLayoutManager);
                            recycler.setItemAnimator(new DefaultItemAnimator());
                            recycler.setAdapter(adapter);
                            recycler.setVisibility(View.VISIBLE);
                            recycler.setNestedScrollingEnabled(false);
                        }

                    }

                }

                @Override
                public void onFailure(Call<filter_Response> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Log.d("respooooonse",t.toString());
                }
            });
        } else {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the products of catid, sending language, id and the stored user type in that order.
     */
    private void getCatById() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            Call<filter_Response> homeResponceCall = api_service.get_product_by_id(restoredText, catid, SharedPrefManager.getInstance(context).getType());
            homeResponceCall.enqueue(new Callback<filter_Response>() {
                @Override
                public void onResponse(Call<filter_Response> call, Response<filter_Response> response) {
                    filter_Response Response = response.body();
                    progressBar.setVisibility(View.GONE);
                    if (Response!=null && Response.getProducts().size() > 0) {
                        {
                            ArrayList<product_model> products = Response.getProducts();
                                // tabproduct.list selects the layout: 0 gives a two-column grid
                                // with home2_adapter, any other value a single-column list with
                                // home3_adapter.
                                if(tabproduct.list==0){
                                    home2_adapter adapter = new home2_adapter(context, products);
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                                    recycler.setLayoutManager(gridLayoutManager);
                                    recycler.setItemAnimator(new DefaultItemAnimator());
                                    recycler.setAdapter(adapter);
                                    recycler.setVisibility(View.VISIBLE);
                                    recycler.setNestedScrollingEnabled(false);
                                }else {
                                    home3_adapter adapter = new home3_adapter(context, products);
                                    LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context);
                                    recycler.setLayoutManager(gridLayoutManager);
                                    recycler.setItemAnimator(new DefaultItemAnimator());
                                    recycler.setAdapter(adapter);
                                    recycler.setVisibility(View.VISIBLE);
                                    recycler.setNestedScrollingEnabled(false);
                                }

                        }

                    }

                }

                @Override
                public void onFailure(Call<filter_Response> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Log.d("respooooonse",t.toString());
                }
            });
        } else {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }


}
