package com.blogspot.jalsarix.poolpro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: builds the launcher activity PoolPro as on a new user's first start and writes a
 * picture of its screen to target/PoolPro.png. Run with `mvn -q test -Dtest=Launch`; the normal
 * test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {

	@Test
	public void start() throws Exception {
		PoolPro activity = Robolectric.buildActivity(PoolPro.class).setup().get();
		View v = activity.getWindow().getDecorView();
		// The size comes from the decor view laid out at the 360x640dp qualifier. NATIVE graphics
		// mode makes draw produce real pixels.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// The path is relative to the working directory; the target folder must already exist or
		// the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/PoolPro.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Pool Pro started: " + activity.getTitle() + "; picture in target/PoolPro.png");
	}
}
