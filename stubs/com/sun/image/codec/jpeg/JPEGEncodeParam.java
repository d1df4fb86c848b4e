// Stand-in for the old JDK JPEG codec (com.sun.image.codec.jpeg), which left the JDK in Java 7.
// Holds the quality that JPEGImageEncoder.encode hands to ImageIO's JPEG writer.
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

	float quality = 0.75f;

	/**
	 * quality runs from 0 (smallest file) to 1 (best image). ImageIO's writer always writes
	 * baseline JPEG, so forceBaseline changes nothing.
	 */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}
}
