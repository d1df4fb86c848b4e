// Stand-in for the old JDK JPEG codec (com.sun.image.codec.jpeg), which left the JDK in Java 7.
// Writes the image as a JPEG to the stream it was made for, through ImageIO's JPEG writer.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder {

	private OutputStream dest;

	JPEGImageEncoder(OutputStream dest) {
		this.dest = dest;
	}

	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
		return new JPEGEncodeParam();
	}

	public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam writeParam = writer.getDefaultWriteParam();
		writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		writeParam.setCompressionQuality(param.quality);

		ImageOutputStream out = ImageIO.createImageOutputStream(dest);
		try {
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), writeParam);
		} finally {
			writer.dispose();
			out.close();
		}
		dest.flush();
	}
}
