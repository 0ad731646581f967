/*
 * Lets the user choose how an order is fulfilled (delivery or takeaway) and forwards the order
 * data to the next screen. On view creation it asks the server for the delivery methods and uses
 * the first two entries to label and show or hide the two option rows. Tapping delivery opens
 * My_Address. Tapping takeaway opens a full-screen popup whose branch list is loaded from the
 * server; the list adapter reports the picked branch back through the GET_DATA callbacks into the
 * branch field. The popup's continue button passes that branch plus the order arguments to
 * Confirm_orderFragment.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Branch_Model;
import com.velleren.user.soqia.Pojos.PaymentMethods;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.adapters.new_branch_adapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;
import com.velleren.user.soqia.network.GET_DATA;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements GET_DATA so the branch adapter can push the current selection into this fragment
 * while the popup is open.
 */
public class delivery_way extends Fragment implements GET_DATA {
    String restoredText;
    SharedPreferences preferences;
    ConnectionDetection connectionDetection;
    Toolbar mToolbar;
    TextView title;
    Typeface m_typeFace;
    ImageView back, comment;
    View view;
    Context context;
    AppCompatActivity activity1;
    /**
     * Value of the "order" argument, passed unchanged to whichever screen follows.
     */
    String cart_id;
    RelativeLayout delivery, takeaway;
    RecyclerView recyclerView_branches;
    PopupWindow popupWindow;
    ArrayList<Branch_Model.Branch> branchs;
    /**
     * Branch currently picked in the popup. It is set by get_ID and cleared by remove_ID; null
     * means nothing is picked, and the continue button checks for that.
     */
    Branch_Model.Branch branch;
    ProgressBar progressBar;
    TextView txt, txt2;
    /**
     * Holds "1" after the delivery row is tapped and "2" after takeaway. Because it is static, it
     * keeps the last choice across fragment instances; it is also copied into each outgoing
     * bundle.
     */
    public static String deliverd_id;
    String company_id;
    String type;


    public delivery_way() {
        // Required empty public constructor
    }

    public static delivery_way newInstance(String param1, String param2) {
        delivery_way fragment = new delivery_way();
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
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_delivery_way, container, false);
        // Must run first, because it sets context, restoredText and the option views that the
        // following lines and get_delivery use.
        init();
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");

        }
        // The arguments are optional; without them cart_id, company_id and type stay null and are
        // forwarded as null.
        if (getArguments() != null) {
            cart_id = getArguments().getString("order");
            company_id = getArguments().getString("company_id");
            type = getArguments().getString("type");

        }
        // The toolbar and its title, comment and back views belong to the host activity, not to
        // this fragment's layout.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        comment = mToolbar.getRootView().findViewById(R.id.comment);


        comment.setVisibility(View.GONE);
        title.setText(activity1.getResources().getString(R.string.deliveryway));
        title.setTypeface(m_typeFace);


        // Hides the host's bottom bar and clears its icon selection; the cast on the next line
        // requires the host to be MainActivity.
        RelativeLayout bar = activity1.findViewById(R.id.bar);

        bar.setVisibility(View.GONE);
        ((MainActivity) activity1).select_icon("none");

        back = mToolbar.getRootView().findViewById(R.id.back);

        back.setVisibility(View.VISIBLE);
        // The request is asynchronous, so until it answers both option rows keep whatever
        // visibility the layout gives them.
        get_delivery();

        takeaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "2" marks takeaway, which needs a branch to be chosen in the popup before
                // confirming.
                deliverd_id = "2";

                selectBranches();

            }
        });
        delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" marks delivery, which continues to the address screen with the same order,
                // type and company arguments.
                deliverd_id = "1";

                Fragment fragment = new My_Address();
                Bundle bundle = new Bundle();
                bundle.putString("order", cart_id);
                bundle.putString("type", type);
                bundle.putString("deliverd_id", deliverd_id);
                System.out.println("ffffff0" + type);
                bundle.putString("company_id", company_id);
                System.out.println("companydddddd_id" + company_id);
                fragment.setArguments(bundle);
                FragmentManager fm = activity1.getSupportFragmentManager();
                // Added to the back stack so pressing back returns to this choice.
                fm.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();

            }
        });

        return view;
    }

    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);

        delivery = view.findViewById(R.id.delivery);

        takeaway = view.findViewById(R.id.takeaway);
        txt = view.findViewById(R.id.txt);
        txt2 = view.findViewById(R.id.txt2);

        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "ar");
    }

    /**
     * Requests the delivery methods in the saved language. Entry 0 drives the delivery row and
     * entry 1 drives the takeaway row: a display value of "1" shows the row with the server's
     * name, and any other value hides it. For example, a one-entry list with display "1" shows a
     * labelled delivery row and leaves takeaway untouched, while an empty list hides both rows. A
     * null body or a success value other than 1 changes nothing.
     */
    private void get_delivery() {
        Api_Service api_service = Config.getClient().create(Api_Service.class);
        Call<PaymentMethods> call = api_service.getDeliverdWay(restoredText);
        call.enqueue(new Callback<PaymentMethods>() {

            @Override
            public void onResponse(Call<PaymentMethods> call, Response<PaymentMethods> response) {

                PaymentMethods method = response.body();

                if (method != null) {

                    if (method.getSuccess() == 1) {
                        if (method.getDelivery_methods().size() > 0) {
                            if (method.getDelivery_methods().get(0) != null) {
                                if (method.getDelivery_methods().get(0).getDisplay().equals("1")) {
                                    txt.setText(method.getDelivery_methods().get(0).getName());
                                    System.out.println(method.getDelivery_methods().get(0).getName());
                                    delivery.setVisibility(View.VISIBLE);
                                } else {
                                    delivery.setVisibility(View.GONE);
                                }
                            }
                            // The size check keeps a one-entry list from reading index 1.
                            if (method.getDelivery_methods().size() > 1 && method.getDelivery_methods().get(1) != null) {
                                if (method.getDelivery_methods().get(1).getDisplay().equals("1")) {
                                    txt2.setText(method.getDelivery_methods().get(1).getName());

                                    takeaway.setVisibility(View.VISIBLE);
                                } else {
                                    takeaway.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            takeaway.setVisibility(View.GONE);
                            delivery.setVisibility(View.GONE);
                        }


                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentMethods> call, Throwable t) {
                // The callback can arrive after the fragment has left its activity; in that case
                // the error toast is skipped.
                if (!isAdded()) return;
                Toast.makeText(getContext(), activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Relies on selectBranches having already assigned progressBar and recyclerView_branches to
     * the popup's views. On success with at least one branch, it fills the list with an adapter
     * that is given this fragment as its GET_DATA listener. An empty list or a failed response
     * leaves the list without an adapter. With no connection it shows the error toast and sends no
     * request.
     */
    public void getBranches() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            final Api_Service api_service = Config.getClient().create(Api_Service.class);
            final Call<Branch_Model> call = api_service.get_Branches(restoredText);
            call.enqueue(new Callback<Branch_Model>() {
                @Override
                public void onResponse(Call<Branch_Model> call, Response<Branch_Model> response) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Branch_Model branch_response = response.body();
                    if (branch_response != null && branch_response.getSuccess() == 1) {
                        branchs = branch_response.getBranches();

                        if (branchs.size() > 0) {
                            new_branch_adapter adapter = new new_branch_adapter(context, branchs, delivery_way.this);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                            recyclerView_branches.setLayoutManager(mLayoutManager);
                            recyclerView_branches.addItemDecoration(new DividerItemDecoration(activity1, LinearLayoutManager.VERTICAL));
                            recyclerView_branches.setItemAnimator(new DefaultItemAnimator());
                            recyclerView_branches.setAdapter(adapter);


                        }
                    }
                }

                @Override
                public void onFailure(Call<Branch_Model> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(getContext(), activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by the adapter when a branch row is chosen; only the latest choice is kept.
     */
    @Override
    public void get_ID(Branch_Model.Branch b) {
        branch = b;

    }

    /**
     * Called by the adapter to drop the selection, so continue will ask the user to pick a branch
     * again.
     */
    @Override
    public void remove_ID() {
        branch = null;
    }

    /**
     * Hides the keyboard, inflates a new full-screen popup, wires its continue button, starts
     * loading the branches and then shows the popup centred over this fragment's view.
     */
    private void selectBranches() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_branches, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView title = popupView.findViewById(R.id.title);

        TextView txt = popupView.findViewById(R.id.txt);
        ImageView back = popupView.findViewById(R.id.back);
        // The field is pointed at this popup's list, so getBranches fills the popup that is
        // currently showing.
        recyclerView_branches = popupView.findViewById(R.id.recycler_branches);
        boolean restoredLang = restoredText.equals("en");


        Button continu = popupView.findViewById(R.id.continu);
        continu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Continue only acts for a logged-in user; otherwise the tap does nothing.
                if (SharedPrefManager.getInstance(context).isLoggedIn()) {
                    // A branch whose id is empty is treated the same as no selection.
                    if (branch != null && !"".equals(branch.getId())) {

                        popupWindow.dismiss();


                        Bundle bundle = new Bundle();
                        bundle.putString("branch_name", branch.getName());
                        bundle.putString("branch_id", branch.getBranch_id());
                        // The "subranch_id" key carries branch.getId(), while "branch_id" above
                        // carries getBranch_id().
                        bundle.putString("subranch_id", branch.getId());
                        System.out.println(branch.getBranch_id() + "" + branch.getId() + "444444445");
                        bundle.putString("order", cart_id);
                        bundle.putString("type", type);
                        bundle.putString("deliverd_id", deliverd_id);
                        System.out.println("ffffff0" + type);
                        bundle.putString("company_id", company_id);
                        System.out.println("companydddddd_id" + company_id);
                        Fragment fragment = new Confirm_orderFragment();
                        fragment.setArguments(bundle);

                        FragmentManager fm = activity1.getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.container, fragment).addToBackStack(null);
                        ft.commit();
                    } else {
                        Toast.makeText(context, activity1.getResources().getString(R.string.select_branch_), Toast.LENGTH_SHORT).show();
                    }
                }

            }

        });
        // Must be assigned before getBranches runs, because getBranches toggles it immediately.
        progressBar = popupView.findViewById(R.id.progressBar);


        getBranches();


        popupWindow.setOutsideTouchable(true);
        // Together with outside-touchable, focus makes the popup take key and touch input and
        // close when the user taps outside it.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popup_window_animation_phone);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

}
