/*
 * Checks the folder walk in Main by writing images into a JUnit temporary folder, running the
 * private extractData on it through reflection, and reading the results back with ImageIO. Each
 * test sets the static options and clears the static error list in walk first, because that state
 * is shared between tests. Expected sizes keep the aspect ratio with at most 10000 pixels, and
 * files under the limit must stay byte for byte the same. The last test covers the stack trace
 * formatting helpers.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.MainPanel;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest 
{
	@TempDir
	Path dir;

	/** Ustawia opcje jak main() i przechodzi folder przez prywatne extractData */
	private void walk(boolean onlyPng) throws Exception 
	{
		Main.maxPixels = 10000;
		Main.onlyPng = onlyPng;
		new MainPanel();
		// The list is static, so names left from an earlier test would break the error assertions.
		Main.errorFileNamesList.clear();
		Method extractData = Main.class.getDeclaredMethod("extractData", File.class);
		extractData.setAccessible(true);
		// The null target works because extractData is looked up and called as a static method.
		extractData.invoke(null, dir.toFile());
	}

	private File write(BufferedImage image, String name) throws Exception 
	{
		File file = dir.resolve(name).toFile();
		// Creates folders such as sub for names like sub/b.jpg.
		file.getParentFile().mkdirs();
		// The extension becomes the ImageIO format name, and a false result means no writer exists
		// for it, so the file would be missing.
		assertTrue(ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file));
		return file;
	}

	private File write(int w, int h, String name) throws Exception 
	{
		return write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), name);
	}

	private static void assertSize(int w, int h, File file) throws Exception 
	{
		BufferedImage image = ImageIO.read(file);
		// Comparing as one WxH string shows both sides in a failure, with the file name as the
		// message.
		assertEquals(w + "x" + h, image.getWidth() + "x" + image.getHeight(), file.getName());
	}

	@Test
	void scalesEveryImageInFolderAndSubfolders() throws Exception 
	{
		File png = write(400, 300, "a.png");
		File jpg = write(600, 200, "sub/b.jpg");
		File bmp = write(300, 300, "sub/c.bmp");
		File small = write(50, 40, "small.png");
		Path txt = Files.writeString(dir.resolve("notes.txt"), "tekst");
		Files.writeString(dir.resolve("broken.png"), "to nie jest obrazek");
		walk(false);
		// 400x300 is 120000 pixels, so both sides shrink by sqrt(10000/120000), about 0.289: 115.5
		// and 86.6 round down to 115x86, which is 9890 pixels.
		assertSize(115, 86, png);
		assertSize(173, 57, jpg);
		assertSize(100, 100, bmp);
		// 50x40 is 2000 pixels, under the limit, so it stays as it is.
		assertSize(50, 40, small);
		assertEquals("tekst", Files.readString(txt));
		// Only the undecodable PNG is reported, and notes.txt is not listed as an error.
		assertEquals(List.of("broken.png"), Main.errorFileNamesList);
	}

	@Test
	void onlyPngLeavesOtherFormats() throws Exception 
	{
		File png = write(400, 300, "a.png");
		File jpg = write(600, 200, "b.jpg");
		walk(true);
		assertSize(115, 86, png);
		assertSize(600, 200, jpg);
	}

	@Test
	void keepsColourModelAndPalette() throws Exception 
	{
		ComponentColorModel grey = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY),
				true, false, ComponentColorModel.TRANSLUCENT, DataBuffer.TYPE_BYTE);
		File greyPng = write(new BufferedImage(grey, grey.createCompatibleWritableRaster(200, 200), false, null), "grey.png");
		int purple = 0xFF800080;
		// A one-bit palette where index 0 is purple (0x80, 0, 0x80) and index 1 is white, so a
		// new, all-zero image is entirely purple.
		IndexColorModel palette = new IndexColorModel(1, 2, new byte[] {(byte) 0x80, -1}, new byte[] {0, -1}, new byte[] {(byte) 0x80, -1});
		File gif = write(new BufferedImage(200, 200, BufferedImage.TYPE_BYTE_BINARY, palette), "purple.gif");
		walk(false);
		assertTrue(Main.errorFileNamesList.isEmpty(), Main.errorFileNamesList.toString());
		assertSize(100, 100, greyPng);
		assertSize(100, 100, gif);
		// The scaled GIF must still map pixels through the same palette, so the opaque purple
		// stays.
		assertEquals(purple, ImageIO.read(gif).getRGB(50, 50));
	}

	@Test
	void imagesUnderLimitKeepTheirBytes() throws Exception 
	{
		BufferedImage photo = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
		// Multiplying by 7919 gives varied colours, so a JPEG that is encoded again would almost
		// surely change its bytes.
		for (int i = 0; i < 3600; ++i) photo.setRGB(i % 60, i / 60, i * 7919);
		File jpg = write(photo, "small.jpg");
		byte[] before = Files.readAllBytes(jpg.toPath());
		File png = write(400, 300, "a.png");
		walk(false);
		assertArrayEquals(before, Files.readAllBytes(jpg.toPath()));
		assertSize(115, 86, png);
	}

	@Test
	void stackTraceHasNoTrailingNewline() 
	{
		StackTraceElement[] trace = new Throwable().getStackTrace();
		StackTraceElement[] three = {trace[0], trace[0], trace[0]};
		String line = trace[0].toString();
		// A count of 2 joins only the first two frames, with a newline between them and none after
		// the last.
		assertEquals(line + "\n" + line, Main.convertStackToString(2, three));
		assertEquals(line + "\n" + line + "\n" + line, Main.convertStackToString(three));
	}
}
