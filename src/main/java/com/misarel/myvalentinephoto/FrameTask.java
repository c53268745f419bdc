/*
 * Runnable posted to the service handler; each run draws one frame, which posts the next one while
 * visible.
 */
package com.misarel.myvalentinephoto;

class FrameTask implements Runnable {
	final WallpaperEngine engine;

	FrameTask(WallpaperEngine engine) {
		this.engine = engine;
	}
	
	@Override
	public void run() {
		engine.drawFrame();
	}
}
