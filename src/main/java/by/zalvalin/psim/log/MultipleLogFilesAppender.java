/*
 * A log4j file appender that, each time its options are activated, replaces every '%' in the
 * configured file name with the current time in milliseconds and opens that file, so each start of
 * the program writes to a new log file. Errors while opening go to the appender's error handler
 * instead of being thrown.
 */
package by.zalvalin.psim.log;

import java.io.IOException;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.spi.ErrorCode;

/**
 * The log appender, which creates new filename for log on every activation (restart)
 */
public class MultipleLogFilesAppender extends FileAppender {

  public MultipleLogFilesAppender() {
    super();
  }

  public MultipleLogFilesAppender(Layout layout, String filename, boolean append, boolean bufferedIO, int bufferSize) throws IOException {
    super(layout, filename, append, bufferedIO, bufferSize);
  }

  public MultipleLogFilesAppender(Layout layout, String filename, boolean append) throws IOException {
    super(layout, filename, append);
  }

  public MultipleLogFilesAppender(Layout layout, String filename) throws IOException {
    super(layout, filename);
  }

  public void activateOptions() {
    try {
      // fileName is overwritten with the expanded name, so a later activation finds no '%' left
      // and reopens that same file.
      this.fileName = getNewLogFileName();
      setFile(fileName, fileAppend, bufferedIO, bufferSize);
    } catch (Exception e) {
      errorHandler.error("error when activating log options", e, ErrorCode.FILE_OPEN_FAILURE);
    }
  }

  private String getNewLogFileName() {
    String newFileName = null;
    if (fileName != null) {
      newFileName = fileName.replace("%", "" + System.currentTimeMillis());
    }

    return newFileName;
  }
}
