/*
 * Shows the progress of one order as three status steps. newInstance stores the order as a
 * Serializable argument and onCreate reads it back. onCreateView then styles the host toolbar,
 * hides the host bar and colours the step icons and connecting lines from the order's follow
 * value. The order has to be supplied through newInstance, because onCreateView reads its fields
 * with no null check. Nothing is fetched or refreshed once the screen is built.
 */
package com.velleren.user.soqia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velleren.user.soqia.Pojos.Order_Response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.network.ConnectionDetection;

public class track_orderFragment extends Fragment {
    Context context;
    AppCompatActivity activity1;
    TextView title;
    ImageView back;
    Typeface m_typeFace;
    Toolbar mToolbar;
    SharedPreferences preferences;
    String restoredText;
    ConnectionDetection connectionDetection;
    FragmentManager fragmentManager;
    View view;
    Order_Response.Order_Model order;

    public static track_orderFragment newInstance(Order_Response.Order_Model order) {
        track_orderFragment fragment = new track_orderFragment();
        Bundle args = new Bundle();
        // Storing the order as a Serializable argument keeps it across fragment recreation, which
        // a plain field assignment would not.
        args.putSerializable("order", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so order is set by the time the views are coloured.
        if (getArguments()!=null) {
            order = (Order_Response.Order_Model) getArguments().getSerializable("order");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_track_order, container, false);
        init();
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(),  "fonts/Roboto-Regular.ttf");
        }
        else  {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        mToolbar=activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.track));
        title.setTypeface(m_typeFace);
        RelativeLayout bar= activity1.findViewById(R.id.bar);
        // INVISIBLE hides the host bar but keeps its space in the layout, unlike GONE.
        bar.setVisibility(View.INVISIBLE);
        back=mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        ImageView gray1=view.findViewById(R.id.stat1_gray);
        ImageView gray2=view.findViewById(R.id.stat2_gray);
        ImageView gray3=view.findViewById(R.id.stat3_gray);
        final View v1=view.findViewById(R.id.v1);
        final View v2=view.findViewById(R.id.v2);
        // Status "2" shows a short refused toast, and the step display below still follows
        // order_follow.
        if(order.getOrder_status().equals("2")) {
            Toast.makeText(context, "order refused", Toast.LENGTH_SHORT).show();
        }
        // The follow value is a string. "1" completes the first step and line, "2" the first two
        // steps and both lines, and "3" all three steps and both lines. Any other value, such as
        // "0", leaves everything grey. There are only two lines, so "3" adds just the third icon.
        if (order.getOrder_follow().equals("1")){
            gray1.setImageDrawable(getResources().getDrawable(R.drawable.checkg));
            v1.setBackgroundColor(getResources().getColor(R.color.gerrn));

        }
        if (order.getOrder_follow().equals("2")){
            gray1.setImageDrawable(getResources().getDrawable(R.drawable.checkg));
            gray2.setImageDrawable(getResources().getDrawable(R.drawable.checkg));
            v1.setBackgroundColor(getResources().getColor(R.color.gerrn));
            v2.setBackgroundColor(getResources().getColor(R.color.gerrn));
        }
        if (order.getOrder_follow().equals("3")){
            gray1.setImageDrawable(getResources().getDrawable(R.drawable.checkg));
            gray2.setImageDrawable(getResources().getDrawable(R.drawable.checkg));
            gray3.setImageDrawable(getResources().getDrawable(R.drawable.checkg));
            v1.setBackgroundColor(getResources().getColor(R.color.gerrn));
            v2.setBackgroundColor(getResources().getColor(R.color.gerrn));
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


    private void  init(){
        activity1 = (AppCompatActivity)getActivity();
        context = getContext();
        connectionDetection=new ConnectionDetection(context);
        fragmentManager=activity1.getSupportFragmentManager();
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText= preferences.getString("lang", "");
    }
}
