package by.zalvalin.psim;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Small images for the tests, written with javax.imageio
 */
public class TestImages {

  public static final int WHITE = 0xffffffff, BLACK = 0xff000000, RED = 0xffff0000;

  /** writes an image of the given type, filled with the first colour, the last column with the second */
  public static File write(File file, int type, int width, int height, int argb, int lastColumnArgb) throws IOException {
    BufferedImage image = new BufferedImage(width, height, type);
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        image.setRGB(x, y, x == width - 1 ? lastColumnArgb : argb);
      }
    }
    ImageIO.write(image, file.getName().endsWith(".png") ? "png" : "bmp", file);
    return file;
  }
}
