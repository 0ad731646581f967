/*
 * Screen where the user rates an order with stars and a comment. newInstance stores the order id
 * in the arguments, onCreate reads it back, and onCreateView sets up the font, the host toolbar
 * and a gold-tinted RatingBar. Tapping the rate button requires a non-empty comment and at least
 * one whole star. It then posts a Review with client id, rating, comment, language and order id
 * through Retrofit. The result appears as a toast: the server's message on success, or a generic
 * error string otherwise.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velleren.user.soqia.Pojos.Review;
import com.velleren.user.soqia.Pojos.rate_Response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class add_rate extends Fragment {
    Review myReview;
    AppCompatActivity activity1;
    ConnectionDetection connectionDetection;
    Context context;
    SharedPreferences preferences;
    ProgressBar progressBar;
    View view;
    Toolbar mToolbar;
    TextView title;
    ImageView back;
    String restoredText ;
    Typeface m_typeFace;
    /**
     * The rated order, from the "order_id" argument that newInstance puts.
     */
    String order_id;




    /**
     * order_id is the id of the order to rate; param2 is ignored.
     */
    public static add_rate newInstance(String order_id, String param2) {
        add_rate fragment = new add_rate();
        Bundle args = new Bundle();
        // Stored under the same key that onCreate reads back.
        args.putString("order_id", order_id);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is made without newInstance; order_id then stays
        // null and is sent as null.
        if (getArguments() != null) {
            order_id = getArguments().getString("order_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =  inflater.inflate(R.layout.fragment_add_rate, container, false);
        // init must run before restoredText and context are read below.
        init();


        // Only "en" selects Roboto; "" and any other code select Tajawal.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }

        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.about));
        title.setTypeface(m_typeFace);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        // Unlike the other screens, this one hides the host's bar.
        bar.setVisibility(View.GONE);
        ((MainActivity)(activity1)).select_icon("none");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);


        final RatingBar ratingBar = view.findViewById(R.id.add_rate);
        // The cast requires the bar's progress drawable to be a LayerDrawable; SRC_ATOP paints the
        // gold colour only over the drawn star shapes.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.setColorFilter(Color.parseColor("#ffc501"), PorterDuff.Mode.SRC_ATOP);
        final EditText comment = view.findViewById(R.id.add_comment);
        Button rate__btn = view.findViewById(R.id.rate);

        rate__btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The comment and rating are read when the button is clicked, not when the screen
                // is built.
                String comment_text = comment.getText().toString();
                // The cast drops fractions, so 2.5 stars become 2 and 0.5 becomes 0, which the
                // check below rejects.
                int res_rate=(int)ratingBar.getRating();
                // The comment is checked before the rating, so the same prompt first moves focus
                // to the empty comment.
                if (comment_text.isEmpty() || comment_text.length() == 0 || comment_text.equals("") || comment_text == null) {

                    comment.requestFocus();
                    Toast.makeText(context, activity1.getResources().getString(R.string.addr),
                            Toast.LENGTH_SHORT).show();
                }

                else
                {
                    comment.clearFocus();
                    // Zero stars moves focus to the RatingBar and shows the same prompt string as
                    // an empty comment.
                    if (res_rate==0)
                    {
                        ratingBar.requestFocus();
                        Toast.makeText(context,activity1.getResources().getString(R.string.addr), Toast.LENGTH_SHORT).show();
                    }

                    else {
                        // A fresh detector replaces the one made in init on every click.
                        connectionDetection=new ConnectionDetection(context);
                        // When offline, nothing is sent and no message is shown.
                        if (connectionDetection.isConnected()) {

                            progressBar.setVisibility(View.VISIBLE);
                            Review review = new Review();
                            review.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());
                            review.setComment(comment_text);
                            // The rating is sent as text, for example 4 becomes "4".
                            review.setRate(String.valueOf(res_rate));
                            // The stored language code is sent so the server can reply in that
                            // language.
                            review.setLang(restoredText);
                            review.setOrder_id(order_id);
                            final Api_Service api = Config.getClient().create(Api_Service.class);
                            Call<rate_Response> call = api.add_Rate(review);
                            call.enqueue(new Callback<rate_Response>() {
                                @Override
                                public void onResponse(Call<rate_Response> call, Response<rate_Response> response) {
                                    // INVISIBLE hides the spinner but keeps its space in the
                                    // layout.
                                    progressBar.setVisibility(View.INVISIBLE);
                                    rate_Response res = response.body();
                                    if (res != null) {
                                        // A success of 1 shows the message text the server
                                        // returned.
                                        if (res.getSuccess() == 1) {
                                            Toast.makeText(context, res.getMessage() , Toast.LENGTH_SHORT).show();
                                        } else {

                                            Toast.makeText(context, activity1.getResources().getString(R.string.error) , Toast.LENGTH_SHORT).show();

                                        }
                                    } else {

                                        // A null body shows the same generic error as an
                                        // unsuccessful result.
                                        Toast.makeText(context,  activity1.getResources().getString(R.string.error) , Toast.LENGTH_SHORT).show();

                                    }

                                }

                                @Override
                                public void onFailure(Call<rate_Response> call, Throwable t) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    // Prints the failure cause to standard output before the error
                                    // toast.
                                    System.out.println(t.getMessage());
                                    Toast.makeText(context, activity1.getResources().getString(R.string.error) , Toast.LENGTH_SHORT).show();

                                }
                            });


                        }
                    }



                }
            }

        });


        return view;
    }



    /**
     * Needs view to be inflated first, because progressBar is looked up through it.
     */
    private void init() {

        activity1 = (AppCompatActivity) getActivity();
        context=  getContext();
        connectionDetection=new ConnectionDetection(context);

        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);



    }
}
