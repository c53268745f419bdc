/*
 * Checks particle timing and bitmap decoding under Robolectric, with native graphics so bitmaps
 * hold real pixels. Tests build emitters and particles from configs that set only alpha, fade
 * speed and life, step them with update(seconds) and assert counts and state.
 */
package com.misarel.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.misarel.myvalentinephoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParticleRulesTest {
	private final ParticleSystem system = new ParticleSystem();
	private final Vector2 origin = new Vector2(0, 0);
	/**
	 * Straight up on screen, where y grows downward.
	 */
	private final Vector2 up = Vector2.normalize(0, -1);

	private EmitterConfig config(float alpha, float fadeSpeed, float life) {
		EmitterConfig config = system.createConfig();
		config.alpha = alpha;
		config.fadeSpeed = fadeSpeed;
		config.life = life;
		return config;
	}

	@Test
	public void emitterSpawnsAtItsRateUntilItsTimeEndsAndFinishesWhenItsParticlesDie() {
		// The asserts treat 2 as spawns per second and 1.2 as seconds of emitting: 0.5 s gives
		// one, 1.0 s two, and by 1.5 s emitting has ended, so no third comes.
		Emitter emitter = new Emitter(system, 2, 1.2f, origin, up, null, config(.5f, 0, 10));
		emitter.update(.5f);
		assertEquals(1, emitter.particles.size());
		emitter.update(.5f);
		assertEquals(2, emitter.particles.size());
		emitter.update(.5f);
		assertTrue(emitter.hasExpired());
		assertEquals(2, emitter.particles.size());
		assertFalse(emitter.isFinished());
		// Twenty seconds outlast the life of 10, so the particles die and the emitter counts as
		// finished.
		emitter.update(20);
		assertTrue(emitter.isFinished());
	}

	@Test
	public void countActiveLeavesOutEmittersThatStoppedEmitting() {
		system.addEmitter(1, .5f, origin, up, null, config(.5f, 0, 10));
		system.addEmitter(1, 5, origin, up, null, config(.5f, 0, 10));
		system.update(.2f);
		assertEquals(2, system.countActive());
		// Total time 0.7 s passes the first emitter's 0.5 but not the second's 5.
		system.update(.5f);
		assertEquals(1, system.countActive());
	}

	@Test
	public void particleFadesInThenOutAtDoubleSpeedAndDies() {
		// A negative fade speed fades in: half a second at 1 would carry alpha 0.9 past 1, so it
		// is held at 1 and the fade turns outward.
		Particle fading = new Particle(system, origin, up, config(.9f, -1, 100));
		fading.update(.5f);
		assertEquals(1f, fading.alpha, 0);
		assertTrue(fading.fadeSpeed > 0);
		assertFalse(fading.isDead());
		fading.update(2);
		assertTrue(fading.isDead());

		// With fade speed 0, only life can end it: 2 s passes its life of 1.
		Particle lasting = new Particle(system, origin, up, config(.5f, 0, 1));
		lasting.update(2);
		assertTrue(lasting.isDead());
	}

	@Test
	public void decodedBitmapCoversTheRequestAtTheSourceProportions() {
		// bgnd is 90x160: the smaller ratio, 2, sizes both sides.
		Bitmap bitmap = BitmapUtils.decodeSampledResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.bgnd, 45, 40);
		assertEquals(45, bitmap.getWidth());
		assertEquals(80, bitmap.getHeight());
	}
}
