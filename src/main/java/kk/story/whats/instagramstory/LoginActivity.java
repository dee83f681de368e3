/*
 * Entry screen with two image buttons, and both end by opening LoginFB with a "type" extra of
 * "instagram" or "fb". When an interstitial is loaded, a click only records the button in gad_id
 * or fad_id and shows the ad. The ad's close or dismiss handler then reads that id, opens LoginFB
 * and loads the next ad. With no ad ready, the click opens LoginFB at once and shows a StartApp
 * ad.
 */
package kk.story.whats.instagramstory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

import kk.story.whats.R;
import kk.story.whats.ads.Kuku_Solution;

public class LoginActivity extends AppCompatActivity {

    ImageView txtLogin, txtLoginFb;

    private InterstitialAd interstitialAd;
    private Intent shareIntent;
    private int gad_id = 0;
    private int fad_id = 0;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Set in onCreate so other classes can reach this instance. It keeps pointing to the last
     * created LoginActivity until the next onCreate replaces it.
     */
    public static Activity loginActivity;
    StartAppAd startAppAd;
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insta_activity_loginpage);

        loginActivity = this;
        // Listeners are attached before the ad objects exist. This works because they touch
        // mInterstitialAd and interstitialAd only when clicked, after onCreate has finished.
        initview();

        startAppAd = new StartAppAd(this);

        interstitialAd = new InterstitialAd(this, Kuku_Solution.FB_INTRESTITIAL_AD_PUB_ID_2);
        if (Kuku_Solution.isActive_adMob) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // fad_id is 2 only after the Facebook button showed this ad, so navigation
                        // to LoginFB waits until the user closes it.
                        if (fad_id == 2) {
                            Intent i = new Intent(LoginActivity.this, LoginFB.class);
                            i.putExtra("type", "fb");
                            startActivity(i);
                            overridePendingTransition(R.anim.ani_left_in, R.anim.ani_left_out);
                        }
                        // Reloading here lets the next click find a ready ad again.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } catch (Exception e) {
            }

        }

        // Created unconditionally, so the click handlers can call isLoaded without a null check.
        // When ads are off it is never loaded, and isLoaded stays false.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        if (Kuku_Solution.isActive_adMob) {
            try {
                mInterstitialAd.setAdUnitId(Kuku_Solution.AD_MOB_INTRESTITIAL_AD_PUB_ID_2);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // gad_id records which button triggered the AdMob ad: 1 for the Instagram
                        // button and 2 for the Facebook button. Each value starts LoginFB with the
                        // matching "type".
                        if (gad_id == 1) {
                            Intent i = new Intent(LoginActivity.this, LoginFB.class);
                            i.putExtra("type", "instagram");
                            startActivity(i);
                            overridePendingTransition(R.anim.ani_left_in, R.anim.ani_left_out);
                        } else if (gad_id == 2) {
                            Intent i = new Intent(LoginActivity.this, LoginFB.class);
                            i.putExtra("type", "fb");
                            startActivity(i);
                            overridePendingTransition(R.anim.ani_left_in, R.anim.ani_left_out);
                        } else if (gad_id == 3) {

                        }
                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });
                requestNewInterstitial();
            } catch (Exception e) {
            }
        }

    }

    private void initview() {

        // The action bar is hidden on this screen, which requires the theme to provide one.
        getSupportActionBar().hide();
        txtLogin = (ImageView) findViewById(R.id.txt_login);
        txtLoginFb = (ImageView) findViewById(R.id.txt_login_fb);

        txtLogin.setOnClickListener(new InstagramLoginClickListener());
        txtLoginFb.setOnClickListener(new FacebookLoginClickListener());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook interstitial before the activity is torn down.
        interstitialAd.destroy();
        super.onDestroy();
    }

    class InstagramLoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {


            // The Instagram button uses only the AdMob interstitial. Setting gad_id before show
            // lets onAdClosed open the right screen.
            if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                gad_id = 1;
                mInterstitialAd.show();
            } else {
                Intent i = new Intent(LoginActivity.this, LoginFB.class);
                i.putExtra("type", "instagram");
                startActivity(i);
                overridePendingTransition(R.anim.ani_left_in, R.anim.ani_left_out);
                // The StartApp ad is shown right after LoginFB starts, so it appears over the new
                // screen.
                startAppAd.showAd();

            }



        }
    }

    class FacebookLoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // For the Facebook button, a loaded Facebook interstitial takes priority over AdMob,
            // and AdMob is tried only if the first is not ready.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                fad_id = 2;
                interstitialAd.show();

            } else if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                gad_id = 2;
                mInterstitialAd.show();
            } else {
                Intent i = new Intent(LoginActivity.this, LoginFB.class);
                i.putExtra("type", "fb");
                startActivity(i);
                overridePendingTransition(R.anim.ani_left_in, R.anim.ani_left_out);
                startAppAd.showAd();

            }



        }
    }
}
