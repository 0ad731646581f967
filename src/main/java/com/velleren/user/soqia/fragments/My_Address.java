/*
 * Lists the signed-in user's saved addresses and lets the user choose one before going on to order
 * confirmation, or add a new one on the map screen. onCreateView calls init, sets fonts and the
 * shared toolbar, copies order details from the arguments Bundle into fields, wires the add and
 * continue buttons, and then fetches the addresses with Retrofit. The adapter's check callbacks
 * write the chosen id into address_id. The continue button reads that id and forwards the order
 * fields to Confirm_orderFragment. A "flag" argument hides continue and is passed on to the
 * adapter and the map screen. A second path, avaliable to confirm_order to send_Order, posts the
 * order directly and shows the server's message in a popup.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Address;
import com.velleren.user.soqia.Pojos.Address_Response;
import com.velleren.user.soqia.Pojos.Avaliable_Model;
import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.adapters.Address_adapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class My_Address extends Fragment {
    AppCompatActivity activity1;
    Context context;
    /**
     * Stays null unless the arguments carry a flag. Its value is forwarded to Map and to
     * Address_adapter either way.
     */
    String flag=null;
    String region_name;
    RecyclerView recyclerView;
    TextView message;
    ImageView image;
    SharedPreferences preferences;
    /**
     * One entry of 0 per loaded address, handed to the adapter together with the list.
     */
    ArrayList<Integer> check;
    String region;
    String restoredText;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    ArrayList<Address> address;
    Toolbar mToolbar;
    TextView title;
    String cart_id;
    Typeface m,m_typeFace;
    String mosque_id;
int pos;
    String payment_id;
    String deliverd_id;
    String type;
    String ltt_v,long_v;
    /**
     * Set by the adapter callbacks and reset to an empty string after a successful order; continue
     * treats both null and empty as no selection.
     */
    String address_id;
    String company_id;
    ImageView comment;
    ImageView back;
    PopupWindow popupWindow;
    View view;

    public My_Address() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my__address, container, false);
        // init must run first, since restoredText, context, the views and check are assigned
        // there.
        init();
        // Any language other than "en" selects the Tajawal fonts, including the empty default when
        // none is saved.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            m = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
            m = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Bold.ttf");

        }

        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.addresses));
        title.setTypeface(m_typeFace);
        RelativeLayout re = activity1.findViewById(R.id.bar);
        re.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("none");

        back = mToolbar.getRootView().findViewById(R.id.back);

        back.setVisibility(View.VISIBLE);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        // Copies the order context from the previous screen. Each value is null when its key is
        // absent and is passed on unchanged to later screens.
        if (getArguments() != null) {
            cart_id = getArguments().getString("order");

            company_id =getArguments().getString("company_id");
            System.out.println(company_id+"company_idKKKKKKKKK");
            type=getArguments().getString("type");
            mosque_id=getArguments().getString("id");
            payment_id=getArguments().getString("payment_id");
            deliverd_id=getArguments().getString("deliverd_id");
            ltt_v =getArguments().getString("lat");
            long_v =getArguments().getString("long");
            System.out.println(ltt_v+long_v+"F");
        }

        Button add =  view.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only flag, order, deliverd_id and company_id are passed to Map. The transaction
                // is added to the back stack, so going back returns to this list.
                progressBar.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("flag",flag);

                bundle.putString("order", cart_id);

                bundle.putString("deliverd_id", deliverd_id);
                bundle.putString("company_id", company_id);

                Fragment fragment = new Map();
                fragment.setArguments(bundle );

                activity1.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });
        Button continu = view.findViewById(R.id.continu);
        // A non-null flag argument hides continue, which leaves this screen for listing and adding
        // addresses only.
        if (getArguments()!=null){
            if (getArguments().getString("flag")!=null){
                continu.setVisibility(View.GONE);
                flag=getArguments().getString("flag");
            }
        }
        continu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // address stays null until the address list has loaded
                if (address != null && address.size()>0){
                    // Two checks must pass: the list must have loaded with at least one address,
                    // and the adapter must have reported a checked one. For example, with two
                    // addresses loaded and none tapped, address_id is still null, so the
                    // choose-address toast appears.
                    if (address_id!=null&& !address_id.equals("")){
                        Bundle bundle = new Bundle();
                        bundle.putString("order", cart_id);
                        bundle.putString("deliverd_id", deliverd_id);
                        bundle.putString("company_id", company_id);
                        bundle.putString("type", type);

                        // Confirm_orderFragment receives order, deliverd_id, company_id and type,
                        // but not address_id.
                        Fragment fragment = new Confirm_orderFragment();

                        fragment.setArguments(bundle);

                        activity1.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();


                    }else {
                        Toast.makeText(context, getResources().getString(R.string.choose_address), Toast.LENGTH_SHORT).show();

                    }


                }else {
                    Toast.makeText(context, getResources().getString(R.string.add_addre), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Replaces the instance already created in init with a new one for the same context.
        connectionDetection = new ConnectionDetection(context);
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service services = Config.getClient().create(Api_Service.class);
            // The request uses the stored user's client id.
            Call<Address_Response> call = services.getAddress(SharedPrefManager.getInstance(context).getUser().getClient_id());
            call.enqueue(new Callback<Address_Response>() {
                @Override
                public void onResponse(Call<Address_Response> call, Response<Address_Response> response) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Address_Response address_response = response.body();
                    if (address_response != null) {
                        // A success value of 1 with a non-empty list fills the recycler. An empty
                        // list, any other success value, a null body and a failed call all show
                        // the empty-state image and message.
                        if (address_response.getSuccess()==1){
                            address = address_response.getProduct();
                            if (address.size()>0){
                                message.setVisibility(View.INVISIBLE);
                                image.setVisibility(View.INVISIBLE);
                                // Adds one zero per address, so three addresses give [0, 0, 0] and
                                // the adapter has one state entry per row; check is created fresh
                                // in init for each view.
                                for(int i = 0 ; i<address.size() ; i++){
                                    check.add(0);
                                }
                                Address_adapter address_adapter = new Address_adapter(context,address, check, flag, progressBar, new Address_adapter.ListAllListeners() {
                                    @Override
                                    public void onItemCheck(String id, int position) {

                                        // Records the tapped address's id in both address_id and
                                        // region, and its position in pos.
                                        address_id=id;
                                        region=id;
                                        pos=position;




                                    }
                                    @Override
                                    public void onItemUncheck(String id, int position) {
                                        // Also stores the given id, so address_id still holds a
                                        // value after an uncheck.
                                        address_id=id;

                                    }
                                });
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(address_adapter);
                            }else {
                                message.setVisibility(View.VISIBLE);
                                image.setVisibility(View.VISIBLE);

                            }

                        }else {
                            message.setVisibility(View.VISIBLE);
                            image.setVisibility(View.VISIBLE);

                        }

                    }else {
                        message.setVisibility(View.VISIBLE);
                        image.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onFailure(Call<Address_Response> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    message.setVisibility(View.VISIBLE);
                    image.setVisibility(View.VISIBLE);


                }
            });
        } else {
            // Shows a hard-coded Arabic message rather than a string resource, together with the
            // empty-state views.
            Toast.makeText(context, "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();
            message.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);

        }


        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void init() {
        activity1 = ((AppCompatActivity) getActivity());
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        image=view.findViewById(R.id.image);
        message = view.findViewById(R.id.message);
        check = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycler_cart);
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        progressBar = view.findViewById(R.id.progressBar);

        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary),
                android.graphics.PorterDuff.Mode.SRC_IN);
    }
    /**
     * Logs the ids involved and calls send_Order only when connected; offline it returns without
     * any message.
     */
    private void confirm_order() {
        Log.d("jjjjjjjj",address_id+"/"+cart_id+"/"+SharedPrefManager.getInstance(getContext()).getUser().getClient_id());
            if (connectionDetection.isConnected()) {
            send_Order();
            }}


    /**
     * Asks the server whether orders are being accepted. A null body or a success value other than
     * 1 does nothing; otherwise the first entry's accept_orders value decides between ordering and
     * an alert.
     */
    private void avaliable() {
        if (connectionDetection.isConnected()) {

            Api_Service services = Config.getClient().create(Api_Service.class);

            Call<Avaliable_Model> call = services.avaliable();
            call.enqueue(new Callback<Avaliable_Model>() {
                @Override
                public void onResponse(Call<Avaliable_Model> call, Response<Avaliable_Model> response) {

                    Avaliable_Model res = response.body();

                    if (res != null) {
                        if (res.getSuccess() == 1) {
                            // Only the first entry of the returned list is checked, and only the
                            // exact string "1" leads to confirm_order.
                            if (res.getProduct().get(0).getAccept_orders().equals("1")) {
                                confirm_order();
                            } else {
                                // Any other value shows the alert popup with a fixed Arabic text.
                                // Tapping either the outer area or the ok button closes it.
                                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View v = inflater.inflate(R.layout.alert_popup, null);
                                popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                                RelativeLayout out = v.findViewById(R.id.out);
                                out.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        popupWindow.dismiss();
                                    }
                                });
                                Button alert = v.findViewById(R.id.ok);
                                TextView text = v.findViewById(R.id.text);
                                text.setText("لا يمكننا استقبال الطلبات في الوقت الحالي ");
                                alert.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        popupWindow.dismiss();
                                    }
                                });
                                // Shows the full-screen focusable popup centred over this
                                // fragment's root view.
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);


                            }

                        }

                    }

                }

                @Override
                public void onFailure(Call<Avaliable_Model> call, Throwable t) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "خطا حاول مجددا ", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Toast.makeText(getContext(), "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds a Cart_Model from the stored fields and posts it through confirm_order. The cart,
     * client, address, company, language and type are always set.
     */
    public void send_Order() {

        Api_Service services = Config.getClient().create(Api_Service.class);
        Cart_Response.Cart_Model model=new Cart_Response.Cart_Model();

        model.setCart_id(cart_id);
        model.setClient_id(SharedPrefManager.getInstance(getContext()).getUser().getClient_id());

        model.setClient_address_id(address_id);
        model.setCompany_id(company_id);
        model.setLang(restoredText);
        Log.d("typeeee",""+type);
        System.out.println("company_id"+company_id);
        System.out.println("cart_id"+cart_id);
        model.setType(type);
        // Payment and mosque ids are added only when type is "2".
        if (type.equals("2")){
            model.setPayment_id(payment_id);
            model.setMosque_id(mosque_id);
        }

        Call<Cart_Response> call = services.confirm_order(model);
        call.enqueue(new Callback<Cart_Response>() {
            @Override
            public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {
                Cart_Response res = response.body();
                if (res!=null){
                    // On success the popup shows the server's message with its image. The ok
                    // button replaces this screen with My_orders and clears region_name,
                    // address_id and cart_id. Tapping outside only dismisses the popup, with no
                    // navigation.
                    if (res.getSuccess()==1){
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View v = inflater.inflate(R.layout.alert_popup, null);
                        popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                        TextView text = v.findViewById(R.id.text);
                        text.setText(res.getMessage());
                        text.setTypeface(m_typeFace);
                        ImageView image = v.findViewById(R.id.image);
                        image.setVisibility(View.VISIBLE);
                        Button alert = v.findViewById(R.id.ok);
                        alert.setText(context.getResources().getString(R.string.ok));
                        alert.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                                My_orders home = new My_orders();

                                activity1.getSupportFragmentManager().beginTransaction().replace(R.id.container, home).addToBackStack(null).commit();
                                region_name="";
                                address_id="";
                                cart_id="";

                            }
                        });
                        RelativeLayout l=v.findViewById(R.id.out);
                        l.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                        popupWindow.setAnimationStyle(R.style.popup_window_animation_phone);
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                    }else {
                        // Any other success value shows the server's message in the same popup
                        // layout without the image, and either tap only dismisses it.
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View v = inflater.inflate(R.layout.alert_popup, null);
                        popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                        RelativeLayout out=v.findViewById(R.id.out);
                        out.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                        Button alert = v.findViewById(R.id.ok);
                        TextView text=v.findViewById(R.id.text);
                        text.setText(res.getMessage());
                        alert.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                    }
                }

            }

            @Override
            public void onFailure(Call<Cart_Response> call, Throwable t) {
                // Returns early when detached, because getContext is used for the toast.
                if (!isAdded()) return;
                Toast.makeText(getContext(), "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();

            }
        });

    }
}
