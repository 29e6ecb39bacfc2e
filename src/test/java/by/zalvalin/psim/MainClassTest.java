package by.zalvalin.psim;

import static org.junit.Assert.*;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The jobs as the main window joins them; needs a display (xvfb-run on a machine without one)
 */
public class MainClassTest {

    @Test(timeout = 60000)
    public void startOpensTheMainWindow() throws Throwable {
        MainClass.main(new String[0]);
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
            }
        });
        boolean opened = false;
        for (Frame frame : Frame.getFrames()) {
            opened |= frame.isVisible() && frame.getTitle().equals("PokerStars Image Manager v1.0b by Quillfox");
        }
        assertTrue(opened);
    }
}
