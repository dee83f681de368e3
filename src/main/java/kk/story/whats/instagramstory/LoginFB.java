/*
 * Opens a sign-in page in a WebView with JavaScript on, and turns a long press on an image in that
 * page into a start of the image viewer. The type extra picks which page loads and is passed on to
 * the viewer as its username.
 */
package kk.story.whats.instagramstory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kk.story.whats.R;

/**
 * Sign-in page of the site named by the "type" extra ("instagram" or "fb"). A long press on an
 * image in the page opens it in ImageSlideshowActivity.
 */
public class LoginFB extends AppCompatActivity {

    WebView webLogin;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insta_activity_login_fb);

        // Any value other than fb, null included, loads the Instagram page.
        type = getIntent().getStringExtra("type");
        webLogin = (WebView) findViewById(R.id.web_login);
        webLogin.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this view instead of handing
        // them to another app.
        webLogin.setWebViewClient(new WebViewClient());
        webLogin.setOnLongClickListener(new ImageLongClickListener());
        webLogin.loadUrl(getString("fb".equals(type) ? R.string.login_url_fb : R.string.login_url_instagram));
    }

    class ImageLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            WebView.HitTestResult result = webLogin.getHitTestResult();
            // Only an image, or an image inside a link, counts; returning false leaves every other
            // long press to the default handling.
            if (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                    && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                return false;
            }
            Intent i = new Intent(LoginFB.this, ImageSlideshowActivity.class);
            // For these two hit types getExtra holds the image address, which the viewer reads as
            // url.
            i.putExtra("url", result.getExtra());
            i.putExtra("username", type);
            startActivity(i);
            overridePendingTransition(R.anim.ani_left_in, R.anim.ani_left_out);
            return true;
        }
    }
}
