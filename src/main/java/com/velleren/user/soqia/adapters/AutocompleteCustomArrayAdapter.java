/*
 * Supplies the rows of an AutoCompleteTextView's suggestion drop-down, one string per row. Tapping
 * a row hides the keyboard, copies the text into the search field, closes the drop-down and passes
 * the text to the pick listener. The row font follows the stored language.
 */
package com.velleren.user.soqia.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velleren.user.soqia.Get_id;
import com.velleren.user.soqia.R;

import java.util.ArrayList;

public class AutocompleteCustomArrayAdapter extends ArrayAdapter<String> {
    final String TAG = "AutocompleteCustomArrayAdapter.java";
    Context mContext;
    ArrayList<String> data;
    int layoutResourceId;
    AutoCompleteTextView searchField;
    Get_id pickListener;
    /**
     * searchField must be an AutoCompleteTextView and mContext an AppCompatActivity, since both
     * are cast: the first here and the second in getView.
     */
    public AutocompleteCustomArrayAdapter(Context mContext, int layoutResourceId, ArrayList<String> data,View searchField, Get_id pickListener) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
        this.searchField=(AutoCompleteTextView) searchField;
        this.pickListener=pickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            final AppCompatActivity activity = (AppCompatActivity) mContext;
            // A recycled row is reused as is; only a fresh one is inflated, and it gets no parent.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(layoutResourceId, null);
            }

            final TextView textViewItem = convertView.findViewById(R.id.text1);
            // getItem reads from the adapter's own item list, which can differ from data once
            // filtering has run.
            textViewItem.setText(getItem(position));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);


                    searchField.setText(textViewItem.getText());
                    searchField.clearFocus();
                    searchField.dismissDropDown();
                    // The listener gets the row's text, not its position.
                    pickListener.get_id(textViewItem.getText().toString());
                }
            });
            // Reads the same "lang" setting of the "pref" file as the other adapters; only "en"
            // selects Roboto.
            SharedPreferences spref = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
            String lang = spref.getString("lang", "");
            if (lang.equals("en")){
                Typeface m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
                textViewItem.setTypeface(m_typeFace);
            }
            else {
                Typeface m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Tajawal-Medium.ttf");
                textViewItem.setTypeface(m_typeFace);
            }

        } catch (NullPointerException e) {
            // Any exception while building the row is printed, and the view is returned in
            // whatever state it reached.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
