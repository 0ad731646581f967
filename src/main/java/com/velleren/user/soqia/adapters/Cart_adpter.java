/*
 * Shows a cart's product rows in a RecyclerView and sends quantity changes and deletions to the
 * backend through Retrofit. The last list entry holds the cart totals rather than a product: it is
 * left out of the row count, and getCart copies its values into the summary views. The flag "1"
 * makes rows read-only. An edit or a delete enqueues a server call, and on success getCart
 * refetches the cart, replaces the list and refreshes the rows, the toolbar badge and the totals.
 * The methods share views found in the host view given to the constructor, plus fields that view
 * holder construction fills in and that binding and the network methods read later.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.user.soqia.Pojos.Activation_Check;
import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.fragments.My_cart;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Cart_adpter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Cart entries, with the totals record last. getCart swaps in the server's list, so after a
     * refresh this no longer points at the list the caller passed in.
     */
    private ArrayList<Cart_Response.Cart_Model> offers;
    private final Context mContext;
    /**
     * Host screen view: the summary views are looked up in it, its clickability is switched off
     * while a quantity edit is pending, and the delete popup is shown over it.
     */
    View view1;
    AppCompatActivity activity1;
    Toolbar mToolbar;
    PopupWindow popupWindow;
    ConnectionDetection connectionDetection;
    Typeface m_typeFace;
    /**
     * Language code from the "lang" preference, read each time a view holder is built. It picks
     * the row font and is sent as the language argument of getCart.
     */
    String restoredText;
    FragmentManager fragmentManager;
    ProgressBar progressBar;
    ImageView cart;
    TextView num;
    TextView title;
    Button confirm;
    /**
     * "1" shows rows read-only: no delete, plus or minus, and the count appears as a label instead
     * of the editable number.
     */
    String flag;
    RelativeLayout total_rel,l;
    TextView net;
    TextView tot,tot_;
    SharedPreferences preferences;
    Float total_txt;
    TextView message;
    ImageView image;

    /**
     * v must contain every id looked up below. findViewById returns null for a missing id, so a
     * missing progressBar fails when its drawable is tinted.
     */
    public Cart_adpter(Context context, ArrayList<Cart_Response.Cart_Model> news_list,View v,String flag) {
        this.offers= news_list;
        this.mContext = context;
        this.view1 = v;
        this.flag=flag;

        total_rel=view1.findViewById(R.id.total_rel);
        l=view1.findViewById(R.id.l);
        net=view1.findViewById(R.id.net);
        tot=view1.findViewById(R.id.total_txt);
        message=view1.findViewById(R.id.message);
        image=view1.findViewById(R.id.image);
        confirm=view1.findViewById(R.id.confirm);
        progressBar=view1.findViewById(R.id.progressBar);
        progressBar=view1.findViewById(R.id.progressBar);
        // SRC_IN keeps the spinner's shape and paints it in the primary color.
        progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.colorPrimary),PorterDuff.Mode.SRC_IN);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_recyle_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Runs on every bind, including the rebinds after notifyDataSetChanged, so each row fades
        // in again over 500 ms.
        setFadeAnimation(holder.itemView);

        final Cart_Response.Cart_Model adv = offers.get(position);
        // A one-element array lets the click listeners below change the count, since they can only
        // capture effectively final locals. Each bind gets its own counter.
        final int[] quan = new int[1];

        // restoredText is set when a holder is built, which always happens before that holder's
        // first bind. Only "en" selects Roboto, so an empty or other code gives Tajawal.
        if(restoredText !=null)
        {
            if (restoredText.equals("en")) {
                m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");

            } else

                m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Tajawal-Medium.ttf");

        }


        // Read-only mode hides every control that would change the cart.
        if(flag.equals("1"))
        {
            System.out.println("ffffff"+flag);
            ((MyViewHolder)holder).delete.setVisibility(View.GONE);
            ((MyViewHolder)holder).plus.setVisibility(View.GONE);
            ((MyViewHolder)holder).minus.setVisibility(View.GONE);



        }
        else
        {

            ((MyViewHolder)holder).delete.setVisibility(View.VISIBLE);
            ((MyViewHolder)holder).plus.setVisibility(View.VISIBLE);
            ((MyViewHolder)holder).minus.setVisibility(View.VISIBLE);




        }

        // Null fields are skipped, so a recycled row keeps the text of the item it showed before.
        if (adv.getProduct_name() != null)
        {
            ((MyViewHolder)holder).name.setText(adv.getProduct_name());

        }
        if (adv.getCompany_name() != null)
        {
            ((MyViewHolder)holder).company_name.setText(adv.getCompany_name());

        }
        if (adv.getProduct_price() != null)
        {
            ((MyViewHolder)holder).price.setText(adv.getPrice());

        }
        ((MyViewHolder)holder).name.setTypeface(m_typeFace);
        ((MyViewHolder)holder).price.setTypeface(m_typeFace);
        ((MyViewHolder)holder).company_name.setTypeface(m_typeFace);


        // An image loads only for a non-empty URL, cropped to fill the view. Otherwise a recycled
        // row keeps its previous image.
        if (adv.getProduct_image() != null &&!adv.getProduct_image().equals(""))
        {

            Glide.with(mContext).load(adv.getProduct_image()).apply(new RequestOptions().centerCrop()).into(((MyViewHolder)holder).image);
        }

        if(flag.equals("1"))
        {
            if (adv.getProduct_price() != null)
            {
                ((MyViewHolder)holder).price.setText(adv.getPrice());

            }

        }
        else
        {
            if (adv.getProduct_price() != null)
            {
                ((MyViewHolder)holder).price.setText(adv.getPrice());

            }
        }
        // The parsed quantity seeds quan[0]. Plus and minus then count up and down from this
        // value, which stays 0 for a null or empty quantity.
        if (adv.getQuantity() != null &&!adv.getQuantity().equals("")) quan[0] =Integer.parseInt(adv.getQuantity());


        // In read-only mode a quantity of "3" shows as the label "Quantity : 3". With no quantity,
        // neither view is touched here. A non-numeric quantity would already have made the
        // parseInt above throw NumberFormatException.
        if(flag.equals("1"))
        {
            if (adv.getQuantity() != null &&!adv.getQuantity().equals(""))
            {
                ((MyViewHolder)holder).quan_txt.setVisibility(View.VISIBLE);
                ((MyViewHolder)holder).quantity.setVisibility(View.GONE);

                ((MyViewHolder)holder).quan_txt.setText(mContext.getResources().getString(R.string.quantity)+" : "+String.valueOf(quan[0]));
                System.out.println("kkkkk)"+adv.getQuantity());

            }

        }
        else
        {
            ((MyViewHolder)holder).quan_txt.setVisibility(View.GONE);


            // In editable mode the label is hidden and the number is put in the count view.
            if (adv.getQuantity() != null &&!adv.getQuantity().equals(""))
            {
                ((MyViewHolder)holder).quantity.setText(String.valueOf(quan[0]));
                System.out.println("adv.getQuantity()"+adv.getQuantity());

            }
        }

        ((MyViewHolder) holder).plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit. Each tap adds one, writes the count back into the model
                // so a later rebind shows it, and sends it to the server.
                quan[0]++;
                ((MyViewHolder) holder).quantity.setText(String.valueOf(quan[0]));
                adv.setQuantity(String.valueOf(quan[0]));

                // The host view stays unclickable and the spinner stays visible until edit_cart
                // handles the result.
                view1.setClickable(false);
                progressBar.setVisibility(View.VISIBLE);
                // position is the adapter position captured when this row was bound.
                edit_cart(position,((MyViewHolder) holder).price,quan[0]);

            }
        });

        ((MyViewHolder) holder).minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The cart is refetched first. The refetch runs asynchronously and, when it
                // returns, replaces offers and rebinds all rows.
                getCart();
                // The count never goes below 1. At 1 a tap only triggers the refetch; removing a
                // row goes through delete instead.
                if (quan[0]> 1)
                {


                    quan[0]--;
                    ((MyViewHolder) holder).quantity.setText(String.valueOf(quan[0]));
                    adv.setQuantity(String.valueOf(quan[0]));
                    // This rebinds every row, and each counter is reseeded from its model
                    // quantity, which is why adv was updated first.
                    notifyDataSetChanged();

                    view1.setClickable(false);
                    progressBar.setVisibility(View.VISIBLE);
                    edit_cart(position,((MyViewHolder) holder).price,quan[0]);



                }
            }
        });

        ((MyViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(position);
            }
        });
    }

    /**
     * Example: with 4 entries, 3 product rows are shown, and index 3 is read only by getCart for
     * the totals.
     */
    @Override
    public int getItemCount() {
         // the last entry carries the cart totals, not a product
         return offers.size()-1;
    }

    /**
     * Fades the view from fully transparent to opaque over 500 ms.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    /**
     * Besides caching the row views, the constructor sets adapter-wide fields that binding and the
     * network methods read: activity, toolbar badge, connection checker, fragment manager,
     * preferences and language. These are set again each time a holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public  View view;
        private final ImageView image;
        private final ImageView delete;
        private final TextView name;
        private final TextView price;
        private final TextView quan_txt;
        private final TextView company_name;
        private final ImageView plus;
        private final ImageView minus;
        private final TextView quantity;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            view = itemView;

            image =  view.findViewById(R.id.image);
            name =  view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            delete = view.findViewById(R.id.delete);
            quan_txt = view.findViewById(R.id.quan_txt);
            company_name = view.findViewById(R.id.company_name);
            plus = view.findViewById(R.id.plus);
            minus = view.findViewById(R.id.minus);
            quantity = view.findViewById(R.id.quantity);

            // mContext must be an AppCompatActivity; any other Context makes this cast throw
            // ClassCastException.
            activity1 = (AppCompatActivity) mContext;

            mToolbar = activity1.findViewById(R.id.toolbar);
            // Makes the activity's toolbar the action bar. num is the cart-count badge that
            // getCart updates.
            activity1.setSupportActionBar(mToolbar);
            num = mToolbar.getRootView().findViewById(R.id.num);

            activity1 = (AppCompatActivity) mContext;
            connectionDetection =new ConnectionDetection(mContext);
            fragmentManager =activity1.getSupportFragmentManager();
            preferences =mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
            // Empty string when no language is stored.
            restoredText = preferences.getString("lang", "");

        }
    }
    /**
     * Asks for confirmation in a popup. On yes, it deletes the entry at pos on the server and
     * removes it from the list at once, without waiting for the reply. Nothing happens when tot is
     * empty, and offline only a toast is shown.
     */
    private void delete(final int pos) {

        final Toolbar mToolbar;
        final AppCompatActivity activity = (AppCompatActivity) mContext;

        activity.getSupportActionBar();
        mToolbar = activity.findViewById(R.id.toolbar);

        activity.setSupportActionBar(mToolbar);
        num = mToolbar.getRootView().findViewById(R.id.num);

        if (connectionDetection.isConnected()) {




            if (!tot.getText().toString().trim().equals(""))
                {

                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialogue_message, null);
                    // Full-screen popup that takes focus. "no" and a tap on the out layout both
                    // dismiss it without deleting.
                    popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    final Button no = layout.findViewById(R.id.no);
                    final Button yes= layout.findViewById(R.id.yes);
                    final TextView textView= layout.findViewById(R.id.text);
                    final RelativeLayout out= layout.findViewById(R.id.out);

                    textView.setText(mContext.getResources().getString(R.string.delte_cart));
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();

                        }
                    });
                    out.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();

                        }
                    });

                    no.setText(mContext.getResources().getString(R.string.cancel));
                    yes.setText(mContext.getResources().getString(R.string.yes));
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();

                            Api_Service service = Config.getClient().create(Api_Service.class);

                            // The cart id is read when the call is built, which comes before
                            // offers.remove(pos) below shifts the indexes.
                            Call<Activation_Check> call = service.deleteCart(SharedPrefManager.getInstance(mContext).getUser().getClient_id(),offers.get(pos).getCart_id());

                            call.enqueue(new Callback<Activation_Check>() {

                                @Override
                                public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {
                                    Activation_Check fav = response.body();
                                    if (fav != null) {

                                        // Only success == 1 gives the toast and the refetch. Any
                                        // other value, or a null body (Retrofit returns null for
                                        // non-2xx responses), is ignored.
                                        if (fav.getSuccess() == 1) {


                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.remove_to_cart_yes), Toast.LENGTH_SHORT).show();
                                            getCart();


                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Activation_Check> call, Throwable t) {

                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                                }
                            });


                            // Runs right after enqueue rather than in the callback, so the row
                            // disappears before the server answers. A later getCart then
                            // overwrites offers with the server's list.
                            offers.remove(pos);
                            notifyDataSetChanged();
                            // Fewer than two entries means only the totals record is left, or
                            // nothing. For example, 2 entries before the delete leaves 1 after, so
                            // the summary and confirm button are hidden and the empty message is
                            // shown.
                            if (offers.size()<2)
                            {
                                total_rel.setVisibility(View.INVISIBLE);
                                l.setVisibility(View.INVISIBLE);
                                confirm.setVisibility(View.INVISIBLE);
                                message.setVisibility(View.VISIBLE);



                            }


                        }
                    });

                    // Shown centred over the host view.
                    popupWindow.showAtLocation(view1, Gravity.CENTER, 0, 0);


            }


        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        }



    }



    /**
     * Sends the new quantity for the entry at position. The caller has already updated the row,
     * disabled the host view and shown the spinner.
     */
    private void edit_cart(final int position, final TextView price, final int quantity) {

        if (connectionDetection.isConnected()) {


            // The request is only sent while the totals text is non-empty.
            if (!tot.getText().toString().trim().equals(""))
            {


                Api_Service service = Config.getClient().create(Api_Service.class);
                Call<Activation_Check> call = service.edit_cart(SharedPrefManager.getInstance(mContext).getUser().getClient_id(),String.valueOf(quantity),offers.get(position).getCart_id());
                call.enqueue(new Callback<Activation_Check>() {
                    @Override
                    public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {
                        // The spinner is hidden on every response, whatever its result.
                        progressBar.setVisibility(View.INVISIBLE);

                        Activation_Check resp = response.body();
                        if (resp != null) {
                            if (resp.getSuccess()==1) {
                                // On success the cart screen in R.id.container is replaced by a
                                // new My_cart, with the old one kept on the back stack, and
                                // getCart refreshes this adapter's list and totals.
                                Fragment fragment = new My_cart();
                                activity1.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();

                                getCart();
                                System.out.println("donnnnnnnnne");
                                // The host view gets its clickability back only on this success
                                // path.
                                view1.setClickable(true);




                            } else {
                                // When success isn't 1, the server's own message is shown.
                                Toast.makeText(mContext, resp.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }



                    }

                    @Override
                    public void onFailure(Call<Activation_Check> call, Throwable t) {
                        progressBar.setVisibility(View.INVISIBLE);



                    }
                });


            }
        }
        else
        {
            // Offline, the spinner shown by the caller is hidden again before the toast.
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Fetches the whole cart for the logged-in client in the stored language. On success it
     * replaces offers, updates the badge, rows and totals. An empty or unsuccessful result shows
     * the empty-state image and message.
     */
    public void getCart() {

        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            System.out.println("CLIENT-ID"+SharedPrefManager.getInstance(mContext).getUser().getClient_id());
            Api_Service apiService = Config.getClient().create(Api_Service.class);
            // restoredText sends the stored language, which is empty when none was saved.
            Call<Cart_Response> call = apiService.getCart(SharedPrefManager.getInstance(mContext).getUser().getClient_id(),restoredText,"0","");
            call.enqueue(new Callback<Cart_Response>() {
                @Override
                public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {

                    progressBar.setVisibility(View.GONE);

                    Cart_Response resp = response.body();

                    if (resp != null) {

                        if (resp.getSuccess() == 1) {

                            // The toolbar's cart-count badge, found when a view holder was built.
                            num.setText(resp.getCount());
                            if (resp.getProduct().size() > 0) {
                                // Replaces the list reference, so later binds, edits and deletes
                                // index into the server's list.
                                offers = resp.getProduct();



                                if (offers.size()>0) {
                                    image.setVisibility(View.INVISIBLE);
                                    message.setVisibility(View.INVISIBLE);

                                    notifyDataSetChanged();


                                    if (offers.size()>0) {

                                        // The last entry is the totals record. It fills My_cart's
                                        // static summary views: total after added value and
                                        // discount, delivery charge, net amount, added-value
                                        // percentage and amount, and discount percentage and
                                        // amount.
                                        if (offers.get(offers.size() - 1) != null) {
                                            My_cart.total_rel.setVisibility(View.VISIBLE);

                                            My_cart.total_txt.setText(String.valueOf(offers.get(offers.size() - 1).getTotal_amount_after_added_value_discount()));
                                            My_cart.delivery_cost.setText(offers.get(offers.size() - 1).getCharge_cost());
                                            My_cart.net.setText(offers.get(offers.size() - 1).getTotal_amount());
                                            My_cart.vatp.setText(offers.get(offers.size() - 1).getAdded_value_percentage());
                                            My_cart.vat_val.setText(String.valueOf(offers.get(offers.size() - 1).getAdded_value()));
                                            My_cart.diccountp.setText(offers.get(offers.size() - 1).getDiscount_percentage());
                                            My_cart.dicount_val.setText(String.valueOf(offers.get(offers.size() - 1).getDiscount_percentage_value()));

                                        } else {
                                            // A null last entry hides the summary bar and l
                                            // through this adapter's own references.
                                            total_rel.setVisibility(View.INVISIBLE);

                                            l.setVisibility(View.INVISIBLE);


                                        }
                                    }

                                }



                            } else {
                                // An empty product list leaves offers and the rows as they were
                                // and only shows the empty-state views. A success value other than
                                // 1 does the same.
                                image.setVisibility(View.VISIBLE);
                                message.setVisibility(View.VISIBLE);

                            }

                        } else {
                            image.setVisibility(View.VISIBLE);
                            message.setVisibility(View.VISIBLE);

                        }
                    }
                }

                @Override
                public void onFailure(Call<Cart_Response> call, Throwable t) {
                    // On a network or parsing failure the spinner is hidden and a generic error is
                    // shown; the list is left unchanged.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);

                }
            });

        } else {
            // Offline, nothing is fetched and the current rows stay.
            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        }

    }


}
