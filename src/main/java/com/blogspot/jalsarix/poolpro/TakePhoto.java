package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

/**
 * Takes before, after and other pictures of the customer's pool with the camera. They are saved
 * in the customer's own folder under the app's pictures folder, where the visit report finds them
 * to attach: before.jpg, after.jpg and "<name>.jpg".
 */
public class TakePhoto extends Activity {

	private static final String CURRENT_LOC = "CURRENT_LOC";
	private static final int TAKE_PICTURE = 0;

	private String currentLocation;
	private String activityType;
	private EditText mFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_photo);
		Bundle extras = getIntent().getExtras();
		currentLocation = (extras != null) ? extras.getString(CURRENT_LOC) : null;
		activityType = (extras != null) ? extras.getString("activityType") : null;
		setTitle(getString(R.string.takePhoto) + ": " + currentLocation);

		mFileName = (EditText) findViewById(R.id.newFileName);
		((Button) findViewById(R.id.beforePicture)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				takePicture("before");
			}
		});
		((Button) findViewById(R.id.afterPicture)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				takePicture("after");
			}
		});
		((Button) findViewById(R.id.anyPicture)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = mFileName.getText().toString().trim();
				if (name.equals("")) {
					mFileName.setError(getString(R.string.newFileName));
				} else {
					takePicture(name);
				}
			}
		});
	}

	private void takePicture(String name) {
		// Each customer has a folder under the app's own pictures folder; mkdirs leaves an
		// existing one as it is.
		File folder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), currentLocation);
		folder.mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A picture with the same name replaces the earlier one, so a second "before" shot
		// overwrites before.jpg.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(folder, name + ".jpg")));
		try {
			// Starting the intent throws when no camera app can take it; the user gets a toast
			// instead.
			startActivityForResult(intent, TAKE_PICTURE);
		} catch (Exception e) {
			Toast.makeText(this, R.string.noApp, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat check makes a held Back key finish the screen only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// Locations (activityType PHOTO) reads the extras of the result. ChemicalEdit takes
			// _id, parent_id and CURRENT_LOC from any Intent returned, so it gets none.
			if ("PHOTO".equals(activityType)) {
				Intent mIntent = new Intent();
				mIntent.putExtra("CANCELED", false);
				mIntent.putExtra("activityType", activityType);
				setResult(RESULT_OK, mIntent);
			} else {
				setResult(RESULT_OK);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
