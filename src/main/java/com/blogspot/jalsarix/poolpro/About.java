/*
 * Shows the about screen and fills its version text with the version label, a space and the
 * versionName that the PackageManager reports for this app's own package.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The about screen: the app's name, its version and the disclaimer.
 */
public class About extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        setTitle(R.string.about);

        // Starts empty so that, if the package lookup fails, the label still shows with nothing
        // after the space.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView textVersion = (TextView) findViewById(R.id.textVersion);
        textVersion.setText(getString(R.string.version) + " " + versionName);
    }
}
