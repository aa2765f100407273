/*
 * Manages three interstitial ad slots and decides when one may be shown. Each initializer creates
 * and loads a slot and makes it reload after it is closed. The show methods wait, re-create the
 * primary slot when needed and show only when isAllowToShowAdd finds that enough time has passed;
 * that gap alternates between the full period and 80% of it. All state is static and shared, and
 * GameController's controller must exist before the initializers that read its context run.
 */
package com.mivatix.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.mivatix.controller.Controller;
import com.mivatix.controller.GameController;
import com.mivatix.dal.NetGame;
import com.mivatix.main.MainActivity;
import com.mivatix.main.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class GoogleAdds {

    /**
     * A net-game ad is allowed only after isAllowToShowNetGameAd has been called more than this
     * many times.
     */
    static final int SHOW_NET_GAME_TIME = 3;
    /**
     * Default gap in ms, used until remote config has loaded.
     */
    static final long PERIOD_BETWEEN_AD_SHOW = 2 * 60 * 1000 ; // 2 min
    /**
     * Primary slot: its existence is the one that isAllowToShowAdd checks, and it is the slot
     * showGoogleAds1 shows.
     */
    public static InterstitialAd mInterstitialAd;
    public static InterstitialAd mInterstitialAd1;
    public static InterstitialAd mInterstitialAd2;
    /**
     * Epoch ms of the last show. 0 means unset, and the first isAllowToShowAdd call stamps it with
     * now, so ads wait a full gap from that first check.
     */
    private static long adsShowLastTime = 0;
    static int threeSizeFieldCounter = 0;
    /**
     * Flipped after each show; when true, the next required gap is 80% of the period.
     */
    static boolean isSecondShow = false;
    static int showNetGameTime = 0;

    /**
     * The primary slot uses the activity's application context; the other two use the controller's
     * context.
     */
    public static void initializeGoogleAdds(MainActivity mainActivity) {
        initializeGoogleAddsFromContext(mainActivity.getApplicationContext());
        initializeGoogleAddsFromContext1();
        initializeGoogleAddsFromContext2();
    }

    /**
     * Returns early if the slot already holds a loaded ad. Otherwise a new ad object replaces the
     * old one, starts loading and reloads whenever it is closed, so the next show has content.
     */
    public static void initializeGoogleAddsFromContext(Context applicationContext) {
        if ((mInterstitialAd != null) && (mInterstitialAd.isLoaded())){
            return;
        }
        MobileAds.initialize(applicationContext, applicationContext.getString(R.string.admob_app_id));

        // Create the InterstitialAd and set the adUnitId (defined in values/strings.xml).
        mInterstitialAd = new InterstitialAd(applicationContext);
        mInterstitialAd.setAdUnitId(applicationContext.getString(R.string.admob_unit_id));

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.loadAd(adRequest);
            }
        } );
    }

    /**
     * Same steps as the primary initializer, but the context comes from GameController.
     */
    public static void initializeGoogleAddsFromContext1() {
        Context applicationContext = GameController.getController().getContext();
        if ((mInterstitialAd1 != null) && (mInterstitialAd1.isLoaded())){
            return;
        }
        MobileAds.initialize(applicationContext, applicationContext.getString(R.string.admob_app_id));

        // Create the InterstitialAd and set the adUnitId (defined in values/strings.xml).
        mInterstitialAd1 = new InterstitialAd(applicationContext);
        mInterstitialAd1.setAdUnitId(applicationContext.getString(R.string.admob_unit_id));

        // Begin loading your interstitial.
        mInterstitialAd1.loadAd(new AdRequest.Builder().build());
        mInterstitialAd1.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd1.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        } );
    }

    public static void initializeGoogleAddsFromContext2() {
        Context applicationContext = GameController.getController().getContext();
        if ((mInterstitialAd2 != null) && (mInterstitialAd2.isLoaded())){
            return;
        }
        MobileAds.initialize(applicationContext, applicationContext.getString(R.string.admob_app_id));

        // Create the InterstitialAd and set the adUnitId (defined in values/strings.xml).
        mInterstitialAd2 = new InterstitialAd(applicationContext);
        mInterstitialAd2.setAdUnitId(applicationContext.getString(R.string.admob_unit_id));

        // Begin loading your interstitial.
        mInterstitialAd2.loadAd(new AdRequest.Builder().build());
        mInterstitialAd2.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd2.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        } );
    }

    /**
     * Backdates the last-show time so the check passes: epoch ms minus a since-midnight value
     * under one day far exceeds the gap. If the midnight parse fails, Long.MAX_VALUE makes the
     * difference negative and nothing shows.
     */
    public static void showGoogleAdsNow(Context context) {
        adsShowLastTime = DateTimeSupport.getMiliSecondsFromMidnight() - PERIOD_BETWEEN_AD_SHOW - 100;
        showGoogleAds1();
    }

    /**
     * Shows the primary slot if loaded, else the second slot if loaded, else the third; then it
     * stamps the time and flips isSecondShow.
     */
    public static void showGoogleAds(Context context) {
        DateTimeSupport.doDelay(90);
        if (mInterstitialAd == null) {
            initializeGoogleAddsFromContext(context);
        }

        if (isAllowToShowAdd()) {
            DateTimeSupport.doDelay(500);
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else if (mInterstitialAd1 != null && mInterstitialAd1.isLoaded()) {
                mInterstitialAd1.show();
            } else {
                mInterstitialAd2.show();
            }
            adsShowLastTime = DateTimeSupport.getMilisecondsFrom70();
            isSecondShow = !isSecondShow;
        }
    }

    /**
     * If a show is due, this either posts SHOW_NET_ADS to the controller or shows the primary
     * slot. If no show is due, it calls NetGame.initializeNetgame instead.
     */
    public static void showGoogleAds1() {
        DateTimeSupport.doDelay(500);
        Context applicationContext = GameController.getController().getContext();
        if (mInterstitialAd == null || ((mInterstitialAd.isLoaded()) == false)) {
            initializeGoogleAddsFromContext(applicationContext);
        }

        if (isAllowToShowAdd()) {
            DateTimeSupport.doDelay(77);
            if (isAllowToShowNetGameAd( DateTimeSupport.getMilisecondsFrom70())) {
                sendShowNetAdds2Controller();
            } else {
                mInterstitialAd.show();
            }
            adsShowLastTime = DateTimeSupport.getMilisecondsFrom70();
            isSecondShow = !isSecondShow;
        } else {
            NetGame.initializeNetgame(GameController.getController());
        }
    }

    public void showAdTest() {
    }

    /**
     * Opens the help-play-online URL from resources in a viewer; any exception is ignored.
     */
    public static void showNetGameAds() {
        try {
            Uri uri = Uri.parse(GameController.getController().getContext().getString(R.string.help_play_online_url));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            GameController.getController().getContext().startActivity(intent);
        } catch (Exception e) {}
    }

    /**
     * Delivers the request through the controller's handler, so the ad is handled where that
     * handler dispatches; failures are ignored.
     */
    private static void sendShowNetAdds2Controller(){
        try {
            Controller controller = GameController.getController();
            Message message = controller.getHandler().obtainMessage();
            message.what = MessageType.SHOW_NET_ADS.getValue();
            controller.getHandler().sendMessage(message);
        } catch (Exception e) {}
    }
    /**
     * Counts every call, so the first three calls return false. A call is allowed only when more
     * than 43,200 s (12 h) have passed since the net game's lastUsed stamp. It then restamps that
     * time, so at most one net-game ad appears per 12 hours.
     */
    private static  boolean isAllowToShowNetGameAd(long curMiliSeconds) {
        boolean isAllow = false;
        showNetGameTime++;
        long diff = curMiliSeconds - NetGame.getStatistics().getLastUsed();
        isAllow = (diff/ 1000 > 3600 * 12)  ;
        isAllow = isAllow && (showNetGameTime > SHOW_NET_GAME_TIME);

        if (isAllow)
            NetGame.getStatistics().setLastUsed();

        return isAllow;
    }

    /**
     * The gap is the remote TIME_BETWEEN_AD once remote config has loaded, else 120,000 ms. After
     * a second show it is scaled by 0.8, so 120,000 becomes 96,000. A show also requires the
     * primary slot to exist.
     */
    public static boolean isAllowToShowAdd() {
        boolean isAllow = false;
        if (adsShowLastTime == 0) {
            adsShowLastTime = DateTimeSupport.getMilisecondsFrom70();
            isSecondShow  = false;
        }
        long periodBetweenAds = 0;
        if (RemoteConfigABTesting.isInitializedFromeRemote()){
            periodBetweenAds = RemoteConfigABTesting.getRemoteConfigABTesting().getTimeBetweenAds();
        } else {
            periodBetweenAds = PERIOD_BETWEEN_AD_SHOW;
        }
        long timeBetweenShows = (isSecondShow ? Math.round(((double)periodBetweenAds * .8)) : periodBetweenAds );
        isAllow = (DateTimeSupport.getMilisecondsFrom70() - adsShowLastTime > timeBetweenShows);
        isAllow = isAllow && (mInterstitialAd != null);
        return isAllow;
    }

    /**
     * Counts only for game sizes up to 3. It returns true when the counter reaches 3 or 7, then
     * resets at 7, so calls 3, 7, 10 and 14 return true.
     */
    private static boolean isNeed2ShowFor3SizeField() {
        if (GameController.getController().getGameSize() > 3)
            return false;
        threeSizeFieldCounter++;
        if ((threeSizeFieldCounter != 7) && (threeSizeFieldCounter != 3))
            return false;
        if (threeSizeFieldCounter == 7)
            threeSizeFieldCounter = 0;
        return true;
    }

    public static long getPeriodBetweenAdShow() {
        return PERIOD_BETWEEN_AD_SHOW;
    }
}
