/*
 * Stand-in for the Dropbox client's DropboxException (com.dropbox.client2.exception): the served
 * client speaks Dropbox's retired v1 API, whose server can't be had here. See DropboxAPI.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	public DropboxException(String message) {
		super(message);
	}
}
