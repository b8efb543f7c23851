/*
 * Shows a fixed contact panel with two HTML snippets rendered into text views, plus a button that
 * opens a set page URL through an ACTION_VIEW intent. The page opens only when the network is
 * available. Launch failures become toasts instead of crashing the fragment.
 */
package com.selrelia.category.aboutUs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selrelia.R;
import com.selrelia.utils.NotificationUtils;
import com.selrelia.utils.Utils;

public class FacebookFragment extends Fragment {

    /**
     * Opened by whatever installed app handles this https URI, usually a browser.
     */
    private String pageUrl ="https://www.facebook.com/templepage";
    private TextView contentTextView,emailTextView;
    private Button connectWithUsButton;
    private String content = "आपके पास उपलब्ध जानकारी हमें इस पते पर भेजें:<br/>(पुरानी कोई यादगार तस्वीर व वीडियो )<br/><br/>";
    private String email= "Email Us-: contact@temple-app.example<br/><br/>Mr Ravi Kumar-5550100000<br/>";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_facebook, container, false);
        connectWithUsButton=(Button)view.findViewById(R.id.connectWithUsButton);
        contentTextView=(TextView)view.findViewById(R.id.contentTextView);
        emailTextView=(TextView)view.findViewById(R.id.emailTextView);
        // Html.fromHtml turns the br tags in these strings into line breaks.
        contentTextView.setText(Html.fromHtml(content));
        emailTextView.setText(Html.fromHtml(email));
        connectWithUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, no intent is sent and a network status toast is shown.
                if (Utils.isNetworkAvailable(getActivity())) {
                    try {
                        Uri uri = Uri.parse(pageUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        NotificationUtils.showNotificationToast(getActivity(), "No application found to handle your request.");
                    } catch (Exception e) {
                        NotificationUtils.showNotificationToast(getActivity(), "Error in redirecting");
                    }
                }
                else{
                    NotificationUtils.showNetworkStatusToastAndReturn(getActivity());
                }
            }
        });

        return view;
    }
}
