/*
 * Stand-in for the Dropbox client (com.dropbox.client2). The served client speaks Dropbox's retired
 * v1 API, whose server can't be had here and would outgrow its callers, so this class keeps the
 * account's files in a folder on this machine instead, named by the system property
 * "dropbox.root" (default: a "dropbox" folder in the temporary directory). Only the members that
 * the app calls are here.
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;

import java.io.File;

public class DropboxAPI<SESS_T> {

	/** A file or folder of the account. */
	public static class Entry {
		public boolean isDir;
		public String path;
	}

	/** An upload in progress; abort stops it. */
	public static class UploadRequest {
		public void abort() {
		}
	}

	protected final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	static File root() {
		return new File(System.getProperty("dropbox.root", new File(System.getProperty("java.io.tmpdir"), "dropbox").getPath()));
	}

	File file(String path) {
		return new File(root(), path);
	}

	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		File f = file(path);
		if (!f.exists()) {
			throw new DropboxException("Not found: " + path);
		}
		Entry e = new Entry();
		e.isDir = f.isDirectory();
		e.path = path;
		return e;
	}

	public void delete(String path) throws DropboxException {
		if (!file(path).delete()) {
			throw new DropboxException("Could not delete: " + path);
		}
	}

	public Entry createFolder(String path) throws DropboxException {
		File f = file(path);
		if (f.exists() || !f.mkdirs()) {
			throw new DropboxException("Could not create: " + path);
		}
		return metadata(path, 0, null, false, null);
	}
}
