/*
 * Decides, per screen, whether to show an AdMob interstitial before moving to another activity,
 * and attaches AdMob banners to layouts. The constructor creates one interstitial tied to the
 * given activity, and requestNewInterstitial must load it before any display call can show it.
 * displayInterstitialAd checks connectivity and then either shows the loaded ad or, when the ad is
 * not ready or the stored flag for the key is true, goes straight to
 * loadActivityAfterInterstitial. The same preference key is reused there as the routing selector,
 * mapping each IS_*_ADS_DISPLAY constant to a destination activity.
 */
package com.selrelia.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selrelia.ParasTvActivity;
import com.selrelia.category.aboutUs.AboutUsTabActivity;
import com.selrelia.category.audio.AudioTabActivity;
import com.selrelia.category.eBook.EbookTabActivity;
import com.selrelia.category.htmlData.HtmlMainListActivity;
import com.selrelia.darshan.DarshanActivity;
import com.selrelia.newsNotification.DisplayNotificationActivity;
import com.selrelia.notification.NotificationActivity;
import com.selrelia.utils.NotificationUtils;
import com.selrelia.utils.SharedPreferencesUtil;
import com.selrelia.utils.Utils;

/*
 * Shows interstitial and banner ads when the network is available.
 * When the interstitial is not shown, the target activity is opened directly.
*/
public class AdsHandler {

	//request ads
	public static String BANNER_AD = "300X50";
	public static String INTERSTITIAL_AD = "interstitial";
	
	/**
	 * Activity passed in at construction; used for network checks, preferences, creating ad
	 * objects and starting the next screen.
	 */
	private Activity activity;

	//alias key of category.
	public static final String HOME_ADS_ALIAS 		   	= "home";
	public static final String PRATIYOGITA_ADS_ALIAS 	= "pratiyogita";
	public static final String PUJA_ADS_ALIAS 		   	= "pooja";
	public static final String PANCHANG_ADS_ALIAS 		= "pooja";
	public static final String JAIN_ADS_ALIAS 		   	= "video";
	public static final String AUDIO_ADS_ALIAS 		   	= "audio";
	public static final String VIDEO_ADS_ALIAS 		   	= "video";
	public static final String NEWS_ADS_ALIAS 		   	= "temple";
	public static final String MEMBERS_ADS_ALIAS 	   	= "pratiyogita";
	public static final String BUSINESS_ADS_ALIAS 	   	= "pratiyogita";
	public static final String KAHANI_ADS_ALIAS 	   	= "jainsaar";
	public static final String NOTIFICATIONS_ADS_ALIAS 	= "notifications";
	public static final String EBOOK_ADS_ALIAS 		   	= "food";
	public static final String FOOD_ADS_ALIAS 		   	= "food";
	public static final String LIVE_TV_ADS_ALIAS 	   	= "livetv";
	
	//shared preference keys for ads display
	public static final String IS_PRATIYOGITA_ADS_DISPLAY		= "isPratiyogitaAdsDiplay";
	/**
	 * Each of these keys is also matched with equals in loadActivityAfterInterstitial to choose
	 * which screen to open.
	 */
	public static final String IS_HOME_ADS_DISPLAY 			= "isHomePravchanAdsDiplay";
	public static final String IS_PUJA_ADS_DISPLAY			= "isPoojaAdsDiplay";
	public static final String IS_JAIN_ADS_DISPLAY 			= "isVastuAdsDiplay";
	public static final String IS_AUDIO_ADS_DISPLAY 			= "isAudioAdsDiplay";
	public static final String IS_VIDEO_ADS_DISPLAY 			= "isVideoAdsDiplay";
	public static final String IS_NEWS_ADS_DISPLAY 			= "isNewsAdsDiplay";
	public static final String IS_MEMBERS_ADS_DISPLAY 		= "isMembersAdsDiplay";
	public static final String IS_BUSINESS_ADS_DISPLAY 		= "isBusinessAdsDiplay";
	public static final String IS_KAHANI_ADS_DISPLAY 			= "isKahaniAdsDiplay";
	public static final String IS_NOTIFICATION_ADS_DISPLAY 	= "isNotificationAdsDiplay";
	public static final String IS_EBOOK_ADS_DISPLAY 			= "isEbookAdsDiplay";
	public static final String IS_PANCHANG_ADS_DISPLAY 		= "isPanchangAdsDiplay";
	public static final String IS_FOOD_ADS_DISPLAY 			= "isFoodAdsDiplay";
	public static final String IS_LIVE_TV_ADS_DISPLAY 		= "isLiveTvAdsDiplay";
	

	//ads variables
	private InterstitialAd mInterstitialAd;
	/**
	 * Banner unit id; displayBannerAds overwrites it whenever it finds a non-empty configured key,
	 * otherwise the value from the earlier call is kept.
	 */
	private String adMobKey = "ca-app-pub-0000000000000000/0000000000"; //default key

	/**
	 * Builds the single interstitial that every display call reuses; the unit id is set only when
	 * Utils returns a non-null interstitial key.
	 */
	public AdsHandler(Activity activity){
		this.activity = activity;
		mInterstitialAd = new InterstitialAd(activity);
		String key = Utils.getAdsKey(activity, "interstitial");
		if (key != null){
			mInterstitialAd.setAdUnitId(key);
		}
	}
	
	/**
	 * Starts an asynchronous load, so isLoaded stays false until it completes and display calls
	 * made before then open the target without an ad. onAdClosed also calls this to prepare the
	 * next interstitial.
	 */
	public void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("YOUR_DEVICE_HASH")  //test purpose
		.build();
		mInterstitialAd.loadAd(adRequest);
	}

	/*
	 * with data to send to next activity			
	 */
	public void displayInterstitialAd(String pageAlias, String sharedPreferenceKey, boolean isActivityLaunch, Bundle bundle){
		// When offline, neither the ad nor the target activity is opened; only the network status
		// toast appears.
		if (Utils.isNetworkAvailable(activity)){
			displayInterstitialAdMob(sharedPreferenceKey, isActivityLaunch, bundle);
		} else {
			//network not available, show network status toast
			NotificationUtils.showNetworkStatusToastAndReturn(activity);
		}
	}


	/**
	 * Shows the ad only when loading has finished and the stored flag for the key is false (a
	 * missing value reads as false); otherwise it opens the destination at once if
	 * isActivityLaunch is set. Example: key IS_AUDIO_ADS_DISPLAY with a loaded ad and no stored
	 * flag shows the ad, and AudioTabActivity opens once it is closed.
	 */
	private void displayInterstitialAdMob(final String sharedPreferenceKey, final boolean isActivityLaunch, final Bundle bundle){

		if (mInterstitialAd.isLoaded() && !SharedPreferencesUtil.getPreferences(activity, sharedPreferenceKey, false) ) {
			mInterstitialAd.show();
			//store false for this key after showing the ad
			SharedPreferencesUtil.savePreferences(activity, sharedPreferenceKey, false);
		} else {
			if (isActivityLaunch) {
				loadActivityAfterInterstitial(activity, sharedPreferenceKey, bundle);
			}
		}

		// The listener is replaced on every call, so a later onAdClosed routes with the key and
		// bundle of the most recent call.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				if (isActivityLaunch){
					loadActivityAfterInterstitial(activity, sharedPreferenceKey, bundle);
				}
				requestNewInterstitial();
			}
		});
	}
	
	
	public void displayBannerAds(String pageAlias, LinearLayout adsLayout){
		if (Utils.isNetworkAvailable(activity)){
			// The banner key is looked up again on each call, and a null or empty result leaves
			// adMobKey unchanged.
			String key = Utils.getAdsKey(activity, "banner");
			if (!TextUtils.isEmpty(key)){
				adMobKey = key;
			}
			loadAdMobBanner(activity, adMobKey, adsLayout);
		}//banner ad is not displayed when network is not available

	}

	private void loadAdMobBanner(Activity activity, String bannerId, LinearLayout adsLayout) {
		// Clears the container first so repeated calls leave one banner in it; the AdView is added
		// before its load completes and fills in when the ad arrives.
		adsLayout.removeAllViews();
		AdView mAdView = new AdView(activity);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(bannerId);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		mAdView.loadAd(adRequest);
		adsLayout.addView(mAdView);
	}

	/**
	 * Picks the destination by comparing the preference key with each constant in turn, then
	 * starts it; the key must be non-null because equals is called on it. The audio, food and home
	 * branches do not pass the bundle on.
	 */
	public void loadActivityAfterInterstitial(Activity activity, String sharedPreferenceKey, Bundle bundle){
		Intent intent = null;
		if (sharedPreferenceKey.equals(IS_AUDIO_ADS_DISPLAY)) {
			intent = new Intent(activity, AudioTabActivity.class); //audio activity
		} else if (sharedPreferenceKey.equals(IS_VIDEO_ADS_DISPLAY)) {
			intent = new Intent(activity, HtmlMainListActivity.class);
			intent.putExtras(bundle);
		} else if (sharedPreferenceKey.equals(IS_PUJA_ADS_DISPLAY)) {
			intent = new Intent(activity, HtmlMainListActivity.class);
			intent.putExtras(bundle);
		} else if (sharedPreferenceKey.equals(IS_FOOD_ADS_DISPLAY)) {
			intent = new Intent(activity, AboutUsTabActivity.class);
		} else if (sharedPreferenceKey.equals(IS_KAHANI_ADS_DISPLAY)) {
			intent = new Intent(activity, HtmlMainListActivity.class);
			intent.putExtras(bundle);
		} else if (sharedPreferenceKey.equals(IS_PRATIYOGITA_ADS_DISPLAY)) {
			intent = new Intent(activity, HtmlMainListActivity.class);
			intent.putExtras(bundle);
		} else if (sharedPreferenceKey.equals(IS_PANCHANG_ADS_DISPLAY)) {
			intent = new Intent(activity, HtmlMainListActivity.class);
			intent.putExtras(bundle);
		} else if (sharedPreferenceKey.equals(IS_MEMBERS_ADS_DISPLAY)) {
			intent = new Intent(activity, HtmlMainListActivity.class);
			intent.putExtras(bundle);
		} else if (sharedPreferenceKey.equals(IS_EBOOK_ADS_DISPLAY)) {
			intent = new Intent(activity, EbookTabActivity.class);
			intent.putExtras(bundle);
		} else if (sharedPreferenceKey.equals(IS_JAIN_ADS_DISPLAY)) {
			intent = new Intent(activity, DarshanActivity.class);
			intent.putExtras(bundle);
		} else if (sharedPreferenceKey.equals(IS_HOME_ADS_DISPLAY)) {
			intent = new Intent(activity, HomeActivity.class);
			// The home branch finishes the calling activity before starting HomeActivity, so the
			// caller does not stay on the back stack.
			activity.finish();
		} else if (sharedPreferenceKey.equals(IS_BUSINESS_ADS_DISPLAY)) {
			intent = new Intent(activity, HtmlMainListActivity.class);
			intent.putExtras(bundle);
		} else if (sharedPreferenceKey.equals(IS_NEWS_ADS_DISPLAY)) {
			intent = new Intent(activity, DisplayNotificationActivity.class);
			intent.putExtras(bundle);
		} else if (sharedPreferenceKey.equals(IS_LIVE_TV_ADS_DISPLAY)) {
			intent = new Intent(activity, ParasTvActivity.class);
			intent.putExtras(bundle);
		} else if (sharedPreferenceKey.equals(IS_NOTIFICATION_ADS_DISPLAY)) {
			intent = new Intent(activity, NotificationActivity.class);
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}

}
