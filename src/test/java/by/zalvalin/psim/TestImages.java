package by.zalvalin.psim;

import by.zalvalin.psim.model.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Small images for the tests, written with javax.imageio, and the config pointed at stubs/bin
 */
public class TestImages {

  public static final int WHITE = 0xffffffff, BLACK = 0xff000000, RED = 0xffff0000;

  /** writes an image of the given type, filled with the first colour, the last column with the second */
  public static File write(File file, int type, int width, int height, int argb, int lastColumnArgb) throws IOException {
    BufferedImage image = new BufferedImage(width, height, type);
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        // With a width of 1 the whole image takes the last column's colour.
        image.setRGB(x, y, x == width - 1 ? lastColumnArgb : argb);
      }
    }
    // Only a .png name gives PNG; every other name, .a.bmp included, is written as BMP.
    ImageIO.write(image, file.getName().endsWith(".png") ? "png" : "bmp", file);
    return file;
  }

  /** the test's own config calls: the conversion commands are the stand-ins in stubs/bin */
  public static void useStubs() {
    // When the basedir property is set it anchors stubs/bin; otherwise the working directory is
    // used.
    String bin = System.getProperty("basedir", ".") + "/stubs/bin/";
    Config config = Config.getInstance();
    config.setMskmgrDecodeCommand(bin + "mskmgr_decode");
    config.setMskmgrEncodeCommand(bin + "mskmgr_encode");
    config.setPng2bmpConvertCommand(bin + "png2bmp_convert");
  }
}
