/*
 * Runs an external command and returns its exit code, or FAILURE (1) when starting, reading or
 * waiting throws. The command string is split on whitespace into the program and its arguments,
 * stderr is merged into stdout, and all output is read and thrown away until the stream ends; only
 * then does waitFor collect the exit status.
 */
package by.zalvalin.psim.helpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * The simple executor for native windows bat-files
 */
public class BinExecutor {

  private static final Logger LOG = Logger.getLogger(BinExecutor.class);

  public static final int SUCCESS = 0, FAILURE = 1;

  public static int execute(String command) {

    if (LOG.isDebugEnabled()) {
      LOG.debug("start of executing command[ " + command + " ]");
    }

    int result = FAILURE;

    try {
      Process process = new ProcessBuilder(command.trim().split("\\s+")).redirectErrorStream(true).start();
      BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
      BufferedReader stdError = new BufferedReader(new InputStreamReader(process.getErrorStream()));

      //do nothing, it's just to wait while process finish
      while (stdInput.readLine() != null || stdError.readLine() != null);

      stdInput.close();
      stdError.close();

      // The command's own exit status is passed through as is, so callers can receive values other
      // than SUCCESS and FAILURE.
      result = process.waitFor();
    } catch (Throwable e) {
      result = FAILURE;
      LOG.error("unhandled exception while executing command[ " + command + " ]", e);
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("result of executing command[ " + command + " ] is " + result);
    }

    return result;
  }
}
