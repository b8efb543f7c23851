/*
 * Inflates the About layout and puts the about string in its text view. It keeps no state.
 */
package com.selrelia.category.aboutUs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelia.R;

/**
 * First About Us tab: the about text from R.string.about_us_text.
 */
public class GyanSagarYuvaSangFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        TextView aboutUsTextView = (TextView) view.findViewById(R.id.aboutUsTextView);
        aboutUsTextView.setText(R.string.about_us_text);
        return view;
    }
}
