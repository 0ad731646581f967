/*
 * Lists the main sections in a RecyclerView. onCreateView inflates the layout, and init collects
 * the activity, the context, the list view and the connection checker. The host toolbar is then
 * set up, and get_category loads the list from the server. The stored language code is sent with
 * the request and also picks the title font. The adapter and layout manager are attached only when
 * a successful reply arrives, so the list stays empty until then. A failed request or a missing
 * connection is reported with a short toast.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.countryResponce;
import com.velleren.user.soqia.Pojos.cuntryModel;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.adapters.section_Adapter;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class sectionsFragment extends Fragment {
    Context context;
    AppCompatActivity activity1;
    private ArrayList<cuntryModel>category;
    ImageView back;
    TextView title;
    Toolbar mToolbar;
    RecyclerView recycler;
    SharedPreferences preferences;
    String  restoredText;
    ConnectionDetection connectionDetection;
    FragmentManager fragmentManager;
    Typeface m_typeFace;
    View view;

    public static sectionsFragment newInstance(String param1, String param2) {
        sectionsFragment fragment = new sectionsFragment();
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
        view= inflater.inflate(R.layout.fragment_sections, container, false);
        init();
        // This rereads the language after init with "ar" as the default instead of "", overwriting
        // the value init set. When nothing is stored, both the request and the font use "ar".
        preferences = activity1.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText= preferences.getString("lang", "ar");
        System.out.println("restoredText" +restoredText);
        // Only "en" selects Roboto; "ar" and any other code select Tajawal.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(),  "fonts/Roboto-Regular.ttf");
        }
        else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        // These toolbar views live in the host activity, so this screen sets the title text, the
        // font and the visibility of the bar and the back arrow itself.
        mToolbar=activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.mainsection));
        title.setTypeface(m_typeFace);
        RelativeLayout bar= activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        back=mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        get_category();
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


    private void get_category(){
        // The list is reset before the request, so it is never null even when the request is
        // skipped or fails.
        category=new ArrayList<>();
        if (connectionDetection.isConnected()){
            Api_Service api_service= Config.getClient().create(Api_Service.class);
            // The language code goes with the request; the reply is handled later on the callback.
            api_service.get_all_country(restoredText).enqueue(new Callback<countryResponce>() {
                @Override
                public void onResponse(Call<countryResponce> call, Response<countryResponce> response) {
                    countryResponce responce= response.body();
                    // Only a non-null body with success equal to 1 fills the list. Any other reply
                    // leaves it unchanged and shows no message.
                    if (responce!=null&&responce.getSuccess()==1){
                        System.out.println("ddd");
                        // The server's list replaces the empty one, and each successful reply
                        // creates a fresh adapter and a fresh vertical layout manager.
                        category=responce.getCategories();
                        section_Adapter category_adapter=new section_Adapter(context,category);
                        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
                        recycler.setLayoutManager(linearLayoutManager);
                        recycler.setAdapter(category_adapter);
                    }
                }

                @Override
                public void onFailure(Call<countryResponce> call, Throwable t) {
                    // The callback can arrive after the fragment is detached. getResources needs
                    // an attached fragment, so in that case the toast is skipped.
                    if (!isAdded()) return;
                    Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    System.out.println(t.getMessage());

                }
            });
        }
        else {
            // With no connection, a network error toast is shown and no request is made.
            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
    private void  init(){
        activity1 = (AppCompatActivity)getActivity();
        context = getContext();
        connectionDetection=new ConnectionDetection(context);
        recycler=view.findViewById(R.id.recycler);
        fragmentManager=activity1.getSupportFragmentManager();
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText= preferences.getString("lang", "");
    }
}
