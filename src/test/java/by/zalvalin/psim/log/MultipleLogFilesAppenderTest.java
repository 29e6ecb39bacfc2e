/*
 * Takes the file name from the root logger's appender called file, checks it has the form
 * logs/psim_ with digits, and checks that a debug line logged just now is already in that file
 * when read back.
 */
package by.zalvalin.psim.log;

import static org.junit.Assert.*;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.junit.Test;

public class MultipleLogFilesAppenderTest {

  @Test
  public void theProgramLogsToANewFileNamedByItsStart() throws Exception {
    MultipleLogFilesAppender appender = (MultipleLogFilesAppender) Logger.getRootLogger().getAppender("file");
    String fileName = appender.getFile();
    assertTrue(fileName, fileName.matches("logs/psim_\\d+\\.log"));

    Logger.getLogger(getClass()).debug("a line of this start");
    assertTrue(FileUtils.readFileToString(new File(fileName), "UTF-8").contains("a line of this start"));
  }
}
