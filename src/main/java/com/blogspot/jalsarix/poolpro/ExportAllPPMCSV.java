package com.blogspot.jalsarix.poolpro;

import android.app.Activity;

// Placeholder until the screen is written (issues 3 and 4).
public class ExportAllPPMCSV extends Activity {
}
