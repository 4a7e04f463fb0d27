/*
 * Background task that makes sure a Dropbox folder exists at a given path. The constructor builds
 * and immediately shows a cancellable progress dialog, so the task must be created on the UI
 * thread before execute(). doInBackground reads the path metadata, deletes a plain file found
 * there and then creates the folder, printing any DropboxException and continuing. The dialog's
 * Cancel button sets a volatile flag that the background thread checks once, after the metadata
 * call.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.util.Date;

public class CheckDirectory extends AsyncTask<Void, Long, Boolean> {

    private DropboxAPI<?> mApi;
    private String mPath;
    private String newFile = "datasync";
    private File mFile;
    private DropboxAPI.UploadRequest mRequest;
    private final ProgressDialog mDialog;
    private Context mContext;
    private String mErrorMsg;
    private long mFileLen;
    /**
     * Written by the dialog's Cancel button on the UI thread and read in doInBackground; volatile
     * makes that write visible across threads.
     */
    private volatile boolean mCanceled;
    private String completeFileName;
    private static final String DEVICE_ID = "device_id";
    SharedPreferences preferences;
    private String number;
    Date myDate;

    public CheckDirectory(Context context, DropboxAPI<?> api, String dropboxPath)
    {
        // The application context is kept for later use, while the dialog itself is built with the
        // context passed in.
        mContext = context.getApplicationContext();
        mApi = api;
        mPath = dropboxPath;

        mDialog = new ProgressDialog(context);
        mDialog.setMax(100);
        mDialog.setMessage(mContext.getText(R.string.checkPath)+" "+mPath);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setProgress(0);
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mRequest != null) {
                            mRequest.abort();
                        }
                        mCanceled = true;
                    }
                });
        mDialog.show(); 
    }

    @Override
    protected Boolean doInBackground(Void... params) {
    	DropboxAPI.Entry dirent = null;
    	try {
    	    // Requests metadata with a limit of 1000 entries; on any failure dirent stays null and
    	    // the task goes straight to creating the folder.
    	    dirent = mApi.metadata(mPath, 1000, null, true, null);

    	} catch (DropboxException e1) {
    	    e1.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	// Cancel on the dialog stops the task before it changes anything remotely
    	if (mCanceled) {
    	    return false;
    	}
    	// A file occupying the path is removed so the folder can be created
    	if (dirent != null)
    	{
    		if (!dirent.isDir)
    		{
    			try {
    			    mApi.delete(mPath);
    			} catch (DropboxException e1) {
    			    e1.printStackTrace();
    			}
    		}
    	}
    	try {
    	    // Any DropboxException from creating the folder is printed and ignored, so failure
    	    // here still leads to a true result.
    	    mApi.createFolder(mPath);

    	} catch (DropboxException e) {
    	    e.printStackTrace();

    	}
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Reports success whenever it was not cancelled, whatever happened above.
        return true;
}

    @Override
    protected void onProgressUpdate(Long... progress) {
        // Converts bytes sent into a rounded percentage; for example, 1023 of 2048 gives 49.95
        // plus 0.5, which truncates to 50.
        int percent = (int)(100.0*(double)progress[0]/mFileLen + 0.5);
        mDialog.setProgress(percent);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Dismisses the dialog again in case doInBackground returned early after cancel, which
        // skips its own dismiss.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Shows a long toast through the application context.
     */
    private void showToast(String msg) {
        Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        error.show();
    }


}
