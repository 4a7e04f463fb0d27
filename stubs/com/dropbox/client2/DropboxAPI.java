/*
 * Stand-in for the Dropbox client (com.dropbox.client2). The served client
 * (org.syncloud:dropbox-client 1.5.3) speaks Dropbox's retired v1 API, whose server can't be had
 * here and would outgrow its callers, so this class keeps the account's files in a folder on this
 * machine instead, named by the system property "dropbox.root" (default: a "dropbox" folder in the
 * temporary directory). Only the members that the app calls are here (CheckDirectory, Sync,
 * ManualLogon); the session type is android.AndroidAuthSession.
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DropboxAPI<SESS_T> {

	/** A file or folder of the account. */
	public static class Entry {
		public boolean isDir;
		public String path;
		/** The folder's entries, filled when metadata is asked to list them. */
		public List<Entry> contents;

		public String fileName() {
			return new File(path).getName();
		}
	}

	/** An upload in progress; abort stops it. */
	public static class UploadRequest {
		/**
		 * Stops nothing in this stub; the real client aborts the running upload.
		 */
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

	/**
	 * fileLimit, hash and rev are ignored in this stub, unlike the real client.
	 */
	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		File f = file(path);
		if (!f.exists()) {
			throw new DropboxException("Not found: " + path);
		}
		Entry e = new Entry();
		e.isDir = f.isDirectory();
		e.path = path;
		File[] files = f.listFiles();
		if (list && files != null) {
			e.contents = new ArrayList<Entry>();
			for (File c : files) {
				e.contents.add(metadata((path.endsWith("/") ? path : path + "/") + c.getName(), 0, null, false, null));
			}
		}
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

	/** Stores the stream's bytes at path, replacing a file already there. */
	public Entry putFileOverwrite(String path, InputStream in, long length) throws DropboxException {
		try {
			OutputStream out = new FileOutputStream(file(path));
			try {
				copy(in, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new DropboxException("Could not upload: " + path);
		}
		return metadata(path, 0, null, false, null);
	}

	/** Writes the bytes of the file at path to out. */
	public Entry getFile(String path, String rev, OutputStream out) throws DropboxException {
		Entry e = metadata(path, 0, null, false, null);
		try {
			InputStream in = new FileInputStream(file(path));
			try {
				copy(in, out);
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			throw new DropboxException("Could not download: " + path);
		}
		return e;
	}

	/** A link to the file at path; here the file's place on this machine. */
	public String share(String path) throws DropboxException {
		metadata(path, 0, null, false, null);
		return file(path).toURI().toString();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
	}
}
