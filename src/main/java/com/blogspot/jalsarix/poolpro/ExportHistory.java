package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.os.AsyncTask;

// Placeholder until the export is written (issue 4).
public class ExportHistory extends AsyncTask<Void, Void, Boolean> {
	public ExportHistory(Activity activity, String start, String end, Object a, Object b, boolean all, String includeSuggestions, String caller, String subject) {
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		return false;
	}
}
