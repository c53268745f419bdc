/*
 * Plain data holder: callers set its public start values one field at a time after creation, as
 * the tests set alpha, fadeSpeed and life and leave the rest at zero.
 */
package com.misarel.graphics;

/**
 * Settings that each Particle of an Emitter starts from. Made by ParticleSystem.createConfig.
 */
public class EmitterConfig {
	final ParticleSystem system;
	
	public float speed;
	public float acceleration;
	public float angularSpeed;
	public float damping;
	public float rotation;
	public float scale;
	public float scaleSpeed;
	public float fadeSpeed;
	public float alpha;
	public float life;
	
	EmitterConfig(ParticleSystem system) {
		this.system = system;
	}
}
