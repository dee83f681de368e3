/*
 * Shows one image, whose URL and caption arrive as intent extras, in a zoomable view, and lets the
 * user save it, share it, or send it to Instagram. onCreate sets up banner and interstitial ads,
 * reads the extras, and then calls initView. initView starts an asynchronous Glide load whose
 * callback fills the shared bitmap field, and until that field is non-null all three click
 * listeners only show a wait toast. Saving writes a JPEG into a folder named after the app,
 * located by getFilename. Sharing and reposting write a JPEG into the cache folder chosen at the
 * end of onCreate, located by getCacheFilename, and pass its file URI in an ACTION_SEND intent.
 */
package kk.story.whats.instagramstory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kk.story.whats.R;
import kk.story.whats.ads.Kuku_Solution;

@SuppressLint("WrongConstant")
public class ImageSlideshowActivity extends AppCompatActivity {

    TouchImageView imgFull;
    /**
     * Full-size decoded image, null until the Glide callback in initView runs. Every click
     * listener checks it before writing a file, so nothing is written from a half-loaded screen.
     */
    Bitmap bitmap;
    ImageView txtDownload, txtShare, txtRepost;
    ProgressBar progressBar;
    /**
     * Caption from the "username" extra. It serves both as the action bar title and as the prefix
     * of saved file names, so a missing extra shows up as the text "null" in file names.
     */
    public String strTitle;
    public String downloadURL;
    /**
     * A ".data" folder under the external cache when external storage is mounted, otherwise under
     * the internal cache. It is assigned at the end of onCreate and created on first use by
     * getCacheFilename.
     */
    public File myCacheDir;
    StartAppAd startAppAd;

    private Intent shareIntent;
    private InterstitialAd interstitialAd;
    private int gad_id = 0;
    private int fad_id = 0;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Loads a new AdMob interstitial into mInterstitialAd, which must already have its unit id
     * set. It is called once after the listener is attached and again from onAdClosed, so a fresh
     * ad is loading after each one is shown.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insta_activity_image_insta);

        // The StartApp banner from the layout serves as a fallback. When the AdMob banner is
        // requested it is hidden, and it comes back only if that load fails. When the flag is off
        // it keeps whatever visibility the layout gives it.
        Banner startAppBanner = (Banner) findViewById(R.id.startAppBanner2);
        if (Kuku_Solution.isActive_adMob) {
            // A smart banner is built in code and added into the adView container before it loads,
            // so its size follows the screen width.
            AdView madView = new AdView(this);
            madView.setAdSize(AdSize.SMART_BANNER);
            madView.setAdUnitId(Kuku_Solution.AD_MOB_BANNER_AD_PUB_ID);
            final RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
            layout.addView(madView);
            AdRequest adRequest = new AdRequest.Builder().build();
            madView.loadAd(adRequest);
            startAppBanner.hideBanner();
            madView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    startAppBanner.showBanner();
                }
            });
        }

        startAppAd = new StartAppAd(this);

        // The Facebook interstitial object is always created, but it is loaded and given a
        // listener only when the shared ad flag is on.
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
                        if (fad_id == 2) {

                        }
                        // Loads a new ad after each dismissal so one can be ready for the next
                        // show.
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

        // Created even when ads are off, so later references to mInterstitialAd are never null.
        // Without a unit id and a load, isLoaded stays false.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        if (Kuku_Solution.isActive_adMob) {
            try {
                mInterstitialAd.setAdUnitId(Kuku_Solution.AD_MOB_INTRESTITIAL_AD_PUB_ID_2);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (gad_id == 1) {

                        } else if (gad_id == 2) {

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

        // Both extras must be read before initView, which uses strTitle for the title and
        // downloadURL for the Glide load.
        downloadURL = getIntent().getStringExtra("url");
        strTitle = getIntent().getStringExtra("username");

        initView();
        setClick();
        // The cache folder follows the external storage state at creation time. If storage is
        // later unmounted, the path chosen here is still used.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            myCacheDir = new File(getExternalCacheDir() + "/.data");
        } else {
            myCacheDir = new File(getCacheDir() + "/.data");
        }

    }


    /**
     * Configures the action bar with a black-tinted up arrow, binds the views, and starts the
     * image load. getSupportActionBar is dereferenced directly, so the theme must provide an
     * action bar.
     */
    private void initView() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(strTitle);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.black_clr), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        imgFull = (TouchImageView) findViewById(R.id.full_image);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_image);
        txtDownload = (ImageView) findViewById(R.id.txt_download);
        txtShare = (ImageView) findViewById(R.id.txt_share);
        txtRepost = (ImageView) findViewById(R.id.txt_repost);

        // SIZE_ORIGINAL asks Glide for full resolution, so saved and shared files are not scaled
        // down to the view size. Only the success callback is overridden, so when a load fails the
        // progress bar stays visible and bitmap stays null.
        Glide.with(ImageSlideshowActivity.this).load(downloadURL).asBitmap().into(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                bitmap = resource;
                imgFull.setImageBitmap(bitmap);
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Each button gets its own listener. All three read the bitmap field set by the Glide
     * callback.
     */
    private void setClick() {
        txtDownload.setOnClickListener(new DownloadClickListener());
        txtShare.setOnClickListener(new ShareClickListener());
        txtRepost.setOnClickListener(new RepostClickListener());
    }

    /**
     * Builds the save target as strTitle + "_" + the current time to the second + ".jpg"; for
     * example, a title "user" gives "user_" followed by 14 digits and ".jpg". Two saves within the
     * same second produce the same name, and the second write replaces the first. With external
     * storage mounted, the file goes in a folder named after app_name at the storage root, and
     * both the folder and an empty file are created here. Otherwise the path is under getFilesDir:
     * only the parent folders are made, and FileOutputStream creates the file later.
     */
    public File getFilename() throws IOException {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dataUse = sdf.format(new Date());

        String newName = strTitle + "_" + dataUse + ".jpg";
        String state = Environment.getExternalStorageState();

        File file=null;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File mFolder = new File(Environment.getExternalStorageDirectory() + "/"
                    + getString(R.string.app_name));
            file = new File(mFolder.getAbsolutePath() + "/" + newName);
            if (!mFolder.exists()) {
                // mkdir creates a single level, which is enough because the parent is the storage
                // root.
                mFolder.mkdir();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } else {
            file = new File(getFilesDir(), getString(R.string.app_name) + "/" + newName);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
        }
        return file;
    }

    /**
     * Returns myCacheDir/strMid.jpg and creates the folder on first use, but does not create the
     * file. Callers pass the current time in milliseconds, so the name is normally new and the
     * file does not exist yet. If myCacheDir is still null, the exception is logged and null is
     * returned.
     */
    public File getCacheFilename(String strMid) {
        File file = null;
        try {
            if (!myCacheDir.exists()) {
                myCacheDir.mkdir();
            }
            String filepath = myCacheDir.getAbsolutePath() + "/" + strMid + ".jpg";
            file = new File(filepath);

        } catch (Exception e) {
            Log.e("imgactivity", "Exception" + e);
        }

        return file;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = false;
        switch (item.getItemId()) {
            // The up arrow is routed through onBackPressed so it finishes the screen with the same
            // slide animation as the back key.
            case android.R.id.home: {

                onBackPressed();
                status = true;
            }
            break;

            default:
                status = super.onOptionsItemSelected(item);
        }

        return status;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Applied after super.onBackPressed so the transition replaces the default finish
            // animation.
            overridePendingTransition(R.anim.ani_right_in, R.anim.ani_right_out);
        } catch (Exception e) {
        }
    }

    /**
     * Compresses the bitmap as JPEG at quality 90 into the file from getFilename and shows
     * "Saved". It then asks the system to index the file so it appears in gallery apps. Any I/O
     * failure is only printed, and no toast is shown.
     */
    class DownloadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (bitmap != null) {
                try {

                    File file = getFilename();
                    FileOutputStream fileoutputstream = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileoutputstream);

                        fileoutputstream.flush();
                        // The finally block closes the stream again. A second close on a
                        // FileOutputStream has no further effect.
                        fileoutputstream.close();
                        Extra.showToast(ImageSlideshowActivity.this, "Saved", Toast.LENGTH_LONG);
                        // From KitKat on, the single file is scanned through
                        // MediaScannerConnection. Older releases instead receive an
                        // ACTION_MEDIA_MOUNTED broadcast carrying the file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            MediaScannerConnection.scanFile(ImageSlideshowActivity.this, new String[]
                                    {file.getAbsolutePath()}, null, new MediaScanCompletedListener());
                        } else {
                            ImageSlideshowActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        fileoutputstream.close();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Extra.showToast(ImageSlideshowActivity.this, getString(R.string.wait_loading), Toast.LENGTH_LONG);
            }
        }

        class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
            // Implement this interface to receive a callback when the scan completes.
            @Override
            public void onScanCompleted(final String path, final Uri uri) {
                // The scan result is only logged. The path it reports is the one passed to
                // scanFile.
                Log.e("ExternalStorage", "Scanned " + path + ":");
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to a new cache file and offers it through a system
     * chooser as an image/jpg ACTION_SEND stream. The cache name comes from the current
     * millisecond, so the else branch runs only if that exact file is already present.
     */
    class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (bitmap != null) {
                File file = getCacheFilename(String.valueOf(System.currentTimeMillis()));

                Intent share;
                // An existing file is sent as is, without writing the bitmap again.
                if (!file.exists()) {
                    try {
                        FileOutputStream fileoutputstream = new FileOutputStream(file);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileoutputstream);
                            fileoutputstream.flush();
                            fileoutputstream.close();
                            share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/jpg");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            // The chooser opens only if the file is actually on disk after the
                            // write. Otherwise an error toast is shown instead.
                            if (file.exists()) {
                                startActivity(Intent.createChooser(share, "Share"));
                            } else {
                                Extra.showToast(ImageSlideshowActivity.this, "Error while sharing", Toast.LENGTH_LONG);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/jpg");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            if (file.exists()) {
                                Extra.showToast(ImageSlideshowActivity.this, "Error while sharing", Toast.LENGTH_LONG);
                            } else {
                                startActivity(Intent.createChooser(share, "Share"));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/jpg");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            if (file.exists()) {
                                startActivity(Intent.createChooser(share, "Share"));
                            } else {
                                Extra.showToast(ImageSlideshowActivity.this, "Error while sharing", Toast.LENGTH_LONG);
                            }
                        } finally {
                            fileoutputstream.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpg");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        if (!file.exists()) {
                            Extra.showToast(ImageSlideshowActivity.this, "Error while sharing", Toast.LENGTH_LONG);
                        } else {
                            startActivity(Intent.createChooser(share, "Share"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpg");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        if (file.exists()) {
                            startActivity(Intent.createChooser(share, "Share"));
                        } else {
                            Extra.showToast(ImageSlideshowActivity.this, "Error while sharing", Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpg");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    if (file.exists()) {
                        startActivity(Intent.createChooser(share, "Share"));
                    } else {
                        Extra.showToast(ImageSlideshowActivity.this, "Error while sharing", Toast.LENGTH_LONG);
                    }
                }
            } else {
                Extra.showToast(ImageSlideshowActivity.this, getString(R.string.wait_loading), Toast.LENGTH_LONG);
            }
        }
    }

    class RepostClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (bitmap != null) {
                File file = getCacheFilename(String.valueOf(System.currentTimeMillis()));

                Uri bmpUri;

                if (!file.exists()) {
                    try {
                        FileOutputStream fileoutputstream = new FileOutputStream(file);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileoutputstream);
                            fileoutputstream.flush();
                            fileoutputstream.close();

                            // Uri.fromFile returns a non-null Uri for a non-null file, so the
                            // chooser branch below is the one taken here.
                            bmpUri = Uri.fromFile(file);

                            if (bmpUri != null) {
                                // Construct a ShareIntent with link to image
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                shareIntent.setType("image/*");
                                // Restricting the package narrows the chooser to a single app
                                // rather than every app that accepts images.
                                shareIntent.setPackage("com.instagram.android");
                                startActivity(Intent.createChooser(shareIntent, "Share this story to Instagram.."));

                            } else {

                                Extra.showToast(ImageSlideshowActivity.this, "Cant share to Instagram! Error!", Toast.LENGTH_LONG);
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            bmpUri = Uri.fromFile(file);

                            if (bmpUri != null) {

                                Extra.showToast(ImageSlideshowActivity.this, "Cant share to Instagram! Error!", Toast.LENGTH_LONG);
                            } else {
                                // Construct a ShareIntent with link to image
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                shareIntent.setType("image/*");
                                shareIntent.setPackage("com.instagram.android");
                                startActivity(Intent.createChooser(shareIntent, "Share this story to Instagram.."));

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            bmpUri = Uri.fromFile(file);

                            if (bmpUri != null) {
                                // Construct a ShareIntent with link to image
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                shareIntent.setType("image/*");
                                shareIntent.setPackage("com.instagram.android");
                                startActivity(Intent.createChooser(shareIntent, "Share this story to Instagram.."));

                            } else {

                                Extra.showToast(ImageSlideshowActivity.this, "Cant share to Instagram! Error!", Toast.LENGTH_LONG);
                            }
                        } finally {
                            fileoutputstream.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        bmpUri = Uri.fromFile(file);

                        if (bmpUri != null) {

                            Extra.showToast(ImageSlideshowActivity.this, "Cant share to Instagram! Error!", Toast.LENGTH_LONG);
                        } else {
                            // Construct a ShareIntent with link to image
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            shareIntent.setType("image/*");
                            shareIntent.setPackage("com.instagram.android");
                            startActivity(Intent.createChooser(shareIntent, "Share this story to Instagram.."));

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        bmpUri = Uri.fromFile(file);

                        if (bmpUri != null) {
                            // Construct a ShareIntent with link to image
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            shareIntent.setType("image/*");
                            shareIntent.setPackage("com.instagram.android");
                            startActivity(Intent.createChooser(shareIntent, "Share this story to Instagram.."));

                        } else {

                            Extra.showToast(ImageSlideshowActivity.this, "Cant share to Instagram! Error!", Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    // Reached only when a cache file with the same millisecond name already
                    // exists. That file is sent without writing the bitmap again.
                    bmpUri = Uri.fromFile(file);

                    if (bmpUri != null) {
                        // Construct a ShareIntent with link to image
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                        shareIntent.setType("image/*");
                        shareIntent.setPackage("com.instagram.android");
                        startActivity(Intent.createChooser(shareIntent, "Share this story to Instagram.."));

                    } else {

                        Extra.showToast(ImageSlideshowActivity.this, "Cant share to Instagram! Error!", Toast.LENGTH_LONG);
                    }
                }
            } else {
                Extra.showToast(ImageSlideshowActivity.this, getString(R.string.wait_loading), Toast.LENGTH_LONG);
            }
        }
    }
}
