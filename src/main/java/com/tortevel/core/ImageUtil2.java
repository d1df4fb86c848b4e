/*
 * Decodes image bytes through Swing's ImageIcon, scales, fits or centre-crops them, and re-encodes
 * the result as JPEG bytes with ImageIO. fitImage and resizeJPGImage derive a target size from the
 * source size and call encodeJPEG or encodeJPEGCrop. Those methods draw with bicubic interpolation
 * onto an RGB BufferedImage and write it with ImageIO's default JPEG settings; encodeJPEGCrop
 * first trims the centre with the BufferedImage overload of cropJPGImage. write instead decodes
 * the given bytes and re-encodes them to a file at explicit quality 1.
 */
package com.tortevel.core;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.FileImageOutputStream;
import javax.swing.ImageIcon;

public class ImageUtil2
{
	public static final String NAME = "generator";

	/**
	 * In resizeJPGImage, DYNAMIC has the same value 0 as STRETCH and therefore stretches.
	 */
	public static final int DYNAMIC = 0;
	public static final int CROP = 1;

	public static final int STRETCH = 0;

	public static final int ORIENTATION_UNKNOWN = 0;
	public static final int ORIENTATION_PORTRAIT = 1;
	public static final int ORIENTATION_LANDSCAPE = 2;
	public static final int ORIENTATION_SQUARE = 3;

	/**
	 * raw must be in a format ImageIO can read: ImageIO.read returns null otherwise, and IIOImage
	 * rejects a null image. MODE_EXPLICIT with quality 1 requests the least compression.
	 */
	public static void write(byte[] raw, String filename) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(raw));
		JPEGImageWriteParam jpegParams = new JPEGImageWriteParam(null);
		jpegParams.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		jpegParams.setCompressionQuality(1f);

		// Takes the first registered JPEG writer; next() throws NoSuchElementException if there is
		// none.
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
		try (FileImageOutputStream fos = new FileImageOutputStream(new File(filename))) {
			writer.setOutput(fos);
			writer.write(null, new IIOImage(image, null, null), jpegParams);

			fos.flush();
		} finally {
			// Runs after try-with-resources has closed the stream, and frees the writer on both
			// the success and failure paths.
			writer.dispose();
		}
	}

	/**
	 * Uses the ImageIO JPEG writer's default quality.
	 */
	public static byte[] toByteArray(BufferedImage bi) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(bi, "jpg", out);
		out.flush();
		byte[] data = out.toByteArray();
		out.close();
		return data;
	}

	/**
	 * Equal sides that are zero or negative fail the width > 0 guard and end as
	 * ORIENTATION_UNKNOWN.
	 */
	public static int getImageOrientation(byte[] src)
	{
		ImageIcon icon = new ImageIcon(src);

		int width = icon.getIconWidth();
		int height = icon.getIconHeight();

		// Pixel data is released as soon as the two sizes are read.
		icon.getImage().flush();

		if ((width == height) && (width > 0))
		{
			return ORIENTATION_SQUARE;
		}
		else if (width > height)
		{
			return ORIENTATION_LANDSCAPE;
		}
		else if (width < height)
		{
			return ORIENTATION_PORTRAIT;
		}
		else
		{
			return ORIENTATION_UNKNOWN;
		}
	}

	/**
	 * A BufferedImage cannot have zero or negative sides, so equality alone means square.
	 */
	public static int getImageOrientation(BufferedImage bi)
	{
		int width = bi.getWidth();
		int height = bi.getHeight();

		if (width == height)
		{
			return ORIENTATION_SQUARE;
		}
		else if (width > height)
		{
			return ORIENTATION_LANDSCAPE;
		}
		else if (width < height)
		{
			return ORIENTATION_PORTRAIT;
		}
		else
		{
			return ORIENTATION_UNKNOWN;
		}
	}

	/**
	 * crop defaults to true, which returns an already-small image unchanged instead of enlarging
	 * it.
	 */
	public static byte[] fitImage(byte[] input, int width, int height) throws IOException
	{
		return fitImage(input, width, height, true);
	}

	/**
	 * A zero bound is derived from the other side. crop true keeps a source that already fits,
	 * while crop false lets it be scaled up. The same array is returned whenever no scaling is
	 * done.
	 */
	public static byte[] fitImage(byte[] input, int width, int height, boolean crop) throws IOException
	{
		byte[] result = null;

		ImageIcon icon = new ImageIcon(input);
		int originalWidth = icon.getIconWidth();
		int originalHeight = icon.getIconHeight();
		double originalAspectRatio = (double) originalWidth / originalHeight;

		// Do not scale
		if (((width == 0) && (height == 0)) || ((width == originalWidth) && (height == originalHeight)) || ((width == 0) && (height == originalHeight)) || ((height == 0) && (width == originalWidth)) || (crop && (originalWidth <= width) && (originalHeight <= height)))
		{
			return input;
		}
		// Fit within both bounds, keeping the aspect ratio
		else if ((width != 0) && (height != 0))
		{
			// Example: 1000x500 (ratio 2.0) into 300x300 gives calcWidth 600 and calcHeight 150;
			// 600 exceeds 300, so the output is 300x150.
			int calcWidth = (int) Math.floor(height * originalAspectRatio);
			int calcHeight = (int) Math.floor(width / originalAspectRatio);

			// These two tests exclude each other, because each implies the opposite ordering of
			// width against height times the ratio.
			if (calcWidth > width)
			{
				result = encodeJPEG(width, calcHeight, icon);
			}

			if (calcHeight > height)
			{
				result = encodeJPEG(calcWidth, height, icon);
			}

			// Only true when the box shares the source ratio within rounding.
			if ((calcWidth <= width) && (calcHeight <= height))
			{
				result = encodeJPEG(width, height, icon);
			}
		}
		// Do not crop
		else
		{
			if (width == 0)
			{
				// Example: 1000x500 with height 200 gives width (int)(200 * 2.0) = 400.
				width = (int) (height * originalAspectRatio);
			}

			if (height == 0)
			{
				height = (int) (width / originalAspectRatio);
			}

			result = encodeJPEG(width, height, icon);
		}

		// Skipped by the early return, which never scales.
		icon.getImage().flush();

		return result;
	}

	/**
	 * Renders the source at full size and cuts a centred cropWidth x cropHeight region. A crop
	 * larger than the source makes getSubimage throw RasterFormatException.
	 */
	public static byte[] cropJPGImage(byte[] src, int cropWidth, int cropHeight) throws IOException
	{
		ImageIcon icon = new ImageIcon(src);
		int originalWidth = icon.getIconWidth();
		int originalHeight = icon.getIconHeight();

		BufferedImage bufferedImage = new BufferedImage(originalWidth, originalHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = bufferedImage.createGraphics();
		graphics.drawImage(icon.getImage(), 0, 0, null);
		graphics.dispose();
		icon.getImage().flush();

		// E.g. 600x300 cropped to 300x300 starts at x = (600 - 300) / 2 = 150, y = 0.
		BufferedImage croppedImage = bufferedImage.getSubimage((originalWidth - cropWidth) / 2, (originalHeight - cropHeight) / 2, cropWidth, cropHeight);
		return toByteArray(croppedImage);
	}

	/**
	 * The result shares pixel data with src rather than copying it.
	 */
	public static BufferedImage cropJPGImage(BufferedImage src, int cropWidth, int cropHeight) throws IOException
	{
		int originalWidth = src.getWidth();
		int originalHeight = src.getHeight();

		return src.getSubimage((originalWidth - cropWidth) / 2, (originalHeight - cropHeight) / 2, cropWidth, cropHeight);
	}

	/**
	 * Both bounds set: CROP scales to cover the box then trims, and STRETCH fills the box ignoring
	 * the ratio; other modes leave result as the input.
	 */
	public static byte[] resizeJPGImage(byte[] input, int width, int height, int mode) throws IOException
	{
		byte[] result = input;

		ImageIcon icon = new ImageIcon(input);
		int originalWidth = icon.getIconWidth();
		int originalHeight = icon.getIconHeight();
		double originalAspectRatio = (double) originalWidth / originalHeight;

		// Do not scale
		if (((width == 0) && (height == 0)) || ((width == originalWidth) && (height == originalHeight)) || ((width == 0) && (height == originalHeight)) || ((height == 0) && (width == originalWidth)))
		{
			return input;
		}
		// Crop or stretch
		else if ((width != 0) && (height != 0))
		{
			if (mode == CROP)
			{
				int calcWidth = (int) Math.floor(height * originalAspectRatio);
				int calcHeight = (int) Math.floor(width / originalAspectRatio);

				int cropWidth = width;
				int cropHeight = height;

				if (calcWidth > width)
				{
					// Example: 1000x500 into 300x300 gives calcWidth 600, so the source is scaled
					// to 600x300 and the centre 300x300 is kept.
					result = encodeJPEGCrop(calcWidth, height, cropWidth, cropHeight, icon);
				}

				if (calcHeight > height)
				{
					result = encodeJPEGCrop(width, calcHeight, cropWidth, cropHeight, icon);
				}

				if ((calcWidth <= width) && (calcHeight <= height))
				{
					result = encodeJPEG(width, height, icon);
				}
			}

			if (mode == STRETCH)
			{
				// Draws straight into the requested box, so the ratio may change.
				result = encodeJPEG(width, height, icon);
			}
		}
		// Do not crop
		else
		{
			if (width == 0)
			{
				width = (int) (height * originalAspectRatio);
			}

			if (height == 0)
			{
				height = (int) (width / originalAspectRatio);
			}

			result = encodeJPEG(width, height, icon);
		}

		icon.getImage().flush();

		return result;
	}

	/**
	 * Scales the whole source onto a fresh RGB canvas with bicubic interpolation, then encodes
	 * with ImageIO's default quality rather than an explicit one.
	 */
	private static byte[] encodeJPEG(int width, int height, ImageIcon icon) throws IOException
	{
		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = bufferedImage.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		graphics.drawImage(icon.getImage(), 0, 0, width, height, null);
		graphics.dispose();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(bufferedImage, "jpg", out);
		out.flush();
		byte[] data = out.toByteArray();
		out.close();
		return data;
	}

	/**
	 * Scales like encodeJPEG, then keeps the centred crop before encoding; the scaled size must
	 * cover the crop on both axes.
	 */
	private static byte[] encodeJPEGCrop(int width, int height, int cropWidth, int cropHeight, ImageIcon icon) throws IOException
	{
		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = bufferedImage.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		graphics.drawImage(icon.getImage(), 0, 0, width, height, null);
		graphics.dispose();

		bufferedImage = cropJPGImage(bufferedImage, cropWidth, cropHeight);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(bufferedImage, "jpg", out);
		out.flush();
		byte[] data = out.toByteArray();
		out.close();
		return data;
	}

	/**
	 * Pixel data is flushed since only the size is returned.
	 */
	public static Dimension getImageDimension(byte[] image)
	{
		ImageIcon icon = new ImageIcon(image);

		int width = icon.getIconWidth();
		int height = icon.getIconHeight();

		icon.getImage().flush();

		return new Dimension(width, height);
	}
}
