/*
 * Checks the entry screen LoginActivity, whose two buttons start LoginFB with type instagram or
 * fb, with the ad switch both on and off, and then LoginFB itself: which page it loads and what a
 * long press on that page starts. The helpers click a button or set a WebView hit result, and
 * return the next started intent.
 */
package kk.story.whats.instagramstory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import kk.story.whats.R;
import kk.story.whats.ads.Kuku_Solution;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void turnAdsBackOn() {
        // isActive_adMob is static and outlives each test, so it goes back to true to keep later
        // tests on the default.
        Kuku_Solution.isActive_adMob = true;
    }

    private static Intent clickOnEntryScreen(int buttonId) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(buttonId).performClick();
        // Null if the click started nothing, which makes the callers fail on getComponent.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpensLogin(Intent intent, String type) {
        assertEquals(LoginFB.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
    }

    private static LoginFB openLogin(String type) {
        return Robolectric.buildActivity(LoginFB.class, new Intent().putExtra("type", type)).setup().get();
    }

    private static Intent longPressInLogin(int hitType, String address) {
        LoginFB activity = openLogin("instagram");
        WebView page = (WebView) activity.findViewById(R.id.web_login);
        // Makes getHitTestResult report the given type and address, then calls the listener that
        // LoginFB registered on the page directly.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(hitType, address));
        shadowOf(page).getOnLongClickListener().onLongClick(page);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void entryScreenShowsBothButtonsWithoutActionBar() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(activity.findViewById(R.id.txt_login).isShown());
        assertTrue(activity.findViewById(R.id.txt_login_fb).isShown());
        // The entry screen must show with its action bar hidden.
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void instagramButtonOpensLoginWhenTheAdCloses() {
        assertOpensLogin(clickOnEntryScreen(R.id.txt_login), "instagram");
    }

    @Test
    public void facebookButtonOpensLoginWhenTheAdCloses() {
        assertOpensLogin(clickOnEntryScreen(R.id.txt_login_fb), "fb");
    }

    @Test
    public void withAdsOffEachButtonOpensLoginAtOnce() {
        // Turned off here and restored by turnAdsBackOn; both buttons must still start LoginFB
        // with their own type.
        Kuku_Solution.isActive_adMob = false;
        assertOpensLogin(clickOnEntryScreen(R.id.txt_login), "instagram");
        assertOpensLogin(clickOnEntryScreen(R.id.txt_login_fb), "fb");
    }

    @Test
    public void loginLoadsTheSignInPageOfEachSite() {
        WebView instagram = (WebView) openLogin("instagram").findViewById(R.id.web_login);
        WebView facebook = (WebView) openLogin("fb").findViewById(R.id.web_login);
        // Each address comes from the login_url string resource that the type extra selects.
        assertEquals("https://www.instagram.com/accounts/login/", shadowOf(instagram).getLastLoadedUrl());
        assertEquals("https://m.facebook.com/login/", shadowOf(facebook).getLastLoadedUrl());
        // JavaScript must be on for the sign-in pages.
        assertTrue(instagram.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void longPressOnAnImageOpensItInTheViewer() {
        Intent viewer = longPressInLogin(WebView.HitTestResult.IMAGE_TYPE, "https://example.com/a.jpg");
        assertEquals(ImageSlideshowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("https://example.com/a.jpg", viewer.getStringExtra("url"));
        // The type extra, here instagram, is handed on as the viewer's username.
        assertEquals("instagram", viewer.getStringExtra("username"));
    }

    @Test
    public void longPressOnALinkOpensNothing() {
        // A plain link is neither image type, so the listener returns false and nothing starts.
        assertNull(longPressInLogin(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/"));
    }
}
