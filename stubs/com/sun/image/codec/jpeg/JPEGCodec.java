// Stand-in for the old JDK JPEG codec (com.sun.image.codec.jpeg), which left the JDK in Java 7.
// Only what ImageUtil calls is here; the encoding is handed on to ImageIO's JPEG writer.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
		return new JPEGImageEncoder(dest);
	}
}
