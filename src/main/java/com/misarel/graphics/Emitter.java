/*
 * Owns the particles of one burst. update adds newly due particles, advances them and drops dead
 * ones, and draw paints them with the shared bitmap. ParticleSystem polls hasExpired and
 * isFinished to count and remove emitters.
 */
package com.misarel.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Spawns particles at one position for timeLeft seconds, at emissionRate particles per second.
 */
class Emitter {
	final ParticleSystem system;
	
	float emissionRate;
	float timeLeft;
	/**
	 * Running total of particles due so far (rate times elapsed time); fractional parts carry over
	 * between frames.
	 */
	float emitCounter;
	/**
	 * Count of particles already removed; subtracting it keeps dead particles from being replaced.
	 */
	float deadCount;
	
	Vector2 position;
	Vector2 direction;
  
	ArrayList<Particle> particles;
	Bitmap bitmap;
	EmitterConfig config;
	
	
	Emitter(ParticleSystem system, float pRate, float dur, Vector2 pos, Vector2 dir, Bitmap bmp, EmitterConfig ec) {
		this.system = system;
		emissionRate = pRate;
	    timeLeft = dur;
	    emitCounter = 0;
	    deadCount = 0;
	      
	    position = pos;
	    direction = dir;
	      
	    particles = new ArrayList<>();
	    bitmap = bmp;
	      
	    config = ec;
	}
	
	private void spawnParticles() {
		if (timeLeft > 0) {
			// Fills up to the next whole number of due particles. Example: rate 1 after 1.5 s
			// gives a counter of 1.5, so particles are added until there are 2; the very first
			// frame adds one at once.
			while(particles.size() < (emitCounter - deadCount)) {
				particles.add(new Particle(system, position, direction, config));
			}
		}
	}
	
	public void update(float delta) {
		emitCounter += emissionRate * delta;
		timeLeft -= delta;

		spawnParticles();

		// Do not remove directly to avoid concurrent modification errors
		ArrayList<Particle> completed = new ArrayList<>();

		for (int i = 0; i < particles.size(); i++) {
			particles.get(i).update(delta);
			if (particles.get(i).isDead()) {
				completed.add(particles.get(i));
				deadCount++;
			}
		}

		particles.removeAll(completed);
	}
	
	public void draw(Canvas c, Paint paint) {
		// Drawn newest first, so older particles land on top.
		for (int i = particles.size() - 1; i >= 0; i--) {
			particles.get(i).draw(c, paint, bitmap);
		}
	}
	
	public boolean isFinished() {
		// Finished needs both an ended spawn time and no live particles, so a burst plays out
		// fully before removal.
		return timeLeft < 0 && particles.size() == 0;
	}
	
	public boolean hasExpired() {
		return timeLeft < 0;
	}
}
