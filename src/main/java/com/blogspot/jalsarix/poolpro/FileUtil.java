package com.blogspot.jalsarix.poolpro;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * File helpers shared by the backup, restore and import screens.
 */
public class FileUtil {

	/**
	 * Copies src over dst; dst is created or overwritten.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		// The whole source is copied from offset 0 in one transferTo call. Both channels are
		// closed in the finally block, even when the copy throws.
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();
		try {
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			inChannel.close();
			outChannel.close();
		}
	}
}
