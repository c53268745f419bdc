/*
 * Renders the photo wallpaper: a background bitmap centred on the surface, with a particle effect
 * drawn over it. A frame loop posts FrameTask to the service handler every 25 ms while visible.
 * Each frame advances the particle system, may add an emitter, and draws. Settings are read from
 * PhotoPrefs whenever an emitter is spawned, and bitmaps are reloaded when the engine is created,
 * when the surface changes and when it becomes visible.
 */
package com.misarel.myvalentinephoto;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.misarel.file.FileUtils;
import com.misarel.graphics.BitmapUtils;
import com.misarel.graphics.EmitterConfig;
import com.misarel.graphics.ParticleSystem;
import com.misarel.graphics.Vector2;

public class WallpaperEngine extends WallpaperService.Engine  {
	private final Paint paint = new Paint();

	final ValentinePhotoWallpaper service;
	
	private int width;
	private int height;

	private boolean visible;
	
	private ParticleSystem particles;
	
	/**
	 * Time of the previous update in ms; reset whenever drawing resumes, so the first step does
	 * not span the whole pause.
	 */
	long lastFrameTime = System.currentTimeMillis();
	
	private final Runnable drawRunnable = new FrameTask(this);
	
	WallpaperEngine(ValentinePhotoWallpaper service) {
		service.super();
		this.service = service;

		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2f);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		
		particles = new ParticleSystem();
		
		// Display size, used until onSurfaceChanged supplies the real surface size.
		width = service.getResources().getDisplayMetrics().widthPixels;
		height = service.getResources().getDisplayMetrics().heightPixels;
		
	}
	
	private void spawnIfNeeded(float delta) {
		// Higher intensity values allow fewer emitters at once. Example with a three-label array:
		// intensity 1 allows 3 active emitters and intensity 3 allows 1. At most one emitter is
		// added per frame.
		int maxEmitterCount = service.getResources().getStringArray(R.array.array_intensity).length 
				- PhotoPrefs.getEffectIntensity(service) + 1;
		
		if (particles.countActive() < maxEmitterCount) {
			spawnParticle();
		}		
	}

	private void spawnParticle() {
		
		int w = width;
		int h = height;
		float duration = 0;
		float spawnY = 0;
		float spawnX = 0;
		float pRate = 0;
		EmitterConfig ec =  particles.createConfig();
		
		// Each effect sets the burst length, spawn rate, spawn area and particle settings. For
		// other values these stay at zero; loadBitmaps sets no sprite for them, so the bitmap
		// check below stops them.
		int selectedEffect = PhotoPrefs.getEffect(service);
		
		if (selectedEffect == 0) {
			duration = 2 + (float)(2 * Math.random());
			pRate = (float)(0.7f + Math.random() * 0.5);
			spawnY = (float)(h * .5f + h * Math.random() * .3f);
			spawnX = (float)(w * Math.random());
			// Speed scales with the screen height, here 10 to 15 percent of the height per second
			// before randomising.
			ec.speed = (float)(h * (0.10f + Math.random() * 0.05f));
			// Direction (0, -1) points up on screen, so this negative value becomes a small
			// downward pull.
			ec.acceleration = -0.20f;
			ec.angularSpeed = (float)((0.5 - Math.random()) * Math.PI / 15.0);
			ec.damping = 0;
			ec.scale = .8f;

			ec.scaleSpeed = .1f;

			ec.fadeSpeed = -.3f;
			ec.alpha = .2f;
			ec.life = 5f;
		}
		else if (selectedEffect == 1) {
			duration = 1f;
			pRate = 1.0f;
			spawnY = 
					(float)(h * .2f + h * Math.random() * .6f);
			spawnX = (float)(w * Math.random());
			ec.speed = 0;
			ec.acceleration = 0;
			// A fixed tilt in (-0.1 pi, 0.1 pi); with zero angular speed these particles do not
			// rock.
			ec.rotation = (float)(Math.random() * Math.PI * .1f - Math.random() * Math.PI * .1f);
			ec.angularSpeed = 0;
			ec.damping = 0;
			ec.scale = .8f;
			ec.scaleSpeed = 0.3f;
			ec.fadeSpeed = -1f;
			ec.alpha = .3f;
			ec.life = 1.5f;
		}
		else if (selectedEffect == 2) {
			duration = 1f;
			pRate = 1.0f;
			spawnY = (float)(h * .5f + h * Math.random() * .3f);
			spawnX = (float)(w * Math.random());
			ec.speed = (float)(h * (.05f + Math.random() * 0.02f));
			ec.acceleration = -0.10f;
			ec.angularSpeed = (float)((0.5 - Math.random()) * Math.PI / 15.0) * 0.3f;
			ec.damping = 0;
			ec.scale = .7f;

			ec.scaleSpeed = .05f;

			ec.fadeSpeed = -.3f;
			ec.alpha = .4f;
			ec.life = 5f;
		}

		if (selectedEffect > 100) return;
		
		if (ValentinePhotoWallpaper.effectBitmap == null) return;
		
		// The emitter spawns at the chosen point and pushes particles up the screen.
		particles.addEmitter(pRate, duration, new Vector2(spawnX, spawnY), Vector2.normalize(0, -1), ValentinePhotoWallpaper.effectBitmap, ec);
	}
	
	private void loadBitmaps() {
		String path = PhotoPrefs.getPhotoPath(service);
		
		// Falls back to the bundled background when no photo is chosen or the stored file is gone.
		if (path.length() == 0 || !FileUtils.fileExists(path)) {
			ValentinePhotoWallpaper.background = BitmapUtils.decodeSampledResource(service.getResources(), R.drawable.bgnd, width, height);
		} else {
			ValentinePhotoWallpaper.background = BitmapUtils.decodeSampledFile(path, width, height);
		}
		
		int selectedEffect = PhotoPrefs.getEffect(service);
		
		// The sprite is picked by the same index that spawnParticle uses; any other index leaves
		// no sprite, so no emitters are added.
		if (selectedEffect == 0) ValentinePhotoWallpaper.effectBitmap = BitmapFactory.decodeResource(service.getResources(), R.drawable.heart);
		else if (selectedEffect == 1) ValentinePhotoWallpaper.effectBitmap = BitmapFactory.decodeResource(service.getResources(), R.drawable.lips);
		else if (selectedEffect == 2) ValentinePhotoWallpaper.effectBitmap = BitmapFactory.decodeResource(service.getResources(), R.drawable.balloon);
		else ValentinePhotoWallpaper.effectBitmap = null;
		
		
	}

	void drawFrame() {
		final SurfaceHolder holder = getSurfaceHolder();

		long curr = System.currentTimeMillis();
		// Elapsed milliseconds are turned into seconds for the particle step.
		float diff = curr - lastFrameTime;
		particles.update(diff / 1000f);
		
		lastFrameTime = curr;
		diff = curr - lastFrameTime;
		spawnIfNeeded(diff / 1000f);
		
		Canvas c = null;
		try {
			c = holder.lockCanvas();
			if (c != null) {
				paint.setAlpha(255);
				
				// The background covers the surface, so these offsets may be negative and the
				// overflow is cropped evenly on both sides.
				float tx = (width - ValentinePhotoWallpaper.background.getWidth()) / 2f;
				float ty = (height - ValentinePhotoWallpaper.background.getHeight()) / 2f;
				
				c.drawBitmap(ValentinePhotoWallpaper.background, tx, ty, null);
				c.save();
				
				particles.draw(c, paint);
				
				c.restore();
			}
		} finally {
			// Unlocking in finally releases the surface even if drawing throws.
			if (c != null) holder.unlockCanvasAndPost(c);
		}

		// Removing first keeps a single pending frame, since drawFrame is also called from
		// onOffsetsChanged and onVisibilityChanged. A delay of 25 ms gives about 40 frames per
		// second.
		service.handler.removeCallbacks(drawRunnable);
		if (visible) service.handler.postDelayed(drawRunnable, 25);
	}
	
	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		setTouchEventsEnabled(true);
		
		loadBitmaps();
	}

	@Override
	public void onDestroy() {
		service.handler.removeCallbacks(drawRunnable);
		super.onDestroy();
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xStep,
			float yStep, int xPixels, int yPixels) {
		drawFrame();
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		service.handler.removeCallbacksAndMessages(drawRunnable);

		super.onSurfaceChanged(holder, format, width, height);
		
		// Resets the clock so the next particle step does not include the time spent while the
		// surface changed.
		lastFrameTime = System.currentTimeMillis();
		
		// Size and bitmaps change only for a real size, so a zero-size surface keeps the previous
		// ones.
		if (width > 0 && height > 0) {
			this.width = width;
			this.height = height;
			
			loadBitmaps();
		}
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		visible = false;
		service.handler.removeCallbacks(drawRunnable);
		super.onSurfaceDestroyed(holder);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		this.visible = visible;
		if (visible) {
			lastFrameTime = System.currentTimeMillis();
			// Reloading here picks up photo and effect changes made in the settings while the
			// wallpaper was hidden; drawFrame then restarts the loop.
			loadBitmaps();
			drawFrame();
		} else {
			// Cancelling the pending frame stops the loop until the wallpaper is visible again.
			service.handler.removeCallbacks(drawRunnable);
		}
	}
}
