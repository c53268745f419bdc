/*
 * Holds the motion, spin, size and fade of one sprite. The constructor spreads each EmitterConfig
 * value randomly, and update integrates them with a time step in seconds. draw maps the state to a
 * matrix and an alpha, and isDead tells the emitter when to drop the particle.
 */
package com.misarel.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

class Particle {
	final ParticleSystem system;
	
	Vector2 position;
	Vector2 velocity;
	Vector2 acceleration;
	
	float angularSpeed;
	float damping;
	float rotation;
	
	float scale;
	float scaleSpeed;
	
	float alpha;
	float fadeSpeed;
	
	float life;
	
	Particle(ParticleSystem system, Vector2 emitterPos, Vector2 emitterDir, EmitterConfig config) {
		this.system = system;
		// Starts with the emitter's Vector2, but update replaces it with a new one from add, so
		// the emitter's position is left as is.
		position = emitterPos;
		velocity = jitter(emitterDir.scale(randomize(config.speed)));
		acceleration = jitter(emitterDir.scale(randomize(config.acceleration)));
		angularSpeed = randomize(config.angularSpeed);
		damping = randomize(config.damping);
		rotation = config.rotation;
    
		scaleSpeed = randomize(config.scaleSpeed);
		scale = randomize(config.scale);
    
		fadeSpeed = randomize(config.fadeSpeed);
		alpha = config.alpha;
    
		life = randomize(config.life);
	}
	
	private Vector2 jitter(Vector2 v) {
	    return new Vector2(randomize(v.getX()), randomize(v.getY()));
	}
	
	private float randomize(float f) {
		final float amount = 0.7f;
		// Multiplies f by a factor between 0.3 and 1.7, with values near 1 more likely, since the
		// factor is 1 plus the difference of two random values in [0, 0.7).
		return (float) (1.0 + (Math.random() * amount - Math.random() * amount)) * f;
	}
	
	public void update(float delta) {
    
		angularSpeed *= 1.0f - damping * delta;
	    rotation += angularSpeed * delta;
	    
	    // Reverses the spin outside plus or minus pi/20 radians (9 degrees), so the sprite rocks
	    // back and forth.
	    if (rotation > Math.PI / 20) {
	      angularSpeed *= -1;
	    }
	    if (rotation < -Math.PI / 20) {
	      angularSpeed *= -1;
	    }
	    
	    scale += scaleSpeed * delta;
	    
	    velocity = velocity.add(acceleration.scale(delta));
	    position = position.add(velocity.scale(delta));
	    
	    alpha -= fadeSpeed * delta;
	    
	    // With a negative fadeSpeed, alpha first rises; at 1 it is clamped and the fade turns
	    // positive and twice as fast. Example: alpha 0.2 with fadeSpeed -0.3 reaches 1 in about
	    // 2.7 s, then drops to 0 in about 1.7 s.
	    if (alpha > 1) {
	      alpha = 1;
	      fadeSpeed *= -2;
	    }
	    
	    life -= delta;
	}
	
	public void draw(Canvas c, Paint paint, Bitmap bmp) {
		paint.setAlpha((int) (255 * alpha));
	    Matrix transformation = new Matrix();
	    transformation.setScale(scale, scale);
	    // rotation is in radians; postRotate takes degrees. The pivot is the centre of the scaled
	    // bitmap, before translation.
	    transformation.postRotate((float) Math.toDegrees(rotation), scale * bmp.getWidth() / 2, scale * bmp.getHeight() / 2);
	    transformation.postTranslate(position.getX(), position.getY());
	    
	    c.drawBitmap(bmp, transformation, paint);
	}
	
	public boolean isDead() {
		return alpha < 0 || life < 0;
	}
}
