package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the bundled help page in a WebView, as ChangeLog shows its page. PoolPro opens it on the
 * first start and from its menu.
 */
public class Help extends Activity {

    WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_webview);
        setTitle(R.string.helpTitle);

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setWebViewClient(new HelpWebViewClient());
        // The page is loaded from the assets folder packaged with the app.
        mWebView.loadUrl("file:///android_asset/PoolProHelp.htm");
    }

    /** Links open inside this WebView, so the back key can step back through them. */
    private class HelpWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // At the first page Back falls through to the default handling, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
