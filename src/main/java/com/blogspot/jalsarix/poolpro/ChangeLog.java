/*
 * Screen that shows the bundled change-log page in a WebView with JavaScript enabled. Links
 * followed inside the page stay in the same WebView, and the Back key steps through that history
 * before leaving the screen. One button opens an online copy of the log in an external viewer
 * through ACTION_VIEW, and another closes the screen.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.util.Locale;

public class ChangeLog extends Activity {

    WebView mWebView;
    String phoneLanguage;
    Locale phoneLocale;
    Boolean localeFound;
    private Button btnTranslate;
    private Button btnClose;
    

    
  	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_log);
        	
        phoneLocale = Locale.getDefault();
        phoneLanguage = phoneLocale.getLanguage();
        mWebView = (WebView) findViewById(R.id.change_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        localeFound = false;
        
        // Only the default changelog page is bundled
        if (!localeFound)
        {
        	mWebView.loadUrl("file:///android_asset/PoolProChangeLog.htm");
        	localeFound = true;
        }
        

        // Set after loadUrl, but the client still handles every link the user later follows on the
        // page.
        mWebView.setWebViewClient(new HelloWebViewClient());
        
        btnTranslate = (Button) findViewById(R.id.translate);
        
        btnTranslate.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		
        		// Starts whatever app handles the web link, so this screen stays on the back stack
        		// underneath.
        		Uri uri = Uri.parse("http://www.changelog-site.example/p/change-log.html");
        		Intent i = new Intent(Intent.ACTION_VIEW,uri);
        		startActivity(i);		
        	}
        });
        btnClose = (Button) findViewById(R.id.close);
        btnClose.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {		
        		finish();		
        	}
        });
    }

    
    /**
     * Returning true after loading the URL itself keeps navigation inside this WebView instead of
     * handing links to a browser.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
             view.loadUrl(url);
            return true;
        }
    }
 
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView history first and closes the screen only when there is no
        // earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
