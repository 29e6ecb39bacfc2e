/*
 * A script writes a million bytes to its error stream, prints a line and exits with 3; execute
 * must return that code, and the timeout fails the test if the process stays blocked writing to a
 * full error pipe.
 */
package by.zalvalin.psim.helpers;

import static org.junit.Assert.*;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BinExecutorTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test(timeout = 60000)
  public void aCommandThatFillsItsErrorStreamEndsWithItsResult() throws Exception {
    File command = folder.newFile("noisy.sh");
    FileUtils.writeStringToFile(command, "#!/bin/bash\nhead -c 1000000 /dev/zero >&2\necho done\nexit 3\n", "UTF-8");
    command.setExecutable(true);
    assertEquals(3, BinExecutor.execute(command.getPath()));
  }
}
