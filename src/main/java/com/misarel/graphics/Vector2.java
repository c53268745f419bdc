/*
 * Two-component float vector whose operations return new vectors and never change the receiver.
 */
package com.misarel.graphics;

public class Vector2 {
	private float x, y;
	
	public Vector2(float x, float y) {
		this.x = x; 
		this.y = y;
	}
	
	// Unit vector pointing in the direction (x, y)
	public static Vector2 normalize(float x, float y) {
		// For (0, -1), as the wallpaper uses, the length is 1 and the result is the same vector.
		float invLength = 1.0f / (float)Math.sqrt(x * x + y * y);
		return new Vector2(x * invLength, y * invLength);
	}
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	public Vector2 scale(float factor) {
		return new Vector2(x * factor, y * factor);
	}
	
	public Vector2 add(Vector2 vec) {
		return new Vector2(x + vec.x, y + vec.y);
	}
}
