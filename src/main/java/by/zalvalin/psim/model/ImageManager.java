/*
 * Keeps a selected main image file and a selected mask image file, each checked by type when set,
 * and builds cached images from them on demand. Loading copies or converts each selection into
 * fixed BMP working files under images\, running the configured external decode, encode and
 * PNG-to-BMP commands through BinExecutor. The result image takes its colors from the main image
 * and its alpha from the mask's brightness; convert2png writes the same blend to disk. Selecting
 * or clearing a file drops its cached image and the result, so the next getter call reloads them.
 */
package by.zalvalin.psim.model;

import by.zalvalin.psim.exception.BaseImageManagerException;
import by.zalvalin.psim.exception.CanNotConvertException;
import by.zalvalin.psim.exception.ImageFileNotSelectedException;
import by.zalvalin.psim.exception.ImageSizeException;
import by.zalvalin.psim.exception.ImageTypeException;
import by.zalvalin.psim.helpers.BinExecutor;
import by.zalvalin.psim.helpers.ImageHelper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Image manager to read and get main and mask images as BufferedImage and extract or apply mask to main image
 */
public class ImageManager {

  private static final Logger LOG = Logger.getLogger(ImageManager.class);

  /**
   * Working files are fixed paths relative to the working directory, so every ImageManager reads
   * and overwrites the same copies.
   */
  private static final File CURRENT_MAIN_IMAGE_FILE = new File("images\\current_main_image.bmp");
  private static final File CURRENT_MASK_IMAGE_FILE = new File("images\\current_mask_image.bmp");
  private static final File CURRENT_EXTRACTED_MASK_IMAGE_FILE = new File("images\\current_extracted_mask_image.bmp");

  File selectedMainImageFile;
  File selectedMaskImageFile;
  File editableMainImageFile;
  File editableMaskImageFile;

  /**
   * Caches filled by the getters. Null means the image is not loaded yet or the last load failed,
   * and the next getter call tries again.
   */
  BufferedImage currentMainImage;
  BufferedImage currentMaskImage;
  BufferedImage currentResultImage;

  private void readImage(File imageFile) throws BaseImageManagerException {
  }

  public void setMainImage(File mainImageFile) throws BaseImageManagerException {
    if (LOG.isDebugEnabled()) LOG.debug("start reading main image from file: " + mainImageFile);

    // ImageHelper throws for a missing or unreadable file before any field is assigned, so a
    // rejected selection leaves the previous one and its caches untouched.
    switch (new ImageHelper(mainImageFile).getImageType()) {
      case ImageHelper.BMP_24:
      case ImageHelper.PNG_24:
      case ImageHelper.PNG_32:
        if (LOG.isDebugEnabled()) LOG.debug("selected main image is correct");
        this.selectedMainImageFile = mainImageFile;
        this.currentMainImage = null;
        this.currentResultImage = null;
        break;
      default:
        throw new ImageTypeException("selected image is not supported. select 24 bits bmp or 24/32 bits png instead...");
    }
  }

  /**
   * Re-checks the same file and drops the caches, so the next getter call rereads it after an
   * outside edit. With no selection, ImageHelper receives null and throws ImageNotFoundException.
   */
  public void refreshMainImage() throws BaseImageManagerException {
    setMainImage(selectedMainImageFile);
  }

  public void clearMainImage() {
    selectedMainImageFile = null;
    currentMainImage = null;
    currentResultImage = null;
  }

  public void setMaskImage(File maskImageFile) throws BaseImageManagerException {
    if (LOG.isDebugEnabled()) LOG.debug("start reading mask image from file: " + maskImageFile);

    // Besides the main-image types, an 8-bit BMP is accepted here.
    switch (new ImageHelper(maskImageFile).getImageType()) {
      case ImageHelper.BMP_8:
      case ImageHelper.BMP_24:
      case ImageHelper.PNG_24:
      case ImageHelper.PNG_32:
        if (LOG.isDebugEnabled()) LOG.debug("selected mask image is correct");
        this.selectedMaskImageFile = maskImageFile;
        this.currentMaskImage = null;
        this.currentResultImage = null;
        break;
      default:
        throw new ImageTypeException("selected image is not supported. select 8 bits bmp instead...");
    }
  }

  public void refreshMaskImage() throws BaseImageManagerException {
    setMaskImage(selectedMaskImageFile);
  }

  public void clearMaskImage() {
    selectedMaskImageFile = null;
    currentMaskImage = null;
    currentResultImage = null;
  }

  public File findMaskImageFile(File mainImageFile) throws BaseImageManagerException {
    switch (new ImageHelper(mainImageFile).getImageFormat()) {
      case ImageHelper.BMP_FORMAT:
        // Every ".bmp" in the path, in any case, becomes ".a.bmp", e.g. "C:\t\table.bmp" gives
        // "C:\t\table.a.bmp". A PNG is returned unchanged, and any other format gives null.
        return new File(mainImageFile.getAbsolutePath().replaceAll("(?i)\\.bmp", ".a.bmp"));
      case ImageHelper.PNG_FORMAT:
        return mainImageFile;
    }

    return null;
  }

  public File findMaskImageFile() throws BaseImageManagerException {
    return findMaskImageFile(selectedMainImageFile);
  }

  public File findMainImageFile(File maskImageFile) throws BaseImageManagerException {
    switch (new ImageHelper(maskImageFile).getImageFormat()) {
      case ImageHelper.BMP_FORMAT:
        // E.g. "table.a.bmp" gives "table.bmp". If the path has no ".a.bmp", the result equals the
        // input and null is returned, because the file doesn't follow the mask naming.
        File mainImageFile = new File(maskImageFile.getAbsolutePath().replaceAll("(?i)\\.a\\.bmp", ".bmp"));
        if (mainImageFile.equals(maskImageFile)) return null;
        return mainImageFile;
      case ImageHelper.PNG_FORMAT:
        return maskImageFile;
    }

    return null;
  }

  public File findMainImageFile() throws BaseImageManagerException {
    return findMainImageFile(selectedMaskImageFile);
  }

  /**
   * Runs the decode command with the working mask file first and the extracted mask file second.
   * The exit code is discarded, so a failed run shows up only when the output file is read.
   */
  public void extractMask() {
    BinExecutor.execute(Config.getInstance().getMskmgrDecodeCommand() + " "
            + "\"" + CURRENT_MASK_IMAGE_FILE.getAbsolutePath() + "\""
            + " "
            + "\"" + CURRENT_EXTRACTED_MASK_IMAGE_FILE.getAbsolutePath() + "\"");
  }

  /**
   * Runs the encode command in the opposite direction, from the extracted mask file to the working
   * mask file; its exit code is likewise discarded.
   */
  public void applyMask() {
    BinExecutor.execute(Config.getInstance().getMskmgrEncodeCommand() + " "
            + "\"" + CURRENT_EXTRACTED_MASK_IMAGE_FILE.getAbsolutePath() + "\""
            + " "
            + "\"" + CURRENT_MASK_IMAGE_FILE.getAbsolutePath() + "\"");
  }

  public void convert2png(File imageFile) {
    try {
      if (LOG.isDebugEnabled()) {
        LOG.debug("start converting BMP[ "
                + selectedMainImageFile.getAbsolutePath() + " ] to PNG[ " + imageFile.getAbsolutePath() + " ]");
      }

      if (LOG.isDebugEnabled()) {
        LOG.debug("applying mask...");
      }

      // Same blend as getCurrentResultImage, but it reads the cached fields directly: both images
      // must already be loaded, or the NullPointerException is caught below and only logged.
      BufferedImage resultImage = new BufferedImage(currentMainImage.getWidth(), currentMainImage.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);

      for (int x = 0; x < resultImage.getWidth(); x++) {
        for (int y = 0; y < resultImage.getHeight(); y++) {
          float alpha = -(currentMaskImage.getRGB(x, y) + 1) / (float) 0xffffff;
          Color color = new Color(currentMainImage.getRGB(x, y));
          int r = color.getRed(), g = color.getGreen(), b = color.getBlue();

          resultImage.setRGB(x, y, new Color(r, g, b, (int) (0xff * (1 - alpha))).getRGB());
        }
      }

      if (LOG.isDebugEnabled()) {
        LOG.debug("saving file...");
      }

      // Backs up before writing. If the backup fails, the CanNotConvertException is caught below
      // as well, and no PNG is written.
      backupTarget(imageFile);
      ImageIO.write(resultImage, "png", imageFile);
    } catch (Throwable t) {
      LOG.error("unhandled exception while converting to PNG", t);
    }
  }

  public void convert2bmp(File imageFile) throws BaseImageManagerException {
    // The mask target is named like findMaskImageFile names it, e.g. "out.bmp" gives "out.a.bmp".
    File maskImageFile = new File(imageFile.getAbsolutePath().replaceAll("(?i)\\.bmp", ".a.bmp"));
    backupTarget(imageFile);
    backupTarget(maskImageFile);
    // The converter receives three arguments: the selected main image, the target BMP and the
    // target mask.
    BinExecutor.execute(Config.getInstance().getPng2bmpConvertCommand() + " "
            + "\"" + selectedMainImageFile.getAbsolutePath() + "\""
            + " "
            + "\"" + imageFile.getAbsolutePath() + "\""
            + " \"" + maskImageFile + "\"");
  }

  private void backupTarget(File targetFile) throws BaseImageManagerException {
    // Returns silently when backups are turned off in Config or when there is nothing at the
    // target to back up.
    if (!Config.getInstance().isAutoBackupTargets() || !targetFile.exists()) return;

    if (LOG.isDebugEnabled()) LOG.debug("backing up target image: " + targetFile);
    try {
      // Writes to the same path plus ".bak", e.g. "out.png.bak", replacing any earlier backup.
      FileUtils.copyFile(targetFile, new File(targetFile.getAbsolutePath() + ".bak"));
    } catch (IOException e) {
      throw new CanNotConvertException("can't backup target image " + targetFile + "...");
    }
  }

  public BufferedImage getCurrentMainImage() throws BaseImageManagerException {
    if (currentMainImage != null) return currentMainImage;

    if (selectedMainImageFile == null) throw new ImageFileNotSelectedException("Main image file not selected...");

    // 8-bit BMP is handled here even though setMainImage rejects it. Types without a case fall
    // through, and null is returned without an exception.
    switch (new ImageHelper(selectedMainImageFile).getImageType()) {
      case ImageHelper.BMP_8:
      case ImageHelper.BMP_24:
        try {
          // BMP sources are copied, so later work happens on the working copy and not on the
          // selected file.
          FileUtils.copyFile(selectedMainImageFile, CURRENT_MAIN_IMAGE_FILE);
          currentMainImage = ImageIO.read(CURRENT_MAIN_IMAGE_FILE);
        } catch (Throwable t) {
          t.printStackTrace();
        }

        break;
      case ImageHelper.PNG_24:
        try {
          currentMainImage = ImageIO.read(selectedMainImageFile);
          // A 24-bit PNG is decoded in memory and rewritten as the BMP working copy.
          ImageIO.write(currentMainImage, "bmp", CURRENT_MAIN_IMAGE_FILE);
        } catch (Throwable t) {
          t.printStackTrace();
        }

        break;
      case ImageHelper.PNG_32:
        try {
          // A 32-bit PNG goes through the external converter with two arguments, and the resulting
          // working BMP is read back.
          BinExecutor.execute(Config.getInstance().getPng2bmpConvertCommand() + " "
                  + "\"" + selectedMainImageFile.getAbsolutePath() + "\""
                  + " "
                  + "\"" + CURRENT_MAIN_IMAGE_FILE.getAbsolutePath() + "\"");
          currentMainImage = ImageIO.read(CURRENT_MAIN_IMAGE_FILE);
        } catch (Throwable t) {
          t.printStackTrace();
        }

        break;
    }

    return currentMainImage;
  }

  public BufferedImage getCurrentMaskImage() throws BaseImageManagerException {
    if (currentMaskImage != null) return currentMaskImage;

    if (selectedMaskImageFile == null) throw new ImageFileNotSelectedException("Mask image file not selected...");

    switch (new ImageHelper(selectedMaskImageFile).getImageType()) {
      case ImageHelper.BMP_8:
        try {
          FileUtils.copyFile(selectedMaskImageFile, CURRENT_MASK_IMAGE_FILE);
          // The 8-bit mask is copied into the working mask file and decoded into the extracted
          // file, which is the image that gets cached.
          extractMask();
          currentMaskImage = ImageIO.read(CURRENT_EXTRACTED_MASK_IMAGE_FILE);
        } catch (Throwable t) {
          t.printStackTrace();
        }

        break;
      case ImageHelper.BMP_24:
        try {
          // A 24-bit BMP is taken as an already extracted mask; encoding rebuilds the working mask
          // file from it, and the copy itself is what gets cached.
          FileUtils.copyFile(selectedMaskImageFile, CURRENT_EXTRACTED_MASK_IMAGE_FILE);
          applyMask();
          currentMaskImage = ImageIO.read(CURRENT_EXTRACTED_MASK_IMAGE_FILE);
        } catch (Throwable t) {
          t.printStackTrace();
        }

        break;
      case ImageHelper.PNG_24:
        try {
          currentMaskImage = ImageIO.read(selectedMaskImageFile);

          // This PNG has no alpha, so the mask is painted all white, which the blend turns fully
          // opaque. The encode and then decode steps refresh both working files from that white
          // image, while the cache keeps the in-memory image.
          Graphics2D g = currentMaskImage.createGraphics();
          g.setBackground(Color.WHITE);
          g.clearRect(0, 0, currentMaskImage.getWidth(), currentMaskImage.getHeight());

          ImageIO.write(currentMaskImage, "bmp", CURRENT_EXTRACTED_MASK_IMAGE_FILE);

          applyMask();

          extractMask();
        } catch (Throwable t) {
          t.printStackTrace();
        }

        break;
      case ImageHelper.PNG_32:
        try {
          // With three arguments, the converter also writes the main working file. That copy is
          // replaced on disk, but an already cached currentMainImage is not reread.
          BinExecutor.execute(Config.getInstance().getPng2bmpConvertCommand() + " "
                  + "\"" + selectedMaskImageFile.getAbsolutePath() + "\""
                  + " "
                  + "\"" + CURRENT_MAIN_IMAGE_FILE.getAbsolutePath() + "\""
                  + " "
                  + "\"" + CURRENT_MASK_IMAGE_FILE + "\"");
          extractMask();
          currentMaskImage = ImageIO.read(CURRENT_EXTRACTED_MASK_IMAGE_FILE);
        } catch (Throwable t) {
          t.printStackTrace();
        }

    }

    return currentMaskImage;
  }

  public BufferedImage getCurrentResultImage() throws BaseImageManagerException {
    if (currentResultImage != null) return currentResultImage;

    // Uses only the cached fields, so getCurrentMainImage and getCurrentMaskImage must be called
    // first. Without a mask, the result is the main image object itself.
    if (currentMainImage == null) return null;
    if (currentMaskImage == null) {
      currentResultImage = currentMainImage;
      return currentResultImage;
    }

    // Both images must match pixel for pixel; a mismatch throws and leaves the result cache empty.
    if (currentMainImage.getWidth() != currentMaskImage.getWidth()
            || currentMainImage.getHeight() != currentMaskImage.getHeight())
      throw new ImageSizeException("main and mask images have different sizes");

    try {
      currentResultImage = new BufferedImage(currentMainImage.getWidth(), currentMainImage.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);

      for (int x = 0; x < currentMainImage.getWidth(); x++) {
        for (int y = 0; y < currentMainImage.getHeight(); y++) {
          // getRGB returns opaque ARGB, so white 0xFFFFFFFF (-1) gives alpha 0 and output alpha
          // 255, black 0xFF000000 gives 16777215 / 16777215 = 1 and output alpha 0, and grey
          // 0xFF808080 gives about 0.498 and output alpha 128.
          float alpha = -(currentMaskImage.getRGB(x, y) + 1) / (float) 0xffffff;
          Color color = new Color(currentMainImage.getRGB(x, y));
          int r = color.getRed(), g = color.getGreen(), b = color.getBlue();

          currentResultImage.setRGB(x, y, new Color(r, g, b, (int) (0xff * (1 - alpha))).getRGB());
        }
      }
    } catch (Throwable t) {
      LOG.error("unhandled exception while applying mask...", t);
      // Reset to null so that the next call attempts the blend again.
      currentResultImage = null;
    }

    return currentResultImage;
  }

  public File getSelectedMainImageFile() {
    return selectedMainImageFile;
  }

  public File getSelectedMaskImageFile() {
    return selectedMaskImageFile;
  }

  /**
   * Returns the working copy's path, which the getters overwrite on each reload, not the selected
   * file.
   */
  public File getEditableMainImageFile() {
    return CURRENT_MAIN_IMAGE_FILE;
  }

  public File getEditableMaskImageFile() {
    return CURRENT_EXTRACTED_MASK_IMAGE_FILE;
  }
}
