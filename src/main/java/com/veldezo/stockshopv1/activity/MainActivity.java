/*
 * Hosts the mall's mobile site in a WebView with JavaScript enabled, loading Setting.index_url on
 * start and from the home buttons. The chrome client drives a progress bar. The view client
 * records each started URL in current_url and raises an isError flag when an error arrives while
 * that URL is on one of Setting's domains. When a page finishes, the view client shows the error
 * overlay from that flag and shows an index button if the page is off-domain. The error button
 * reloads current_url, or the home page if nothing has started loading.
 */
package com.veldezo.stockshopv1.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.veldezo.stockshopv1.BaseActivity;
import com.veldezo.stockshopv1.R;
import com.veldezo.stockshopv1.Setting;
import com.veldezo.stockshopv1.util.Loger;

public class MainActivity extends BaseActivity {
    protected static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Set in MyWebViewClient.onPageStarted; read by reload, by onPageFinished and by the error
     * callbacks.
     */
    public String current_url = null;

    private ProgressBar bar = null;
    private RelativeLayout error_view = null;
    private WebView webview = null;
    private Button indexBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        webview = (WebView) findViewById(R.id.webview);
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new MyWebChromeClient());

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//是否支持javascript脚本
        webSettings.setBuiltInZoomControls(true);//是否支持缩放效果

        bar = (ProgressBar)findViewById(R.id.webview_progress_bar);

        error_view = (RelativeLayout)findViewById(R.id.error_view);
        indexBtn = (Button)findViewById(R.id.index_btn);

        gotoHome();


    }

    /**
     * error_btn retries the last started URL, while home_btn and index_btn both go to the home
     * page; always returns true.
     */
    public boolean btnOnclick(View v) {
        switch (v.getId()) {
            case R.id.error_btn:
                reload();
                break;
            case R.id.home_btn:
                gotoHome();
                break;
            case R.id.index_btn:
                gotoHome();
                break;
            default:
                break;
        }
        return true;
    }

    private void gotoHome(){
        // The overlay is hidden before loading; onPageFinished shows it again if this load fails.
        error_view.setVisibility(View.GONE);
        webview.loadUrl(Setting.index_url);
    }

    private void reload() {
        if (current_url != null) {
            error_view.setVisibility(View.GONE);
            webview.loadUrl(current_url);
        }else{
            gotoHome();
        }
    }

    class MyWebChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Loger.i(TAG, "onProgressChanged----->"+newProgress);
            // At 100 the bar is hidden; any lower value, such as 30 on a new load, shows it again
            // and sets the progress.
            if(newProgress == 100){
                bar.setVisibility(View.GONE);
            }else{
                if(bar.getVisibility() == View.GONE){
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Loger.i(TAG, "onReceivedTitle----->" + title);
        }
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * Per-load error flag: cleared in onPageStarted, set by the error callbacks, read in
         * onPageFinished.
         */
        private boolean isError = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Loger.i(TAG, "shouldOverrideUrlLoading--->"+url);
            // Returning false lets this WebView load each link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Loger.i(TAG, "onPageStarted----->" + url);

            isError = false;
            current_url = url;
            // Hidden at each start; onPageFinished shows it again only for off-domain pages,
            // giving a way back to the home page.
            indexBtn.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Loger.i(TAG, "onPageFinished----->" + url);

            webview.setVisibility(View.VISIBLE);

            // Checks current_url from onPageStarted rather than the url argument.
            if(!isMyDomain(current_url)){
                indexBtn.setVisibility(View.VISIBLE);
            }

            if(isError){
                error_view.setVisibility(View.VISIBLE);
            }else{
                error_view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Loger.e(TAG, "onReceivedHttpError----->"+current_url);

            // Only main-frame failures while on one of the domains set the error overlay. Pages on
            // other hosts, and failed subresources, load without it.
            if(request.isForMainFrame() && isMyDomain(current_url)){
                isError = true;
            }
        }

        @Override
        @Deprecated
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Loger.e(TAG, "onReceivedError--1--->"+failingUrl+"===>("+errorCode+")"+description);
            // Older platforms call this overload directly, and on Android M and above the newer
            // overload forwards main-frame errors here. Only errors that arrive while current_url
            // is on one of the domains set the flag.
            if(isMyDomain(current_url)){
                isError = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Loger.e(TAG, "onReceivedError--2--->"+current_url);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // Subresource errors are dropped, so only main-frame failures reach the shared
                // handling.
                if (request.isForMainFrame()) {
                    onReceivedError(view,
                            error.getErrorCode(), error.getDescription().toString(),
                            request.getUrl().toString());
                }
            }
        }
    }

    private boolean isMyDomain(String url){
        if(url!=null){
            String tmpHost = Uri.parse(url).getHost();
            Loger.i(TAG, "isMyDomain--->"+tmpHost);

            for(int i=0; i<Setting.domain.length; i++){
                if(tmpHost != null && (tmpHost.equals(Setting.domain[i]) || tmpHost.endsWith("." + Setting.domain[i]))){
                    return true;
                }
            }
        }else{
            Loger.i(TAG, "isMyDomain--->null");
        }
        return false;
    }
}
