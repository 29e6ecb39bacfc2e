/*
 * Probes an image file once, in the constructor, with ImageIO: it takes the first reader found for
 * the file and records the first image's width, height and format name, and the bit depth of the
 * first pixel type the reader reports. A null or missing file raises ImageNotFoundException, and
 * any other failure raises ImageReadException. getImageType ORs the format code with the bit
 * depth, so callers can switch on combined constants such as BMP_24.
 */
package by.zalvalin.psim.helpers;

import by.zalvalin.psim.exception.BaseImageManagerException;
import by.zalvalin.psim.exception.ImageNotFoundException;
import by.zalvalin.psim.exception.ImageReadException;

import java.awt.image.ColorModel;
import java.io.File;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.stream.ImageInputStream;

import org.apache.log4j.Logger;

public class ImageHelper {

  private static final Logger LOG = Logger.getLogger(ImageHelper.class);

  public static final int WRONG_FORMAT = 0;
  public static final int BMP_FORMAT = 0x1000;
  public static final int PNG_FORMAT = 0x1100;

  public static final int BITS_8 = 8;
  public static final int BITS_24 = 24;
  public static final int BITS_32 = 32;

  /**
   * Each combined code is a format code ORed with a bit depth, e.g. BMP_FORMAT 0x1000 | 24 (0x18)
   * = 0x1018 = BMP_24, and PNG_FORMAT 0x1100 | 32 (0x20) = 0x1120 = PNG_32.
   */
  public static final int BMP_8 = 0x1008;
  public static final int BMP_24 = 0x1018;
  public static final int PNG_8 = 0x1108;
  public static final int PNG_24 = 0x1118;
  public static final int PNG_32 = 0x1120;

  final String imageFormatName;
  final int imageFormat;
  final int imageBits;

  final int imageWidth;
  final int imageHeight;

  public ImageHelper(File imageFile) throws BaseImageManagerException {
    if (imageFile == null || !imageFile.exists()) {
      throw new ImageNotFoundException("image not found...");
    }

    ImageInputStream stream = null;
    try {
      stream = ImageIO.createImageInputStream(imageFile);

      Iterator<ImageReader> iter = ImageIO.getImageReaders(stream);

      // With no matching reader, next() throws NoSuchElementException, which the catch below turns
      // into ImageReadException.
      ImageReader reader = iter.next();
      reader.setInput(stream, true, true);

      imageWidth = reader.getWidth(0);
      imageHeight = reader.getHeight(0);

      imageFormatName = reader.getFormatName();
      // Only the exact names "bmp" and "png" are recognized; any other name gives WRONG_FORMAT
      // (0), so getImageType then returns the bare bit depth, which matches none of the combined
      // constants.
      imageFormat = imageFormatName.equals("bmp") ? BMP_FORMAT : imageFormatName.equals("png") ? PNG_FORMAT : WRONG_FORMAT;

      Iterator<ImageTypeSpecifier> imgTypeSpecs = reader.getImageTypes(0);

      ImageTypeSpecifier imageTypeSpecifier = imgTypeSpecs.next();
      ColorModel colorModel = imageTypeSpecifier.getColorModel();

      imageBits = colorModel.getPixelSize();

      reader.dispose();
    } catch (Throwable e) {
      throw new ImageReadException("can't read image type");
    } finally {
      try {
        stream.close();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  public String getImageFormatName() {
    return imageFormatName;
  }

  public int getImageFormat() {
    return imageFormat;
  }

  public int getImageBits() {
    return imageBits;
  }

  public int getImageWidth() {
    return imageWidth;
  }

  public int getImageHeight() {
    return imageHeight;
  }

  public int getImageType() {
    return imageFormat | imageBits;
  }
}
