/*
 * Shows a web page in a WebView, taking the screen title and page URL from the launching intent's
 * "title" and "url" extras. JavaScript and pinch zoom are enabled. On newer platform versions a
 * custom client re-fits the page body to the viewport after zooming. Without a network the page is
 * not loaded and an error dialog is shown instead.
 */
package com.selrelia.category.htmlData;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrelia.BaseActivity;
import com.selrelia.R;
import com.selrelia.home.HomeActivity;
import com.selrelia.utils.NotificationUtils;
import com.selrelia.utils.Utils;

public class HtmlDetailActivity extends BaseActivity
{
    private String cat_name;
    WebView webView;
    String url;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_detail);
        cat_name = getIntent().getStringExtra("title");
        setTitle(cat_name);
        setupUiComponent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.actionbaricon, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            // The up arrow behaves like back, and the home action starts HomeActivity. Every item,
            // handled or not, returns true.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_home:
                Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(homeIntent);
                break;
        }
        return true;

    }

    void setupUiComponent()
    {
        webView = (WebView) findViewById(R.id.webView);
        webView.setLongClickable(true);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
        // The client is attached only on Jelly Bean and later, so the zoom re-fit runs only there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.setWebViewClient( new MyWebViewClient() );
        }
        url = getIntent().getStringExtra("url");

        if (!Utils.isNetworkAvailable(activity))
        {
            NotificationUtils.showInternetConnectionErrorDialog(activity, "Please connect internet");
        }
        else
            webView.loadUrl(url);
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        /**
         * Debounces scale events: while a runnable is queued, later changes are ignored, so a
         * pinch that fires many events within 100 ms leads to one script run. The runnable clears
         * the flag, so the next zoom schedules again.
         */
        boolean scaleChangedRunnablePending = false;
        @Override
        public void onScaleChanged(final WebView webView, float oldScale, float newScale) {
            // Re-fit the body width to the viewport once zooming settles
            if (!scaleChangedRunnablePending) {
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:document.getElementsByTagName('body')[0].style.width=window.innerWidth;");
                        scaleChangedRunnablePending = false;
                    }
                }, 100);
                scaleChangedRunnablePending = true;
            }
        }
    }
}
