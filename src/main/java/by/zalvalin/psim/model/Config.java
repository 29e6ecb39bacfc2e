/*
 * Holds the user settings as one lazily created, process-wide instance, stored with Java
 * serialization in conf\config.instance and resolved against the working directory. The first
 * getInstance call reads that file; if reading fails for any reason, it logs the error and starts
 * from the defaults set in the constructor. Setters change only the in-memory instance, and
 * nothing reaches disk until save is called.
 */
package by.zalvalin.psim.model;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Class, that stores all global configurations contains save\load and set\get methods
 */
public class Config implements Serializable {

  /**
   * Static, so the logger is not part of the serialized settings.
   */
  private static final Logger LOG = Logger.getLogger(Config.class);

  /**
   * Windows-style relative path used by both getInstance and save, so the file's location follows
   * the process working directory.
   */
  private static final String CONF_CONFIG_FILE_NAME = "conf\\config.instance";

  /**
   * Default external commands, also relative to the working directory; ImageManager appends quoted
   * file arguments to them before BinExecutor runs them.
   */
  public static final String EDITOR_COMMAND_PROPERTY_DEFAULTS = "bin\\edit_image.bat";
  public static final String NAVIGATOR_COMMAND_PROPERTY_DEFAULTS = "bin\\find_image.bat";
  public static final String MSKMGR_DECODE_COMMAND_PROPERTY_DEFAULTS = "bin\\mskmgr_decode.bat";
  public static final String MSKMGR_ENCODE_COMMAND_PROPERTY_DEFAULTS = "bin\\mskmgr_encode.bat";
  public static final String PNG2BMP_CONVERT_COMMAND_PROPERTY_DEFAULTS = "bin\\png2bmp_convert.bat";
  public static final boolean AUTO_OPEN_ASSOCIATED_IMAGES_PROPERTY_DEFAULTS = true;
  public static final boolean AUTO_OPEN_EXPORTS_PROPERTY_DEFAULTS = true;
  public static final boolean AUTO_BACKUP_TARGETS_PROPERTY_DEFAULTS = true;
  public static final boolean SAVE_CURRENT_CONFIG_ON_EXIT_PROPERTY_DEFAULTS = true;
  public static final boolean REMEMBER_LAST_SELECTIONS_PROPERTY_DEFAULTS = true;
  /**
   * Null means no selection is remembered yet.
   */
  public static final String LAST_SELECTION_FILE_PATH_PROPERTY_DEFAULTS = null;

  /**
   * Allowed values for imageSizing; a new instance starts with SCALED_IMAGE_SIZING.
   */
  public static final int ORIGINAL_IMAGE_SIZING = 0, SCALED_IMAGE_SIZING = 1;

  /**
   * Static, so save never writes it; it holds whichever object getInstance loaded or built.
   */
  private static Config instance;

  private int imageSizing;

  private String lastSelectionFilePath;
  private String editorCommand;
  private String navigatorCommand;
  private String mskmgrDecodeCommand;
  private String mskmgrEncodeCommand;
  private String png2bmpConvertCommand;
  private boolean autoOpenAssociatedImages;
  private boolean autoOpenExports;
  private boolean autoBackupTargets;
  private boolean saveCurrentConfigOnExit;
  private boolean rememberLastSelections;

  /**
   * Runs only for the fallback in getInstance: deserialization restores the fields from the file
   * without calling this constructor. With no serialVersionUID declared, the stream identifier is
   * computed from the class shape, so after the fields change, an older file fails to load and
   * these defaults are used instead.
   */
  private Config() {
    if (LOG.isDebugEnabled()) LOG.debug("creating new config instance...");

    imageSizing = SCALED_IMAGE_SIZING;
    lastSelectionFilePath = LAST_SELECTION_FILE_PATH_PROPERTY_DEFAULTS;
    editorCommand = EDITOR_COMMAND_PROPERTY_DEFAULTS;
    navigatorCommand = NAVIGATOR_COMMAND_PROPERTY_DEFAULTS;
    mskmgrDecodeCommand = MSKMGR_DECODE_COMMAND_PROPERTY_DEFAULTS;
    mskmgrEncodeCommand = MSKMGR_ENCODE_COMMAND_PROPERTY_DEFAULTS;
    png2bmpConvertCommand = PNG2BMP_CONVERT_COMMAND_PROPERTY_DEFAULTS;
    autoOpenAssociatedImages = AUTO_OPEN_ASSOCIATED_IMAGES_PROPERTY_DEFAULTS;
    autoOpenExports = AUTO_OPEN_EXPORTS_PROPERTY_DEFAULTS;
    autoBackupTargets = AUTO_BACKUP_TARGETS_PROPERTY_DEFAULTS;
    saveCurrentConfigOnExit = SAVE_CURRENT_CONFIG_ON_EXIT_PROPERTY_DEFAULTS;
    rememberLastSelections = REMEMBER_LAST_SELECTIONS_PROPERTY_DEFAULTS;

    if (LOG.isDebugEnabled()) LOG.debug("new config instance created...");
  }

  /**
   * Returns the cached instance after the first call; only that first call touches the file.
   */
  public static Config getInstance() {
    if (Config.instance == null) {
      if (LOG.isDebugEnabled()) LOG.debug("loading config instance from " + CONF_CONFIG_FILE_NAME + "...");
      try {
        FileInputStream fis = new FileInputStream(CONF_CONFIG_FILE_NAME);
        ObjectInputStream ois = new ObjectInputStream(fis);
        // If the file holds another type, the cast throws ClassCastException, which ends up in the
        // catch below.
        Config.instance = (Config) ois.readObject();
        ois.close();
        fis.close();
        if (LOG.isDebugEnabled()) LOG.debug("Config[" + CONF_CONFIG_FILE_NAME + "] instance loaded...");
      } catch (Throwable t) {
        LOG.error("Config[" + CONF_CONFIG_FILE_NAME + "] instance loading failed...", t);
        Config.instance = new Config();
      }
    }

    return instance;
  }

  /**
   * Overwrites the whole file with this object's fields. Errors are logged and swallowed, so
   * callers can't tell whether the write worked.
   */
  public void save() {
    if (LOG.isDebugEnabled()) LOG.debug("saving config...");
    try {
      FileOutputStream fos = new FileOutputStream(CONF_CONFIG_FILE_NAME);
      ObjectOutputStream oos = new ObjectOutputStream(fos);
      oos.writeObject(this);
      oos.close();
      fos.close();
      if (LOG.isDebugEnabled()) LOG.debug("config saved...");
    } catch (Throwable e) {
      LOG.error("can't save Config[" + CONF_CONFIG_FILE_NAME + "]...", e);
    }
  }

  public String getEditorCommand() {
    return editorCommand;
  }

  public void setEditorCommand(String editorCommand) {
    this.editorCommand = editorCommand;
  }

  public String getNavigatorCommand() {
    return navigatorCommand;
  }

  public void setNavigatorCommand(String navigatorCommand) {
    this.navigatorCommand = navigatorCommand;
  }

  public boolean isAutoOpenAssociatedImages() {
    return autoOpenAssociatedImages;
  }

  public void setAutoOpenAssociatedImages(boolean autoOpenAssociatedImages) {
    this.autoOpenAssociatedImages = autoOpenAssociatedImages;
  }

  public boolean isSaveCurrentConfigOnExit() {
    return saveCurrentConfigOnExit;
  }

  public void setSaveCurrentConfigOnExit(boolean saveCurrentConfigOnExit) {
    this.saveCurrentConfigOnExit = saveCurrentConfigOnExit;
  }

  public int getImageSizing() {
    return imageSizing;
  }

  /**
   * No range check: values other than the two sizing constants are stored as given.
   */
  public void setImageSizing(int imageSizing) {
    this.imageSizing = imageSizing;
  }

  public boolean isAutoOpenExports() {
    return autoOpenExports;
  }

  public void setAutoOpenExports(boolean autoOpenExports) {
    this.autoOpenExports = autoOpenExports;
  }

  public String getMskmgrDecodeCommand() {
    return mskmgrDecodeCommand;
  }

  public void setMskmgrDecodeCommand(String mskmgrDecodeCommand) {
    this.mskmgrDecodeCommand = mskmgrDecodeCommand;
  }

  public String getMskmgrEncodeCommand() {
    return mskmgrEncodeCommand;
  }

  public void setMskmgrEncodeCommand(String mskmgrEncodeCommand) {
    this.mskmgrEncodeCommand = mskmgrEncodeCommand;
  }

  public String getPng2bmpConvertCommand() {
    return png2bmpConvertCommand;
  }

  public void setPng2bmpConvertCommand(String png2bmpConvertCommand) {
    this.png2bmpConvertCommand = png2bmpConvertCommand;
  }

  public boolean isAutoBackupTargets() {
    return autoBackupTargets;
  }

  public void setAutoBackupTargets(boolean autoBackupTargets) {
    this.autoBackupTargets = autoBackupTargets;
  }

  public boolean isRememberLastSelections() {
    return rememberLastSelections;
  }

  public void setRememberLastSelections(boolean rememberLastSelections) {
    this.rememberLastSelections = rememberLastSelections;
  }

  public String getLastSelectionFilePath() {
    return lastSelectionFilePath;
  }

  public void setLastSelectionFilePath(String lastSelectionFilePath) {
    this.lastSelectionFilePath = lastSelectionFilePath;
  }
}
