/*
 * Runs the home screen. onCreateView inflates and binds the layout, sets up banner and
 * interstitial ads, attaches an auto-scrolling slider to slideList and starts MyAsyncTask to fetch
 * slides from the server. When the response arrives on the UI thread, onPostExecute refills
 * slideList, reads optional breaking news, rebuilds the radio indicator and calls setBreakingNews.
 * That method's background thread posts headlines to handler h every 4 seconds until onDestroyView
 * interrupts it. onActivityCreated routes taps on the tiles to onClick, which mostly hands a key
 * and an extras bundle to the ads handler, and onResume refreshes an unread-count badge from the
 * local database.
 */
package com.selrelia.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrelia.AddBreakingNews;
import com.selrelia.R;
import com.selrelia.adapter.ImagePagerAdapter;
import com.selrelia.helper.autoscrollpager.AutoScrollViewPager;
import com.selrelia.helper.flash.Shimmer;
import com.selrelia.helper.flash.ShimmerTextView;
import com.selrelia.localDatabase.DatabaseFunctions;
import com.selrelia.model.BreakingNewsResult;
import com.selrelia.model.SliderResult;
import com.selrelia.utils.NotificationUtils;
import com.selrelia.utils.Utils;
import com.selrelia.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import com.selrelia.webserver.WebServiceConstants;

public class HomeActivityFragment extends Fragment implements View.OnClickListener {
    /**
     * Filled in place by onPostExecute after a clear. It is read by setIndicator and by the page
     * listener, whose modulo depends on its current size.
     */
    private List<SliderResult> slideList = new ArrayList<>();
    @Bind(R.id.radiogroup)
    RadioGroup radioGroup;
    private ImagePagerAdapter slideAdapter;
    private AutoScrollViewPager viewPager;
    private TextView newsCountTextView;
    private LinearLayout jeevanParichayLayout;
    private LinearLayout literatureLayout;
    private LinearLayout videoLayout;
    private LinearLayout upcomingEventsLayout;
    private LinearLayout profileLayout;
    private LinearLayout askQuestionLayout;
    private LinearLayout kahaniAndKathaLayout;
    private LinearLayout healthLayout;
    private LinearLayout businessLayout;
    private LinearLayout pujaLayout;
    private LinearLayout panchangLayout;
    private LinearLayout membersLayout;
    private LinearLayout reviewLayout;
    private LinearLayout liveTvLayout;
    private LinearLayout notificationLayout;
    /**
     * Null until a response carries a breaking_news object. onClick passes it as the
     * AddBreakingNews extra in whatever state it is in, and setBreakingNews splits its title into
     * headlines.
     */
    private BreakingNewsResult breakingNewsResult;
    @Bind(R.id.tv_breaking_news)
    ShimmerTextView tBreakingNews;
    @Bind(R.id.tv_breaking_news_desc)
    TextView tBreakingNewsDesc;
    private AdsHandler adsHandler;
    private LinearLayout adsLayout;
    /**
     * Shared scratch for onClick; most cases replace it with a new Bundle before handing it to the
     * ads handler.
     */
    private Bundle bundle;
    @Bind(R.id.layout_slider)
    RelativeLayout laySlider;
    @Bind(R.id.main_layout)
    RelativeLayout mainLayout;
    @Bind(R.id.add_breaking_news)
    View vAddBreakingNews;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of the same task.
     */
    private ProgressDialog pDialog;
    /**
     * Set by setBreakingNews so that onDestroyView can interrupt the headline loop.
     */
    private Thread newsThread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_home_activity, container, false);
        // Fills the @Bind fields through the generated binder; radioGroup, tBreakingNews and the
        // others stay null until this runs.
        ButterKnife.bind(this, view);
        viewPager = view.findViewById(R.id.view_pager);
        jeevanParichayLayout = view.findViewById(R.id.jeevanParichayLayout);
        literatureLayout = view.findViewById(R.id.literatureLayout);
        videoLayout = view.findViewById(R.id.videoLayout);
        upcomingEventsLayout = view.findViewById(R.id.upcomingEventsLayout);
        profileLayout = view.findViewById(R.id.profileLayout);
        askQuestionLayout = view.findViewById(R.id.askQuestionLayout);
        kahaniAndKathaLayout = view.findViewById(R.id.kahaniAndKathaLayout);
        healthLayout = view.findViewById(R.id.healthLayout);
        businessLayout = view.findViewById(R.id.businessLayout);
        pujaLayout = view.findViewById(R.id.pujaLayout);
        panchangLayout = view.findViewById(R.id.panchangLayout);
        membersLayout = view.findViewById(R.id.membersLayout);
        reviewLayout = view.findViewById(R.id.reviewLayout);
        liveTvLayout = view.findViewById(R.id.liveTvLayout);
        notificationLayout = view.findViewById(R.id.notificationLayout);
        newsCountTextView = view.findViewById(R.id.newsCountTextView);
        // Built on each view creation from the hosting activity. It later receives every tile tap
        // except review and add breaking news.
        adsHandler = new AdsHandler(getActivity());
        adsLayout = view.findViewById(R.id.adsLayout);
        adsHandler.displayBannerAds("home", adsLayout);
        adsHandler.requestNewInterstitial();
        // setSlides must run before the task starts, because onPostExecute calls
        // slideAdapter.notifyDataSetChanged and needs the adapter to exist.
        setSlides();
        // Runs once per view creation; its result drives the slider, the indicator and the
        // breaking news.
        new MyAsyncTask().execute();
        return view;
    }

    @Override
    public void onResume() {
        // Read on every resume, so the badge picks up count changes made while this fragment was
        // in the background.
        int count = new DatabaseFunctions(getActivity()).getNotificationCount();
        if (count > 0) {
            newsCountTextView.setVisibility(View.VISIBLE);
            newsCountTextView.setText(count + "");
        } else {
            // GONE rather than INVISIBLE, so a zero count also frees the badge's space.
            newsCountTextView.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // the headline cycle of this view ends with it
        if (newsThread != null) {
            newsThread.interrupt();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These fields were assigned in onCreateView, which the fragment lifecycle runs before
        // this callback. All 16 views share the one onClick below.
        jeevanParichayLayout.setOnClickListener(this);
        kahaniAndKathaLayout.setOnClickListener(this);
        healthLayout.setOnClickListener(this);
        businessLayout.setOnClickListener(this);
        pujaLayout.setOnClickListener(this);
        literatureLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        upcomingEventsLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        askQuestionLayout.setOnClickListener(this);
        panchangLayout.setOnClickListener(this);
        membersLayout.setOnClickListener(this);
        reviewLayout.setOnClickListener(this);
        liveTvLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        vAddBreakingNews.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Several tiles share the same first argument to
        // displayInterstitialAd and differ only in the flag name and bundle; healthLayout,
        // businessLayout and membersLayout all pass pratiyogita.
        switch (v.getId()) {
            case R.id.add_breaking_news:
                // breakingNewsResult is still null if the response had no breaking_news or has not
                // yet arrived, and in that case it is put as a null extra.
                getActivity().startActivity(new Intent(getActivity(), AddBreakingNews.class).putExtra("BreakingNewsResult", breakingNewsResult));
                break;
            case R.id.notificationLayout:
                bundle = new Bundle();
                adsHandler.displayInterstitialAd("notifications", "isNotificationAdsDiplay", true, bundle);
                break;
            case R.id.profileLayout:
                bundle = new Bundle();
                bundle.putString("notification_type", "Darshan");
                adsHandler.displayInterstitialAd("video", "isVastuAdsDiplay", true, bundle);
                break;
            case R.id.literatureLayout:
                // This is the only ad call here that passes a literal null instead of a bundle.
                adsHandler.displayInterstitialAd("audio", "isAudioAdsDiplay", true, null);
                break;
            case R.id.jeevanParichayLayout:
                bundle = new Bundle();
                bundle.putString("activitytype", "jeevanParichay");
                adsHandler.displayInterstitialAd("food", "isEbookAdsDiplay", true, bundle);
                break;
            case R.id.upcomingEventsLayout:
                bundle = new Bundle();
                bundle.putString("notification_type", "News");
                adsHandler.displayInterstitialAd("temple", "isNewsAdsDiplay", true, bundle);
                break;
            case R.id.businessLayout:
                bundle = new Bundle();
                bundle.putString("activitytype", "business");
                adsHandler.displayInterstitialAd("pratiyogita", "isBusinessAdsDiplay", true, bundle);
                break;
            case R.id.healthLayout:
                bundle = new Bundle();
                bundle.putString("activitytype", "Health");
                adsHandler.displayInterstitialAd("pratiyogita", "isPratiyogitaAdsDiplay", true, bundle);
                break;
            case R.id.kahaniAndKathaLayout:
                bundle = new Bundle();
                bundle.putString("activitytype", "kahaniAndKatha");
                adsHandler.displayInterstitialAd("jainsaar", "isKahaniAdsDiplay", true, bundle);
                break;
            case R.id.pujaLayout:
                bundle = new Bundle();
                bundle.putString("activitytype", "PujaPath");
                adsHandler.displayInterstitialAd("pooja", "isPoojaAdsDiplay", true, bundle);
                break;
            case R.id.videoLayout:
                bundle = new Bundle();
                bundle.putString("activitytype", "video");
                adsHandler.displayInterstitialAd("video", "isVideoAdsDiplay", true, bundle);
                break;
            case R.id.askQuestionLayout:
                adsHandler.displayInterstitialAd("food", "isFoodAdsDiplay", true, bundle);
                break;
            case R.id.panchangLayout:
                bundle = new Bundle();
                bundle.putString("activitytype", "panchang");
                adsHandler.displayInterstitialAd("pooja", "isPanchangAdsDiplay", true, bundle);
                break;
            case R.id.liveTvLayout:
                bundle = new Bundle();
                adsHandler.displayInterstitialAd("livetv", "isLiveTvAdsDiplay", true, bundle);
                break;
            case R.id.reviewLayout:
                Utils.redirectToReview(getActivity());
                break;
            case R.id.membersLayout:
                bundle = new Bundle();
                bundle.putString("activitytype", "members");
                adsHandler.displayInterstitialAd("pratiyogita", "isMembersAdsDiplay", true, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Built with the no-argument Handler constructor while the fragment is constructed, so it is
     * bound to that thread's Looper. newsThread cannot touch the view directly and sends here
     * instead. The key "News" must match the one put in run. Inside onPostExecute, a local int h
     * hides this field.
     */
    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            tBreakingNews.setText(b.getString("News"));
        }
    };

    private void setBreakingNews() {
        tBreakingNews.setVisibility(View.VISIBLE);
        // String.split drops trailing empty pieces, so a title of "A#B#" gives [A, B]. A title
        // with no '#' gives a single headline that is re-sent every 4 seconds.
        final String[] news = breakingNewsResult.getTitle().split("#");
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.flash_translate);
        // The animation is started once here, not once per headline.
        tBreakingNews.startAnimation(animation);
        newsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < news.length; i++) {
                        // A fresh Message and Bundle are made for each headline, because a sent
                        // Message belongs to the queue until it is handled.
                        Message message = new Message();
                        Bundle newsBundle = new Bundle();
                        newsBundle.putString("News", news[i]);
                        message.setData(newsBundle);
                        h.sendMessage(message);
                        // restart from the first headline so they cycle endlessly
                        if (i == news.length - 1) {
                            // The loop's i++ then brings i back to 0; with three headlines the
                            // order runs 0, 1, 2, 0, 1, and so on.
                            i = -1;
                        }
                        // Each headline stays for 4 seconds. The loop has no exit, so the thread
                        // ends when sleep is interrupted at onDestroyView, or sendMessage throws.
                        Thread.sleep(4000);
                    }
                } catch (Exception e) {
                    // An interrupt during sleep arrives here as InterruptedException, is printed,
                    // and ends run.
                    e.printStackTrace();
                }
            }
        });
        newsThread.start();
        // A new Shimmer is started on each call. setBreakingNews is only called from
        // onPostExecute, which runs once per task.
        Shimmer shimmer = new Shimmer();
        shimmer.start(tBreakingNews);
    }

    private void setSlides() {
        // The modulo in the listener below and the start position set in onPostExecute both map
        // pager positions beyond the list size back onto a slide index.
        slideAdapter = new ImagePagerAdapter(getActivity(), slideList).setInfiniteLoop(true);
        viewPager.setAdapter(slideAdapter);
        viewPager.setInterval(2000);
        viewPager.startAutoScroll();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Maps a pager position to the radio button whose id equals the slide index;
                // position 1073741822 with 5 slides checks id 2. This runs on every scroll
                // callback, not only when a page settles.
                radioGroup.check(position % slideList.size());
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setStopScrollWhenTouch(true);
    }

    private void setIndicator() {
        try {
            // Clearing first keeps exactly one button per slide when the indicator is rebuilt
            // after a new response.
            radioGroup.removeAllViews();
            for (int i = 0; i < slideList.size(); i++) {
                RadioButton radioButton = new RadioButton(getActivity());
                // The button id equals the slide index so that radioGroup.check(position % size) can
                // select it by number.
                radioButton.setId(i);
                // Half scale on both axes draws each radio button at half its default size.
                radioButton.setScaleX(0.5f);
                radioButton.setScaleY(0.5f);
                radioGroup.addView(radioButton);
                if (i == 0) {
                    radioButton.setChecked(true);
                }
            }
        } catch (Exception e) {
            // A failure here is only printed and can leave the group partly built.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the slides and breaking news off the UI thread. onPreExecute and onPostExecute run
     * on the UI thread, so the dialog and all view updates happen there.
     */
    private class MyAsyncTask extends AsyncTask<Void, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            // Back can dismiss the dialog, but the request keeps running and onPostExecute still
            // applies its result.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Returns the raw response text from makeServiceCall; onPostExecute treats a null result
         * as nothing to show.
         */
        protected String doInBackground(Void... arg0) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("type", "get_slides"));
            // Sends type=get_slides to the API endpoint.
            return new ServiceHandler().makeServiceCall(WebServiceConstants.WEB_URL, 1, nameValuePairs);
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is dismissed before any check, so it closes even when the response is
            // null or cannot be parsed.
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (response != null) {
                try {
                    // The expected shape is a success boolean, a details array of objects with
                    // slide_id and image, an optional breaking_news object, and a message string
                    // when success is false.
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("Result", response);
                    if (jsonObject.getBoolean("success")) {
                        // Clearing before the loop replaces the earlier slides instead of
                        // appending to them.
                        slideList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("details");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SliderResult sliderResult = new SliderResult();
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            sliderResult.setSlide_id(jObj.getInt("slide_id"));
                            // Each space becomes %20, so "a b.jpg" becomes "a%20b.jpg"; replaceAll
                            // takes a regex, but a single space matches literally.
                            sliderResult.setImage(jObj.getString("image").replaceAll(" ", "%20"));
                            slideList.add(sliderResult);
                        }
                        // optJSONObject gives null when "breaking_news" is absent, and the slides
                        // still show.
                        JSONObject jObj = jsonObject.optJSONObject("breaking_news");
                        if (jObj != null) {
                            breakingNewsResult = new BreakingNewsResult();
                            // Every key read here is required. A missing one throws JSONException,
                            // the catch below prints it, and the slider refresh after this block
                            // is skipped.
                            breakingNewsResult.setBreaking_news_id(jObj.getInt("breaking_news_id"));
                            breakingNewsResult.setThought(jObj.getString("thought"));
                            breakingNewsResult.setTitle(jObj.getString("title"));
                            breakingNewsResult.setDescription(jObj.getString("description"));
                            breakingNewsResult.setPrimarycolor(jObj.getString("primarycolor"));
                            breakingNewsResult.setSecondarycolor(jObj.getString("secondarycolor"));
                        }
                        // Tells the adapter that slideList changed, then makes the slider layout
                        // visible.
                        slideAdapter.notifyDataSetChanged();
                        laySlider.setVisibility(View.VISIBLE);
                        // Centres the pager near Integer.MAX_VALUE / 2, rounded down to a multiple
                        // of the slide count so it opens on slide 0. With 5 slides, 1073741823 % 5
                        // = 3, giving 1073741820. An empty slide list has no page to centre on.
                        if (!slideList.isEmpty()) {
                            viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % slideList.size());
                        }
                        // Called after the list is refilled, so the button count and ids match the
                        // new slides.
                        setIndicator();
                        if (breakingNewsResult != null) {
                            setBreakingNews();
                            tBreakingNewsDesc.setVisibility(View.VISIBLE);
                            tBreakingNewsDesc.setText(breakingNewsResult.getDescription());
                            tBreakingNewsDesc.setSelected(true);
                            // Both colours must be non-empty. Color.parseColor accepts forms such
                            // as #RRGGBB and throws IllegalArgumentException on anything else,
                            // which ends the method in the catch.
                            if (!TextUtils.isEmpty(breakingNewsResult.getPrimarycolor()) && !TextUtils.isEmpty(breakingNewsResult.getSecondarycolor())) {
                                // The height is read when the response arrives. The vertical
                                // gradient runs from the primary colour at the top of mainLayout
                                // to the secondary colour at that height, and repeats beyond it.
                                int h = mainLayout.getHeight();
                                ShapeDrawable mDrawable = new ShapeDrawable(new RectShape());
                                mDrawable.getPaint().setShader(new LinearGradient(0, 0, 0, h, Color.parseColor(breakingNewsResult.getPrimarycolor()),Color.parseColor(breakingNewsResult.getSecondarycolor()),Shader.TileMode.REPEAT));
                                mainLayout.setBackgroundDrawable(mDrawable);
                            }
                        }
                    } else {
                        // When success is false, the server's message shows as a toast and the
                        // slides and news are left unchanged.
                        NotificationUtils.showNotificationToast(getActivity(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
