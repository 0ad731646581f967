/*
 * Displays one article passed in through the fragment arguments, with no network request.
 * newInstance stores the OfferModel in a Bundle under "article" and onCreate reads it back before
 * any view exists. onCreateView then sets up the activity's shared toolbar (articles title, back
 * shown, delete and comment hidden, bar shown) and fills the image, name and description from that
 * object.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.user.soqia.Pojos.OfferModel;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.MainActivity;

/**
 * Shows one article handed in by ArticlesAdapter: its image, name and text.
 */
public class ArticleDetails extends Fragment {
    View view;
    Context context;
    AppCompatActivity activity1;
    SharedPreferences preferences;
    String restoredText;
    Toolbar mToolbar;
    TextView title;
    ImageView back;
    ImageView comment;
    ImageView delete;
    Typeface m_typeFace;
    OfferModel article;
    ImageView image;
    TextView name;
    TextView desc;

    public ArticleDetails() {
        // Required empty public constructor
    }

    /**
     * The article goes through setArguments instead of a constructor because the framework
     * recreates fragments through the empty constructor and restores only the arguments;
     * putSerializable requires OfferModel to be Serializable.
     */
    public static ArticleDetails newInstance(OfferModel article) {
        ArticleDetails fragment = new ArticleDetails();
        Bundle bundle = new Bundle();
        bundle.putSerializable("article", article);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The key must match the "article" used in newInstance.
            article = (OfferModel) getArguments().getSerializable("article");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_article_details, container, false);

        // Must run before the font choice below, since it sets restoredText and context.
        init();

        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");
        }
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.articles));
        title.setTypeface(m_typeFace);
        // delete and comment are hidden because the toolbar is shared and another screen may have
        // shown them.
        delete = mToolbar.getRootView().findViewById(R.id.delete);
        delete.setVisibility(View.GONE);
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("none");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);

        // With no image URL Glide is not called and the view keeps whatever the layout gives it.
        if (article.getImage() != null && !article.getImage().equals("")) {
            Glide.with(context)
                    .load(article.getImage())
                    .apply(new RequestOptions().centerInside())
                    .into(image);
        }
        // A null name or desc leaves the layout's text in place; the font is applied either way.
        if (article.getName() != null) name.setText(article.getName());
        if (article.getDesc() != null) desc.setText(article.getDesc());
        name.setTypeface(m_typeFace);
        desc.setTypeface(m_typeFace);

        return view;
    }

    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        image = view.findViewById(R.id.image);
        name = view.findViewById(R.id.name);
        desc = view.findViewById(R.id.desc);
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A missing key gives "", which selects the Tajawal font above.
        restoredText = preferences.getString("lang", "");
    }
}
