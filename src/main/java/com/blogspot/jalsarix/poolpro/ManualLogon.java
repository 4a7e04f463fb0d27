/*
 * buildApi is static, so any class can build a Dropbox client from the token stored here. Linking
 * takes two steps: the auth button starts sign-in, and onResume, run on return, stores the
 * finished token and refreshes the label and button; unlinking clears the session and the stored
 * token together. The manuals button builds an HTML list of shared links from the folder's
 * metadata and swaps the screen to a WebView.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;

/**
 * Links and unlinks the Dropbox account that Sync uses (the access token is kept in the settings)
 * and shows the manufacturers' manuals kept in the account's Manuals folder.
 */
public class ManualLogon extends Activity {

	/**
	 * Key in the default preferences, written by onResume and removed on unlink.
	 */
	static final String ACCESS_TOKEN = "dropbox_token";
	private static final String MANUALS_PATH = "/Manuals";
	private DropboxAPI<AndroidAuthSession> mApi;
	private SharedPreferences preferences;
	private Button mAuth;
	private TextView mDisplay;

	/** The Dropbox client on the account linked here, or an unlinked one. */
	static DropboxAPI<AndroidAuthSession> buildApi(Context context) {
		// With no stored token the session gets null.
		String token = PreferenceManager.getDefaultSharedPreferences(context).getString(ACCESS_TOKEN, null);
		return new DropboxAPI<AndroidAuthSession>(new AndroidAuthSession(token));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manual_logon);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		mApi = buildApi(this);
		mDisplay = (TextView) findViewById(R.id.logged_in_display);
		mAuth = (Button) findViewById(R.id.auth_button);
		mAuth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The same button links or unlinks, by the session's current state.
				if (mApi.getSession().isLinked()) {
					mApi.getSession().unlink();
					// commit writes synchronously, so the token is gone before the label
					// refreshes.
					preferences.edit().remove(ACCESS_TOKEN).commit();
					showLinked();
				} else {
					// The sign-in page returns here, and onResume ends the link
					mApi.getSession().startAuthentication(ManualLogon.this);
				}
			}
		});
		((Button) findViewById(R.id.manuals_button)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mApi.getSession().isLinked()) {
					showManuals();
				} else {
					Toast.makeText(ManualLogon.this, R.string.noAuth, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		AndroidAuthSession session = mApi.getSession();
		// True only on return from a completed sign-in; otherwise onResume just refreshes the
		// display.
		if (session.authenticationSuccessful()) {
			preferences.edit().putString(ACCESS_TOKEN, session.finishAuthentication()).commit();
		}
		showLinked();
	}

	private void showLinked() {
		boolean linked = mApi.getSession().isLinked();
		// The label shows only while linked.
		mDisplay.setText(linked ? getString(R.string.publicDropBox) : "");
		mAuth.setText(linked ? R.string.unlink : R.string.linkDropBox);
	}

	/** The manuals page: a link to each file of the Manuals folder. */
	private void showManuals() {
		// Every string put into the page is HTML-encoded, so a title or file name with "<" or "&"
		// cannot break the markup.
		StringBuilder html = new StringBuilder("<html><body><h3>").append(TextUtils.htmlEncode(getString(R.string.manufInstructions))).append("</h3><ul>");
		try {
			// Lists up to 1000 entries of the folder with their contents.
			DropboxAPI.Entry folder = mApi.metadata(MANUALS_PATH, 1000, null, true, null);
			for (DropboxAPI.Entry e : folder.contents) {
				// Subfolders are left out; only files get a link.
				if (!e.isDir) {
					html.append("<li><a href=\"").append(TextUtils.htmlEncode(mApi.share(e.path))).append("\">")
						.append(TextUtils.htmlEncode(e.fileName())).append("</a></li>");
				}
			}
		} catch (DropboxException e) {
			// Any Dropbox failure shows a single no-items line and the page still opens; an empty
			// folder shows an empty list.
			html.append("<li>").append(TextUtils.htmlEncode(getString(R.string.no_items))).append("</li>");
		}
		html.append("</ul></body></html>");
		// Replaces the whole screen, so the link and manuals buttons are gone from here on.
		setContentView(R.layout.manuals_webview);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
	}
}
