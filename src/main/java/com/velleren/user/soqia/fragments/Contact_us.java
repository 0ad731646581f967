/*
 * Shows a contact screen: it adjusts the host activity's shared toolbar, attaches tap handlers to
 * each contact row and icon, and fetches the contact details once through Retrofit. The first
 * record in the response is stored in the contact field and copied into the text views. Every tap
 * handler reads that field and does nothing while it is still null, so taps made before the
 * response arrives are ignored. The Facebook value is also copied into the static FACEBOOK_URL,
 * which getFacebookPageURL uses to build its deep link. Phone taps pass through
 * isPermissionGranted before call_action places the call.
 */
package com.velleren.user.soqia.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.velleren.user.soqia.Pojos.Contact_Response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Contact_us extends Fragment {

    Toolbar mToolbar;
    View view;
    AppCompatActivity activity1;
    ImageView back, comment;
    Typeface m_typeFace;
    TextView title;
    SharedPreferences preferences;
    ProgressBar progressBar;
    Context context;
    String restoredText;

    ConnectionDetection connectionDetection;

    public static Contact_us newInstance(String param1, String param2) {

        Contact_us fragment = new Contact_us();
        Bundle args = new Bundle();


        fragment.setArguments(args);
        return fragment;
    }


    public Contact_us() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    /**
     * Set only by the network callback and null until a successful response with at least one
     * record arrives; every click handler checks it before using it.
     */
    Contact_Response.Contact contact;
    /**
     * Static, so it is shared by all instances and outlives this fragment; it is written only when
     * a response carries a Facebook value and is read by getFacebookPageURL.
     */
    public static String FACEBOOK_URL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // init must run first, because it sets context, activity1 and restoredText, which the font
        // choice and the toolbar lookups below rely on.
        init();
        // The saved language picks the font: "en" selects Roboto, and any other value, including
        // the default returned for a missing key, selects Tajawal.
        if(restoredText.equals("en"))
        {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        }
        else
        {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Tajawal-Medium.ttf");

        }
        // The toolbar and the bar belong to the host activity's layout, not to this fragment's
        // view, so they are found through activity1; the cast just below assumes the host is a
        // MainActivity.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(activity1.getResources().getString(R.string.contact));
        title.setTypeface(m_typeFace);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);

        ((MainActivity)activity1).select_icon("none");

        // Because the toolbar is shared between screens, this screen sets its own icon state: the
        // comment action hidden and the back button shown.
        comment = mToolbar.getRootView().findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);


        TextView address = view.findViewById(R.id.address_txt);
        TextView phone = view.findViewById(R.id.phone_txt);
        TextView insta = view.findViewById(R.id.insta_txt);
        TextView twitter_txt = view.findViewById(R.id.twitter_txt);
        TextView faceBook_txt = view.findViewById(R.id.faceBook_txt);
        TextView mail_txt = view.findViewById(R.id.mail_txt);
        ImageView phnm = view.findViewById(R.id.phone);
        ImageView insta_icon = view.findViewById(R.id.insta);
        ImageView twitter = view.findViewById(R.id.twitter);
        ImageView faceBook = view.findViewById(R.id.faceBook);
        ImageView mail = view.findViewById(R.id.mail);
        // Builds a mailto: URI from the loaded address with an empty subject; ACTION_SENDTO with
        // that scheme limits the handlers to e-mail apps, and the chooser lets the user pick one.
        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contact details are not loaded yet
                if (contact == null || contact.getEmail() == null) {
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", contact.getEmail(), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "");

                activity1.startActivity(Intent.createChooser(intent, null));

            }
        });

        // The address text behaves the same way as the mail icon above.
        mail_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contact == null || contact.getEmail() == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", contact.getEmail(), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "");

                activity1.startActivity(Intent.createChooser(intent, null));
            }
        });

        // The URI comes from getFacebookPageURL. The resolveActivity check means nothing opens
        // when no installed app can handle it, and any exception is swallowed.
        faceBook_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The null check is made on the contact's own value, but the link is built from
                // the static FACEBOOK_URL, which the response callback sets from that same value.
                if (contact != null && contact.getFacebook() != null) {

                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    try {
                        facebookIntent.setData(Uri.parse(getFacebookPageURL(activity1)));
                        if (facebookIntent.resolveActivity(activity1.getPackageManager()) != null) {

                            startActivity(facebookIntent);
                        }
                    } catch (Exception e) {
                    }


                }
            }
        });

        // Same behaviour as the Facebook text above.
        faceBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (contact != null && contact.getFacebook() != null) {

                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    try {
                        facebookIntent.setData(Uri.parse(getFacebookPageURL(activity1)));
                        if (facebookIntent.resolveActivity(activity1.getPackageManager()) != null) {

                            startActivity(facebookIntent);
                        }
                    } catch (Exception e) {
                    }


                }
            }
        });

        // Opens the stored value directly as a VIEW URI. There is no resolveActivity check here,
        // so when no app can handle it the resulting ActivityNotFoundException is absorbed by the
        // catch.
        twitter_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (contact != null && contact.getTwitter() != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contact.getTwitter()));
                        activity1.startActivity(intent);
                    } catch (Exception e) {
                    }

                }
            }
        });

        // Same behaviour as the Twitter text above.
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (contact != null && contact.getTwitter() != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contact.getTwitter()));
                        activity1.startActivity(intent);
                    } catch (Exception e) {
                    }

                }
            }
        });


        // The request is made only when a connection is detected; otherwise a fixed toast is shown
        // and the fields keep the text from the layout.
        connectionDetection = new ConnectionDetection(context);
        if (connectionDetection.isConnected()) {

            Api_Service api = Config.getClient().create(Api_Service.class);
            Call<Contact_Response> call_response = api.get_Contact();
            // enqueue runs the request off the main thread, and Retrofit on Android delivers these
            // callbacks on the main thread, so the captured text views can be updated directly.
            call_response.enqueue(new Callback<Contact_Response>() {
                @Override
                public void onResponse(Call<Contact_Response> call, Response<Contact_Response> response) {

                    // Retrofit returns a null body for non-2xx responses, so those leave the
                    // screen unchanged.
                    Contact_Response contactResponse = response.body();
                    if (contactResponse != null) {
                        if (contactResponse.getSuccess() == 1) {
                            // Only the first entry of the list is used; an empty list leaves
                            // contact null, so all taps stay inert.
                            if (contactResponse.getProduct().size() > 0) {
                                contact = contactResponse.getProduct().get(0);



                                // Each field is written only when its value is non-null, so a
                                // missing value keeps the layout's placeholder text.
                                if (contact.getAddress() != null) {
                                    address.setText(contact.getAddress());
                                    System.out.println("contact.getAddress()" + contact.getAddress());
                                }
                                if (contact.getPhone() != null) {
                                    phone.setText(contact.getPhone());
                                }
                                contact.getMobile();
                                if (contact.getEmail() != null) {
                                    mail_txt.setText(contact.getEmail());
                                }
                                if (contact.getInstagram() != null) {
                                    insta.setText(contact.getInstagram());
                                }
                                // Besides filling the text, this stores the value where
                                // getFacebookPageURL reads it.
                                if (contact.getFacebook() != null) {
                                    faceBook_txt.setText(contact.getFacebook());
                                    FACEBOOK_URL = contact.getFacebook();
                                }
                                if (contact.getTwitter() != null) {
                                    twitter_txt.setText(contact.getTwitter());
                                }
                            }
                        }
                    }


                }

                @Override
                public void onFailure(Call<Contact_Response> call, Throwable t) {

                }
            });

        } else {
            Toast.makeText(context, "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();
        }


        // First tries an intent bound to the Instagram app package. If that app is absent,
        // startActivity throws ActivityNotFoundException, and the same URI is reopened with no
        // package so any handler, such as a browser, can take it.
        insta_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (contact == null || contact.getInstagram() == null) {
                    return;
                }

                Uri uri = Uri.parse(contact.getInstagram());
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(contact.getInstagram()));

                    activity1.startActivity(intent);
                }
            }
        });

        // Unlike the icon above, this fallback checks resolveActivity first, so nothing happens
        // when no app can open the URI.
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (contact == null || contact.getInstagram() == null) {
                    return;
                }

                Uri uri = Uri.parse(contact.getInstagram());
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(contact.getInstagram()));

                    if (intent.resolveActivity(activity1.getPackageManager()) != null) {

                        startActivity(intent);
                    }
                }
            }
        });


        // With the permission already held, the call starts at once. Otherwise isPermissionGranted
        // asks for it and this tap ends, so the user has to tap again after granting.
        phone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (contact == null || contact.getPhone() == null) {
                    return;
                }
                if (isPermissionGranted()) {
                    call_action(contact.getPhone());
                }
            }
        });
        return view;
    }


    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://profile/" + FACEBOOK_URL;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //fb app not installed
        }
    }

    /**
     * Runtime permissions begin at API 23 (M). On those versions a missing CALL_PHONE grant
     * triggers a request through the host activity with request code 1 and a return of false, so
     * the caller must not proceed on that tap.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG","Permission is granted");
                return true;
            } else {

                Log.v("TAG","Permission is revoked");
                ActivityCompat.requestPermissions(activity1, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG","Permission is granted");
            return true;
        }
    }

    /**
     * Code 1 matches the request made in isPermissionGranted. An empty grantResults array, as from
     * a cancelled dialog, counts as denied. Only a toast is shown; the pending call is not placed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Permission granted", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(context, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * ACTION_CALL dials without user confirmation and needs CALL_PHONE, so callers check
     * isPermissionGranted first. The number is appended to "tel:" unchanged.
     */
    void call_action(String phone) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        startActivity(callIntent);
    }

    /**
     * Must run after inflation, because the progress bar is looked up in view, and context must be
     * set before the preferences are read; a missing "lang" key yields the default.
     */
    private void init()
    {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang","");
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }

}
