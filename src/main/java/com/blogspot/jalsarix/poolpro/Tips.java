package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.os.Bundle;

/**
 * The pool-care tips screen; the tips are not written yet, so it shows the under-construction
 * page.
 */
public class Tips extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the shared under-construction layout under this screen's own title.
		setContentView(R.layout.under_construction);
		setTitle(R.string.tips);
	}
}
