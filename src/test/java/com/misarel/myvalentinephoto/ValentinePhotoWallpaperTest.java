/*
 * Renders the live wallpaper into a 90 by 160 bitmap and reads its pixels. show() builds the
 * service's engine, plants a surface holder whose canvas draws into screen, and runs the surface
 * and visibility callbacks a host would; nextFrame() then lets time pass so frames are drawn.
 * Tests set preferences or the photo path before show(), since the engine reads them when it
 * becomes visible.
 */
package com.misarel.myvalentinephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;
import com.misarel.graphics.ParticleSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ValentinePhotoWallpaperTest {
	private static final int WIDTH = 90;
	private static final int HEIGHT = 160;
	/**
	 * Expected top-center pixel when the bundled background shows, and the lower bound for blue in
	 * the particle test.
	 */
	private static final int BGND = 0xFF301040;

	private final Context context = RuntimeEnvironment.getApplication();
	private final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private WallpaperService.Engine engine;

	/** Plays the host: gives the service's engine a surface that draws into screen, and shows it. */
	private void show() throws Exception {
		engine = Robolectric.setupService(ValentinePhotoWallpaper.class).onCreateEngine();
		BaseSurfaceHolder holder = new BaseSurfaceHolder() {
			@Override public boolean onAllowLockCanvas() { return true; }
			@Override public void onUpdateSurface() {}
			@Override public void onRelayoutContainer() {}
			@Override public boolean isCreating() { return false; }
			@Override public void setKeepScreenOn(boolean screenOn) {}
			// Every lock hands out a canvas on the same bitmap, so each frame overwrites screen
			// and posting needs no work.
			@Override public Canvas lockCanvas() { return new Canvas(screen); }
			@Override public void unlockCanvasAndPost(Canvas canvas) {}
		};
		// Also planted in the engine's private mSurfaceHolder field, not just passed to onCreate,
		// so draws through that field land in screen.
		Field surfaceHolder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		surfaceHolder.setAccessible(true);
		surfaceHolder.set(engine, holder);
		engine.onCreate(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		engine.onVisibilityChanged(true);
	}

	/** Runs the frame due after 50 ms of real time, so the particles move. */
	private void nextFrame() throws InterruptedException {
		Thread.sleep(50);
		// idleFor moves the looper clock and runs callbacks posted for that span; the sleep moves
		// the wall clock, which idling alone does not.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void backgroundIsTheStoredPhotoOrTheBundledOne() throws Exception {
		File photo = new File(context.getFilesDir(), "photo.png");
		Bitmap green = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		green.eraseColor(0xFF20A040);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			green.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PhotoPrefs.setPhotoPath(context, photo.getAbsolutePath());
		show();
		// A 30 by 30 photo still colors the top center, so it is drawn larger than its own size.
		assertEquals(0xFF20A040, screen.getPixel(WIDTH / 2, 2));

		photo.delete();
		// Hiding and showing again reloads the background; with the file deleted it falls back to
		// the bundled image.
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		assertEquals(BGND, screen.getPixel(WIDTH / 2, 2));
	}

	@Test
	public void particlesOfTheStoredEffectShowAndStopWhenHidden() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("pref_select_effect", "1").putString("pref_effect_intensity", "3").commit();
		show();
		int pink = 0;
		int[] pixels = new int[WIDTH * HEIGHT];
		for (int frame = 0; frame < 20; frame++) {
			nextFrame();
			screen.getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
			for (int pixel : pixels) {
				// Lips raise the background's blue, where hearts and balloons lower it.
				assertTrue(Color.blue(pixel) >= Color.blue(BGND));
				if (Color.blue(pixel) > Color.blue(BGND)) pink++;
			}
		}
		assertTrue(pink > 0);
		// Intensity 3 of three allows a single emitter at a time.
		Field particles = WallpaperEngine.class.getDeclaredField("particles");
		particles.setAccessible(true);
		// countActive leaves out emitters done emitting, so this is the number still spawning.
		assertEquals(1, ((ParticleSystem) particles.get(engine)).countActive());

		engine.onVisibilityChanged(false);
		// The engine does not put plain white here, so if it survives five frames nothing was
		// drawn while hidden.
		screen.eraseColor(Color.WHITE);
		for (int frame = 0; frame < 5; frame++) nextFrame();
		assertEquals(Color.WHITE, screen.getPixel(WIDTH / 2, HEIGHT / 2));
	}
}
