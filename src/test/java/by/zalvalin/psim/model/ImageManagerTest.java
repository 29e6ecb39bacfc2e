/*
 * Checks ImageManager against small images in a temporary folder: which files it refuses, how it
 * pairs a main image with its mask by name, how the mask becomes the result's alpha, and what
 * convert2png writes. The helper open repeats the program's order of calls: set the main image,
 * set the mask found for it, read both current images, then ask for the result.
 */
package by.zalvalin.psim.model;

import static by.zalvalin.psim.TestImages.*;
import static org.junit.Assert.*;

import by.zalvalin.psim.exception.ImageNotFoundException;
import by.zalvalin.psim.exception.ImageSizeException;
import by.zalvalin.psim.exception.ImageTypeException;
import by.zalvalin.psim.helpers.ImageHelper;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageManagerTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * JUnit 4 builds a new test object for each test, so each test has its own ImageManager.
   */
  ImageManager imageManager = new ImageManager();

  File file(String name) {
    return new File(folder.getRoot(), name);
  }

  @Test
  public void mainImageOfAnotherTypeOrMissingIsRefused() throws Exception {
    File gray = write(file("gray.bmp"), BufferedImage.TYPE_BYTE_GRAY, 2, 2, WHITE, WHITE);
    // An 8-bit gray BMP is the wrong type for a main image; a file that does not exist raises a
    // different exception.
    assertThrows(ImageTypeException.class, () -> imageManager.setMainImage(gray));
    assertThrows(ImageNotFoundException.class, () -> imageManager.setMainImage(file("missing.bmp")));
  }

  @Test
  public void mainAndMaskOfDifferentSizesAreRefused() throws Exception {
    imageManager.setMainImage(write(file("main.bmp"), BufferedImage.TYPE_3BYTE_BGR, 2, 2, RED, RED));
    imageManager.setMaskImage(write(file("mask.png"), BufferedImage.TYPE_INT_RGB, 3, 3, WHITE, WHITE));
    imageManager.getCurrentMainImage();
    imageManager.getCurrentMaskImage();
    // The 2x2 main and 3x3 mask are both read without error; the mismatch is raised only when the
    // result is built.
    assertThrows(ImageSizeException.class, () -> imageManager.getCurrentResultImage());
  }

  @Test
  public void associatedImagesFollowTheNamingRules() throws Exception {
    File main = write(file("table.bmp"), BufferedImage.TYPE_3BYTE_BGR, 2, 2, RED, RED);
    File mask = write(file("table.a.bmp"), BufferedImage.TYPE_BYTE_GRAY, 2, 2, WHITE, WHITE);
    File png = write(file("table.png"), BufferedImage.TYPE_INT_ARGB, 2, 2, RED, RED);
    // table.bmp and table.a.bmp point at each other, while a PNG is both its own main image and
    // its own mask.
    assertEquals(mask, imageManager.findMaskImageFile(main));
    assertEquals(main, imageManager.findMainImageFile(mask));
    assertEquals(png, imageManager.findMaskImageFile(png));
    assertEquals(png, imageManager.findMainImageFile(png));
  }

  /** opens a main image with its associated mask as the program does */
  void open(File main) throws Exception {
    // Sets the decode, encode and convert commands to the scripts under stubs/bin before any image
    // is loaded.
    useStubs();
    imageManager.setMainImage(main);
    imageManager.setMaskImage(imageManager.findMaskImageFile(main));
    imageManager.getCurrentMainImage();
    imageManager.getCurrentMaskImage();
  }

  /** a red 24-bit BMP whose 8-bit mask is white, then black in its last column */
  void openBmpWithItsMask() throws Exception {
    write(file("table.a.bmp"), BufferedImage.TYPE_BYTE_GRAY, 2, 1, WHITE, BLACK);
    open(write(file("table.bmp"), BufferedImage.TYPE_3BYTE_BGR, 2, 1, RED, RED));
  }

  static void assertRedThenTransparent(BufferedImage image) {
    assertEquals(RED, image.getRGB(0, 0));
    // Alpha 0 in the second pixel is where the mask was black.
    assertEquals(0, image.getRGB(1, 0) >>> 24);
  }

  @Test
  public void bmpWithItsMaskGivesAResultWhoseAlphaFollowsTheMask() throws Exception {
    openBmpWithItsMask();
    assertRedThenTransparent(imageManager.getCurrentResultImage());
  }

  @Test
  public void a24BitBmpMaskIsAppliedToo() throws Exception {
    // The same white-then-black mask, written as a 24-bit BMP instead of 8-bit gray.
    write(file("table.a.bmp"), BufferedImage.TYPE_3BYTE_BGR, 2, 1, WHITE, BLACK);
    open(write(file("table.bmp"), BufferedImage.TYPE_3BYTE_BGR, 2, 1, RED, RED));
    assertRedThenTransparent(imageManager.getCurrentResultImage());
  }

  @Test
  public void png32IsItsOwnMask() throws Exception {
    open(write(file("table.png"), BufferedImage.TYPE_INT_ARGB, 2, 1, RED, 0x000000ff));
    // The main image keeps the blue of 0x000000ff at full alpha, 0xff0000ff, while the result
    // takes alpha 0 from it.
    assertEquals(0xff0000ff, imageManager.getCurrentMainImage().getRGB(1, 0));
    assertRedThenTransparent(imageManager.getCurrentResultImage());
  }

  @Test
  public void convert2pngWritesTheMaskAsAlpha() throws Exception {
    openBmpWithItsMask();
    File png = file("table.png");
    imageManager.convert2png(png);
    // The written PNG must be 32-bit and hold the red pixel and the mask's transparent one.
    assertEquals(ImageHelper.PNG_32, new ImageHelper(png).getImageType());
    assertRedThenTransparent(ImageIO.read(png));
  }
}
