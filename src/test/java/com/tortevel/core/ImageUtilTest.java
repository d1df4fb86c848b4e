/*
 * Each check finds the static methods by name through reflection, so ImageUtil and ImageUtil2 must
 * keep the same method names and parameter types. Test images are drawn in memory and encoded as
 * JPEG or PNG. Results are decoded again to check their size and their colours near the
 * black-white edge. Some checks also test whether an input that needs no change comes back as the
 * very same array. The two classes differ only in write: ImageUtil stores the given bytes as they
 * are, while ImageUtil2 re-encodes them as JPEG.
 */
package com.tortevel.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** ImageUtil and ImageUtil2 share their calls, so each test runs on both classes. */
public class ImageUtilTest {

	/** 200x100, black on the left half and white on the right. */
	private static BufferedImage drawImage() {
		// A TYPE_INT_RGB image starts all black, so filling only the right half leaves the left
		// half black.
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(100, 0, 100, 100);
		graphics.dispose();
		return image;
	}

	private static byte[] encode(BufferedImage image, String format) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	private static Dimension size(byte[] jpeg) throws Exception {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
		return new Dimension(image.getWidth(), image.getHeight());
	}

	/**
	 * getMethod needs exact parameter types. Boxed Integer and Boolean are therefore mapped to int
	 * and boolean, and any BufferedImage subclass to BufferedImage, so (jpeg, 100, 100) looks up
	 * (byte[], int, int). A null argument throws NullPointerException at getClass.
	 */
	private static Object call(Class<?> util, String name, Object... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		for (int i = 0; i < args.length; i++) {
			types[i] = args[i] instanceof Integer ? int.class : args[i] instanceof Boolean ? boolean.class
					: args[i] instanceof BufferedImage ? BufferedImage.class : args[i].getClass();
		}
		// The target is null because every method called here is static.
		return util.getMethod(name, types).invoke(null, args);
	}

	@ParameterizedTest
	@ValueSource(classes = {ImageUtil.class, ImageUtil2.class})
	public void resizesAndCrops(Class<?> util) throws Exception {
		byte[] jpeg = encode(drawImage(), "jpg");
		assertEquals(ImageUtil.ORIENTATION_LANDSCAPE, call(util, "getImageOrientation", jpeg));
		assertEquals(new Dimension(200, 100), call(util, "getImageDimension", jpeg));
		// STRETCH and CROP both give exactly 60x60 for the 2:1 picture; they differ in how it is
		// fitted, not in output size.
		assertEquals(new Dimension(60, 60), size((byte[]) call(util, "resizeJPGImage", jpeg, 60, 60, ImageUtil.STRETCH)));
		assertEquals(new Dimension(60, 60), size((byte[]) call(util, "resizeJPGImage", jpeg, 60, 60, ImageUtil.CROP)));
		// fitImage keeps the aspect ratio: 200x100 in a 100x100 box scales by 0.5 to 100x50.
		assertEquals(new Dimension(100, 50), size((byte[]) call(util, "fitImage", jpeg, 100, 100)));
		assertEquals(new Dimension(80, 60), size((byte[]) call(util, "cropJPGImage", jpeg, 80, 60)));
		assertEquals(new Dimension(200, 100), size((byte[]) call(util, "toByteArray", drawImage())));
	}

	@ParameterizedTest
	@ValueSource(classes = {ImageUtil.class, ImageUtil2.class})
	public void orientationOfEachShape(Class<?> util) throws Exception {
		assertEquals(ImageUtil.ORIENTATION_PORTRAIT, call(util, "getImageOrientation", new BufferedImage(10, 20, BufferedImage.TYPE_INT_RGB)));
		assertEquals(ImageUtil.ORIENTATION_SQUARE, call(util, "getImageOrientation", new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB)));
		// Orientation is read the same way from a BufferedImage and from encoded bytes.
		assertEquals(ImageUtil.ORIENTATION_SQUARE, call(util, "getImageOrientation", encode(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "jpg")));
	}

	@ParameterizedTest
	@ValueSource(classes = {ImageUtil.class, ImageUtil2.class})
	public void scalesOnlyWhenNeeded(Class<?> util) throws Exception {
		byte[] jpeg = encode(drawImage(), "jpg");
		// When the image already fits the box, or the box is 0x0, the input array itself is
		// returned. resizeJPGImage at the image's own size does the same.
		assertSame(jpeg, call(util, "fitImage", jpeg, 300, 300));
		assertSame(jpeg, call(util, "fitImage", jpeg, 0, 0));
		assertSame(jpeg, call(util, "resizeJPGImage", jpeg, 200, 100, ImageUtil.CROP));
		// With the trailing false the image is scaled up to fill the box: 300 / 200 = 1.5, so
		// 300x150.
		assertEquals(new Dimension(300, 150), size((byte[]) call(util, "fitImage", jpeg, 300, 300, false)));
		// A zero side leaves that side free. A height of 50 gives a scale of 0.5 and so 100x50,
		// and a width of 100 gives the same in resizeJPGImage.
		assertEquals(new Dimension(100, 50), size((byte[]) call(util, "fitImage", jpeg, 0, 50)));
		assertEquals(new Dimension(100, 50), size((byte[]) call(util, "resizeJPGImage", jpeg, 100, 0, ImageUtil.CROP)));
	}

	@ParameterizedTest
	@ValueSource(classes = {ImageUtil.class, ImageUtil2.class})
	public void cropsAroundTheCentre(Class<?> util) throws Exception {
		BufferedImage cropped = (BufferedImage) call(util, "cropJPGImage", drawImage(), 100, 100);
		// Cropping 200x100 to 100x100 keeps columns 50 to 149, so the edge at column 100 falls
		// between columns 49 and 50.
		assertEquals(Color.BLACK.getRGB(), cropped.getRGB(49, 50));
		assertEquals(Color.WHITE.getRGB(), cropped.getRGB(50, 50));
		// A tall target crops the width: the 200x100 image becomes 120x60, cut to 40x60 at the centre.
		BufferedImage resized = ImageIO.read(new ByteArrayInputStream((byte[]) call(util, "resizeJPGImage", encode(drawImage(), "png"), 40, 60, ImageUtil.CROP)));
		// The output is a scaled JPEG, which blurs the edge, so only the blue channel is checked,
		// against loose limits: below 64 for black and above 192 for white.
		assertTrue((resized.getRGB(5, 30) & 0xff) < 64);
		assertTrue((resized.getRGB(34, 30) & 0xff) > 192);
	}

	@Test
	public void writeKeepsTheRawBytes(@TempDir File dir) throws Exception {
		byte[] png = encode(drawImage(), "png");
		File file = new File(dir, "raw.bin");
		ImageUtil.write(png, file.getPath());
		assertArrayEquals(png, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void write2ReencodesAsJpeg(@TempDir File dir) throws Exception {
		File file = new File(dir, "image.jpg");
		ImageUtil2.write(encode(drawImage(), "png"), file.getPath());
		byte[] written = Files.readAllBytes(file.toPath());
		// 0xFF 0xD8 is the JPEG start-of-image marker, so PNG input comes out as JPEG at the same
		// 200x100 size.
		assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8}, Arrays.copyOf(written, 2));
		assertEquals(new Dimension(200, 100), size(written));
	}
}
