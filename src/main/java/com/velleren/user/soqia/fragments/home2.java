/*
 * Builds a home screen fragment that loads home sections, an image slider and a general-donation
 * button from the server, then routes taps to other fragments. onCreateView calls init to bind
 * views, styles the activity's shared toolbar, and starts two independent asynchronous requests,
 * getHome and getdonatesection. The getHome callback fills the section lists and may open a rating
 * popup; the click listeners later read those lists. The public static field sub and the type
 * saved through SharedPrefManager are what a listener writes just before it replaces the container
 * with a tabproduct fragment.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velleren.user.soqia.Pojos.Product;
import com.velleren.user.soqia.Pojos.ProductResponse;
import com.velleren.user.soqia.Pojos.Review;
import com.velleren.user.soqia.Pojos.cuntryModel;
import com.velleren.user.soqia.Pojos.homeResponce;
import com.velleren.user.soqia.Pojos.rate_Response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.adapters.MainSliderAdapter;
import com.velleren.user.soqia.adapters.section_home_Adapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class home2 extends Fragment {
    ViewPager pager;
    View view;
    Typeface m_typeFace;
    TextView most, products, latest;

    Toolbar mToolbar;
    TextView title;
    ImageView back;
    FragmentManager fragmentManager;
    ImageView productimg;

    RecyclerView recycler, recycler2, recycler1;

    ConnectionDetection connectionDetection;
    Context context;
    AppCompatActivity activity1;
    ProgressBar progressBar;
    /**
     * Public and static, so it outlives this fragment instance and other classes can read it; each
     * section listener overwrites it only when its own list is non-empty, otherwise the previous
     * value stays.
     */
    public static ArrayList<cuntryModel> sub;
    TextView buttonDonateOp;
    /**
     * The three section lists are null until getHome's response arrives with a non-empty list for
     * each, so a tap before then leaves sub unchanged.
     */
    ArrayList<cuntryModel> privatee;
    ArrayList<cuntryModel> donate;
    ArrayList<cuntryModel> sadakatarray;
    /**
     * donateid and donatetype come from the first donate entry; restoredText holds the language
     * code sent with every request and review.
     */
    String donateid, restoredText;
    /**
     * Filled by getHome from the server; the rating popup and both review requests use it as the
     * order id.
     */
    String order_id_not_rated;
    String donatetype;
    SharedPreferences preferences;
    RatingBar ratingBar;
    TextView commentpop;

    LinearLayout linearLayout;
    TextView sadakat;

    ImageView dots[];
    ViewFlipper flipper;
    RelativeLayout rr;
    int flagapitype;
    ImageView comment;
    /**
     * Slider entries from getHome; createDots sizes its dot array from this list, so it must be
     * set before that method runs.
     */
    ArrayList<Product> images;
    SliderView slider;
    PopupWindow popupWindow;


    //// create instance from home2
    public static home2 newInstance(String param1, String param2) {
        // param1 and param2 are not read; the attached Bundle is empty.
        home2 fragment = new home2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init must run right after inflation because every later step reads views and fields it
        // assigns.
        view = inflater.inflate(R.layout.fragment_home2, container, false);
        init();
        // The flag is set on the host activity's window, so it stays in effect after this fragment
        // is replaced.
        activity1.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This second read uses "ar" as its default and overwrites the value init stored with an
        // empty default, so requests go out with "ar" when no language was saved.
        preferences = activity1.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "ar");
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Al-Jazeera-Arabic-Bold.ttf");
            productimg.setBackground(getResources().getDrawable(R.drawable.men1));


        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Al-Jazeera-Arabic-Bold.ttf");
            productimg.setBackground(getResources().getDrawable(R.drawable.mar));

        }
        // The toolbar, its title, back and comment views belong to the activity, so the changes
        // made here apply to whatever screen shares that toolbar.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.home));
        title.setTypeface(m_typeFace);
        products.setTypeface(m_typeFace);
        most.setTypeface(m_typeFace);
        RelativeLayout relativeLayout = activity1.findViewById(R.id.bar);
        relativeLayout.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("home");

        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.INVISIBLE);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        // Both requests are started without waiting for each other, and both show and hide the
        // same progress bar, so the first reply to arrive hides it.
        getHome();
        getdonatesection();
        // Each tab listener hides the section lists, picks the list to share through sub, stores a
        // type string, then replaces the container and adds the change to the back stack so Back
        // returns here.
        products.setOnClickListener(v -> {
            recycler.setVisibility(View.GONE);
            recycler1.setVisibility(View.GONE);
            if (privatee != null && privatee.size() > 0) {
                sub = privatee;
            }
            // The type is saved before the transaction so it is already stored when the new
            // fragment is created.
            SharedPrefManager.getInstance(context).setType("1");
            tabproduct tabproduct = new tabproduct();

            fragmentManager
                    .beginTransaction()
                    .replace(R.id.container, tabproduct)
                    .addToBackStack(null)
                    .commit();


        });
        most.setOnClickListener(v -> {
            recycler.setVisibility(View.GONE);
            recycler1.setVisibility(View.GONE);
            // type_title is a static view on MainActivity, set here before navigating.
            MainActivity.type_title.setText(R.string.mosqorders);
            // donatetype is null until getHome has received a non-empty donate list.
            SharedPrefManager.getInstance(context).setType(donatetype);

            if (donate != null && donate.size() > 0) {
                sub = donate;
            }
            tabproduct tabproduct = new tabproduct();
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.container, tabproduct)
                    .addToBackStack(null)
                    .commit();


        });
        // Same flow as the other tabs, with the fixed type "4" and the sadakat list.
        sadakat.setOnClickListener(v -> {
            MainActivity.type_title.setText(R.string.sadakat);
            SharedPrefManager.getInstance(context).setType("4");
            if (sadakatarray != null && sadakatarray.size() > 0) {
                sub = sadakatarray;
            }
            tabproduct tabproduct = new tabproduct();

            fragmentManager
                    .beginTransaction()
                    .replace(R.id.container, tabproduct)
                    .addToBackStack(null)
                    .commit();
        });
        // Opens the donation confirmation screen; the button only becomes visible when
        // getdonatesection enables it.
        buttonDonateOp.setOnClickListener(v -> {
            ConfirmDonationFragment myFragment = new ConfirmDonationFragment();
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.container, myFragment)
                    .addToBackStack(null)
                    .commit();
        });
        return view;
    }

    /**
     * @method init
     */
    private void init() {
        // getActivity and getContext return null if the fragment is not attached, and every later
        // use of these fields relies on them being set.
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        progressBar = view.findViewById(R.id.progressBar);
        recycler = view.findViewById(R.id.recycler);
        productimg = view.findViewById(R.id.productimg);
        buttonDonateOp = view.findViewById(R.id.buttonDonateOp);
        sadakat = view.findViewById(R.id.sadakat);
        recycler1 = view.findViewById(R.id.recycler1);

        recycler2 = view.findViewById(R.id.recycler2);
        products = view.findViewById(R.id.products);
        most = view.findViewById(R.id.most);
        latest = view.findViewById(R.id.latest);
        flipper = view.findViewById(R.id.dotslayoutt);
        linearLayout = view.findViewById(R.id.dotslayout);
        rr = view.findViewById(R.id.rr);

        slider = view.findViewById(R.id.slider);
        // The activity's fragment manager is used, so the listeners' transactions replace the
        // activity's container rather than a child of this fragment.
        fragmentManager = activity1.getSupportFragmentManager();
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Read with an empty default; onCreateView reads the same key again afterwards.
        restoredText = preferences.getString("lang", "");
    }

    private void getHome() {

        // When offline, no request is made; a toast is shown and the lists and slider stay empty.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);

            // Requires a stored user; the client id and language identify the home data to fetch.
            String clientId = SharedPrefManager.getInstance(context).getUser().getClient_id();
            Call<homeResponce> call = api_service.getHome(clientId, restoredText);
            call.enqueue(new Callback<homeResponce>() {
                @Override
                public void onResponse(Call<homeResponce> call, Response<homeResponce> response) {

                    // A null body, for example on a non-success HTTP status, skips all updates and
                    // only hides the progress bar.
                    homeResponce responce = response.body();
                    progressBar.setVisibility(View.GONE);
                    if (responce != null) {
                        order_id_not_rated = responce.getOrder_id_not_rated();
                        System.out.println(order_id_not_rated + "order_id_not_rated");

                        // Each list is assigned only when non-empty, so a field set by an earlier
                        // response is kept when the new list is empty.
                        if (responce.getSadakat().size() > 0) {
                            sadakatarray = responce.getSadakat();
                        }
                        if (responce.getPrivate_use().size() > 0) {
                            privatee = responce.getPrivate_use();
                            section_home_Adapter related_adapter = new section_home_Adapter(context, privatee);

                            LinearLayoutManager empty_linearLayoutManagerVertical = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                            recycler.setLayoutManager(empty_linearLayoutManagerVertical);
                            recycler.setAdapter(related_adapter);
                            // The adapter is attached but the list is kept hidden; only the
                            // products label is shown, and tapping it navigates away.
                            recycler.setVisibility(View.GONE);
                            recycler.setNestedScrollingEnabled(false);

                            products.setVisibility(View.VISIBLE);
                        }

                        if (responce.getDonate().size() > 0) {
                            most.setVisibility(View.VISIBLE);

                            // Only the first donate entry supplies donateid and donatetype, e.g.
                            // entries with types "2" and "3" leave donatetype as "2".
                            donateid = responce.getDonate().get(0).getId();
                            donatetype = responce.getDonate().get(0).getTyped();

                            donate = responce.getDonate();
                            section_home_Adapter related_adapter = new section_home_Adapter(context, donate);

                            LinearLayoutManager empty_linearLayoutManagerVertical = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                            recycler1.setLayoutManager(empty_linearLayoutManagerVertical);
                            recycler1.setAdapter(related_adapter);
                            recycler1.setNestedScrollingEnabled(false);


                        }

                        if (responce.getSlider().size() > 0) {
                            images = responce.getSlider();
                            // getContext is used here rather than the cached context field; both
                            // are the attached context while the fragment is shown.
                            MainSliderAdapter adapter = new MainSliderAdapter(getContext(), images);
                            slider.setSliderAdapter(adapter);
                        }

                            // Shown only when the server reports a pending unrated order; the
                            // value "0" means nothing to rate. A null value here throws.
                            if (!order_id_not_rated.equals("0")) {
                                // The popup view is inflated with no parent, so its root layout
                                // params are ignored and the size comes from the PopupWindow
                                // arguments.
                                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View addPhotoView = inflater.inflate(R.layout.rate_pop_up, null);
                                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                                int height = LinearLayout.LayoutParams.MATCH_PARENT;
                                boolean focusable = true;
                                // MATCH_PARENT for both sizes makes the popup cover the screen,
                                // and focusable lets it take input for the comment field.
                                popupWindow = new PopupWindow(addPhotoView, width, height, focusable);
                                RelativeLayout linear = addPhotoView.findViewById(R.id.out);
                                // Registering a listener, even one with an empty body, makes the
                                // view clickable, so taps on it are handled and do nothing.
                                linear.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                TextView cancel = addPhotoView.findViewById(R.id.cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        System.out.println(order_id_not_rated + "order_id_not_rated");

                                        // Cancel still sends a review for the pending order, with
                                        // rate "0" and a single-space comment.
                                        Review review = new Review();
                                        review.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());

                                        review.setComment(" ");
                                        review.setRate("0");
                                        review.setLang(restoredText);
                                        review.setOrder_id(order_id_not_rated);

                                        Api_Service api_service = Config.getClient().create(Api_Service.class);
                                        Call<rate_Response> call = api_service.add_Rate(review);
                                        call.enqueue(new Callback<rate_Response>() {
                                            @Override
                                            public void onResponse(Call<rate_Response> call, Response<rate_Response> response) {
                                                // Both rating callbacks hide the shared progress
                                                // bar; the popup is dismissed only when success
                                                // equals 1, otherwise it stays open with an error
                                                // toast.
                                                progressBar.setVisibility(View.INVISIBLE);
                                                rate_Response response1 = response.body();
                                                if (response1 != null) {
                                                    if (response1.getSuccess() == 1) {
                                                        Toast.makeText(context, response1.getMessage(), Toast.LENGTH_SHORT).show();
                                                        popupWindow.dismiss();

                                                    } else {
                                                        Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<rate_Response> call, Throwable t) {
                                                // On a network failure the message is only printed
                                                // and the popup stays open.
                                                progressBar.setVisibility(View.INVISIBLE);

                                                System.out.println(t.getMessage());
                                            }
                                        });
                                    }
                                });
                                ratingBar = addPhotoView.findViewById(R.id.add_rate);
                                // Reading the progress drawable as a LayerDrawable throws
                                // ClassCastException if the rating bar's drawable is of another
                                // type.
                                LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();

                                commentpop = addPhotoView.findViewById(R.id.add_comment);
                                Button rate = addPhotoView.findViewById(R.id.rate);
                                rate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String comment = commentpop.getText().toString();
                                        // The rating is truncated, not rounded, so 3.5 stars is
                                        // sent as "3" and 0.5 as "0".
                                        int numstars = (int) ratingBar.getRating();
                                        Review review = new Review();
                                        review.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());

                                        review.setComment(comment);
                                        review.setRate(String.valueOf(numstars));
                                        review.setLang(restoredText);
                                        review.setOrder_id(order_id_not_rated);

                                        Api_Service api_service = Config.getClient().create(Api_Service.class);
                                        Call<rate_Response> call = api_service.add_Rate(review);
                                        call.enqueue(new Callback<rate_Response>() {
                                            @Override
                                            public void onResponse(Call<rate_Response> call, Response<rate_Response> response) {
                                                progressBar.setVisibility(View.INVISIBLE);
                                                rate_Response response1 = response.body();
                                                if (response1 != null) {
                                                    if (response1.getSuccess() == 1) {
                                                        Toast.makeText(context, response1.getMessage(), Toast.LENGTH_SHORT).show();
                                                        popupWindow.dismiss();

                                                    } else {
                                                        Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<rate_Response> call, Throwable t) {
                                                progressBar.setVisibility(View.INVISIBLE);

                                                System.out.println(t.getMessage());
                                            }
                                        });
                                    }
                                });
                                // Anchoring to view needs it attached to a window, which holds
                                // while this callback runs with the fragment on screen.
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                            }

                    }
                }

                @Override
                public void onFailure(Call<homeResponce> call, Throwable t) {
                    // Failures show the throwable's message as a toast and also log it.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    Log.d("respooooonse", t.toString());
                }
            });
        } else {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);

        }

    }


    /**
     * Unlike getHome, nothing is shown to the user when offline, and the button just stays in its
     * layout state.
     */
    private void getdonatesection() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service =
                    Config.getClient().create(Api_Service.class);

            // The response carries a flag and a title for the general donation button.
            Call<ProductResponse> call = api_service.getSlider(restoredText);
            call.enqueue(new Callback<ProductResponse>() {
                @Override
                public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    ProductResponse complainResponse = response.body();
                    if (complainResponse != null) {

                        // Only the exact string "1" shows the button; a null flag throws here.
                        if (complainResponse.getGeneral_donate().equals("1")) {
                            buttonDonateOp.setVisibility(View.VISIBLE);
                            // The button text comes from the server, so its wording changes
                            // without an app update.
                            buttonDonateOp.setText(complainResponse.getGeneral_donate_title());
                        }
                    }

                }

                @Override
                public void onFailure(Call<ProductResponse> call, Throwable t) {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    Log.d("respooooonse", t.toString());
                }
            });
        }
    }

    /**
     * @param position
     * @return void
     * @description fun creat dots
     */
    private void createDots(int position) {

        // The method does nothing when the dots layout was not found in the inflated view.
        if (linearLayout != null) {
            // Old dots are removed and a new array is made on each call, so calling it on every
            // page change does not pile up views.
            linearLayout.removeAllViews();

            // images must be non-null here; with an empty list no dots are added.
            dots = new ImageView[images.size()];
            // For "en" the dots are added from index 0 upward, so with 3 images and position 0 the
            // layout reads active, inactive, inactive from its first child.
            if (restoredText.equals("en")) {

                for (int i = 0; i < images.size(); i++) {

                    dots[i] = new ImageView(context);
                    if (i == position)
                        dots[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dot_shape));

                    else
                        dots[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.inactive_dots));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    // The margins are in pixels, not dp, so the spacing looks different on screens
                    // of different density.
                    params.setMargins(8, 0, 8, 0);
                    linearLayout.addView(dots[i], params);
                }
            } else {
                // Other languages add the dots from the last index down, so with 3 images and
                // position 0 the children are dots 2, 1, 0 and the active dot ends up last,
                // mirroring the order for right-to-left reading.
                for (int i = images.size() - 1; i >= 0; i--) {

                    dots[i] = new ImageView(context);
                    // The highlight is still chosen by the data index, not by the child position,
                    // so the same slide is marked in both orders.
                    if (i == position)
                        dots[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dot_shape));

                    else
                        dots[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.inactive_dots));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.setMargins(8, 0, 8, 0);
                    linearLayout.addView(dots[i], params);
                }

            }
        }
    }

}
