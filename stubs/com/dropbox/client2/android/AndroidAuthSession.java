/*
 * Stand-in for the Dropbox client's session (com.dropbox.client2.android): the served client
 * (org.syncloud:dropbox-client 1.5.3) speaks Dropbox's retired v1 API, whose server can't be had
 * here. A sign-in service is not rebuilt: linking always succeeds and yields a made-up access
 * token, which the app keeps to stay linked. See DropboxAPI.
 */
package com.dropbox.client2.android;

import android.content.Context;

import java.util.UUID;

public class AndroidAuthSession {

	private String accessToken;
	private boolean started;

	/** A session that is linked when an access token kept from an earlier link is given. */
	public AndroidAuthSession(String accessToken) {
		this.accessToken = accessToken;
	}

	/** Starts the sign-in; the real client opens the Dropbox login page here. */
	public void startAuthentication(Context context) {
		started = true;
	}

	/**
	 * True after any start, with no sign-in done.
	 */
	public boolean authenticationSuccessful() {
		return started;
	}

	/** Ends the sign-in and returns the access token to keep. */
	public String finishAuthentication() {
		started = false;
		accessToken = UUID.randomUUID().toString();
		return accessToken;
	}

	public boolean isLinked() {
		return accessToken != null;
	}

	public void unlink() {
		accessToken = null;
	}
}
