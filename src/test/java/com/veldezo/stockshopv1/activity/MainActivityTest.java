/*
 * Checks how MainActivity drives its WebView: the first load and the settings, the progress bar
 * fed by the chrome client, the error overlay with its retry and home buttons, and the index
 * button on pages outside the shop. The tests depend on SHOP_PAGE being handled as the app's own
 * domain and OTHER_PAGE as a foreign one. A fresh activity is built before each test, and its
 * registered WebViewClient is read from the shadow.
 */
package com.veldezo.stockshopv1.activity;

import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.veldezo.stockshopv1.R;
import com.veldezo.stockshopv1.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Robolectric's WebView loads nothing: each test calls the activity's own clients as a WebView would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String SHOP_PAGE = "https://m.mallsite.example/goods/7";
    private static final String OTHER_PAGE = "https://pay.other.example/order";

    private MainActivity main;
    private WebView webview;
    private ShadowWebView shadow;
    private WebViewClient client;

    @Before
    public void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        webview = main.findViewById(R.id.webview);
        shadow = shadowOf(webview);
        client = shadow.getWebViewClient();
    }

    @Test
    public void loadsTheIndexAndTheBarFollowsTheProgress() {
        // setup() has already run onCreate, so the first load was issued before the test body
        // starts.
        assertEquals(Setting.index_url, shadow.getLastLoadedUrl());
        assertTrue(webview.getSettings().getJavaScriptEnabled());
        assertTrue(webview.getSettings().getBuiltInZoomControls());

        WebChromeClient chrome = shadow.getWebChromeClient();
        ProgressBar bar = main.findViewById(R.id.webview_progress_bar);
        chrome.onProgressChanged(webview, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        // At 100 the bar is hidden. A later lower value, such as 10 when a new page starts, must
        // show it again with that value.
        chrome.onProgressChanged(webview, 100);
        assertEquals(View.GONE, bar.getVisibility());
        chrome.onProgressChanged(webview, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(10, bar.getProgress());
    }

    @Test
    public void anOwnDomainErrorShowsTheOverlayAndItsButtonsLoad() {
        View errorView = main.findViewById(R.id.error_view);
        // Before any page has started, retry loads the index
        main.findViewById(R.id.error_btn).performClick();
        assertEquals(Setting.index_url, shadow.getLastLoadedUrl());

        client.onPageStarted(webview, SHOP_PAGE, null);
        // Called in the order a WebView reports a failing load: start, error, finish. The overlay
        // is checked only after finish.
        client.onReceivedError(webview, request(SHOP_PAGE, true), error());
        client.onPageFinished(webview, SHOP_PAGE);
        assertEquals(View.VISIBLE, errorView.getVisibility());

        main.findViewById(R.id.error_btn).performClick();
        // Retry reloads the page that failed, not the index, and the overlay is hidden again.
        assertEquals(SHOP_PAGE, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, errorView.getVisibility());

        client.onPageStarted(webview, SHOP_PAGE, null);
        // A 500 status on the main frame must bring up the overlay just as a network error does.
        client.onReceivedHttpError(webview, request(SHOP_PAGE, true), new WebResourceResponse("text/html", "utf-8", 500, "Error", null, null));
        client.onPageFinished(webview, SHOP_PAGE);
        assertEquals(View.VISIBLE, errorView.getVisibility());

        // Home loads the index URL whatever page failed, and hides the overlay.
        main.findViewById(R.id.home_btn).performClick();
        assertEquals(Setting.index_url, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, errorView.getVisibility());
    }

    @Test
    public void subresourceAndOffDomainErrorsShowNoOverlay() {
        client.onPageStarted(webview, SHOP_PAGE, null);
        // isForMainFrame is false here, so these failures belong to an image and a script on the
        // page and must leave the overlay hidden.
        client.onReceivedError(webview, request(SHOP_PAGE + "/logo.png", false), error());
        client.onReceivedHttpError(webview, request(SHOP_PAGE + "/app.js", false), new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        client.onPageFinished(webview, SHOP_PAGE);
        assertEquals(View.GONE, main.findViewById(R.id.error_view).getVisibility());

        client.onPageStarted(webview, OTHER_PAGE, null);
        // Even a main-frame network error brings up no overlay when the page is OTHER_PAGE.
        client.onReceivedError(webview, request(OTHER_PAGE, true), error());
        client.onPageFinished(webview, OTHER_PAGE);
        assertEquals(View.GONE, main.findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void theIndexButtonShowsOnlyOnAFinishedOffDomainPage() {
        View indexBtn = main.findViewById(R.id.index_btn);
        client.onPageStarted(webview, SHOP_PAGE, null);
        client.onPageFinished(webview, SHOP_PAGE);
        assertEquals(View.GONE, indexBtn.getVisibility());

        client.onPageStarted(webview, OTHER_PAGE, null);
        // Not shown while the off-domain page is still loading. It appears only on finish and
        // hides again as soon as an own-domain page starts.
        assertEquals(View.GONE, indexBtn.getVisibility());
        client.onPageFinished(webview, OTHER_PAGE);
        assertEquals(View.VISIBLE, indexBtn.getVisibility());
        client.onPageStarted(webview, SHOP_PAGE, null);
        assertEquals(View.GONE, indexBtn.getVisibility());

        indexBtn.performClick();
        assertEquals(Setting.index_url, shadow.getLastLoadedUrl());
    }

    /**
     * Only getUrl and isForMainFrame vary; the other methods return fixed values (GET, no
     * redirect, no gesture, no headers). url and mainFrame are captured as effectively final
     * parameters.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * The same host-lookup failure for every call; the tests only care that a main-frame error
     * occurred, not what kind.
     */
    private static WebResourceError error() {
        return new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }
}
