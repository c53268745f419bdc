/*
 * Keeps the wallpaper's live emitters, advancing, drawing and removing them together, and hands
 * out EmitterConfig objects tied to itself.
 */
package com.misarel.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ParticleSystem {
	private ArrayList<Emitter> emitters = new ArrayList<>();
	
	public int countActive() {
		int cnt = 0;
		// Counts emitters that are still spawning; emitters only waiting for their last particles
		// to die are left out.
		for (int i = 0; i < emitters.size(); i++) if (!emitters.get(i).hasExpired()) cnt++;
		
		return cnt;
	}
	
	public void update(float delta) {
		// Finished emitters are collected and removed after the loop, so indices stay valid while
		// iterating.
		ArrayList<Emitter> completed = new ArrayList<>();
	    for (int i = 0; i < emitters.size(); i++) {
	      emitters.get(i).update(delta);
	      if (emitters.get(i).isFinished()) {
	        completed.add(emitters.get(i));
	      }
	    }
	    emitters.removeAll(completed);
	}
	
	public void addEmitter(float pRate, float dur, Vector2 pos, Vector2 dir, Bitmap bmp, EmitterConfig ec) {
	    emitters.add(new Emitter(this, pRate, dur, pos, dir, bmp, ec));
	}
	
	public void draw(Canvas c, Paint paint) {
		for (int i = 0; i < emitters.size(); i++) {
			emitters.get(i).draw(c, paint);
		}
	}
	
	public EmitterConfig createConfig() {
		return new EmitterConfig(this);
	}
}
