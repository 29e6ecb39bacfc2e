/*
 * Drives the main window's handlers directly on a MainClass built for each test, then checks the
 * selected file, the current images and the files written beside them. setUp sets the conversion
 * commands to the scripts under stubs/bin, turns the three automatic options on and builds a new
 * MainClass. Each test writes small BMP or PNG files with TestImages.write into the Themes folder
 * and calls one or more handlers. Two tests call waitForTheEventThread before asserting, so events
 * already queued on the Swing event thread have run.
 */
package by.zalvalin.psim;

import static by.zalvalin.psim.TestImages.*;
import static org.junit.Assert.*;

import by.zalvalin.psim.helpers.ImageHelper;
import by.zalvalin.psim.model.Config;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs as the main window joins them; needs a display (xvfb-run on a machine without one)
 */
public class MainClassTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so one test's files
     * never reach the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    MainClass mainClass;
    File themes;

    /**
     * Config.getInstance hands out one shared object, so an option a test changes, such as
     * autoOpenExports turned off below, would carry into later tests; setUp sets all three back to
     * true every time.
     */
    @Before
    public void setUp() throws Exception {
        themes = folder.newFolder("Themes"); // capital letters: the paths must keep their case
        useStubs();
        Config.getInstance().setAutoOpenAssociatedImages(true);
        Config.getInstance().setAutoOpenExports(true);
        Config.getInstance().setAutoBackupTargets(true);
        // getDeclaredConstructor with setAccessible lets the test build a MainClass whatever the
        // constructor's access.
        Constructor<MainClass> constructor = MainClass.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        mainClass = constructor.newInstance();
    }

    File file(String name) {
        return new File(themes, name);
    }

    /** opens a red 24-bit BMP as the main image, with its 8-bit mask: white, then black in its last column */
    File openBmpWithItsMask() throws Exception {
        // Both 2x1 files exist before the main image is selected, so its mask is there to be
        // opened with autoOpenAssociatedImages on; the mask's black column is the one the tests
        // expect to be transparent.
        File bmp = write(file("table.bmp"), BufferedImage.TYPE_3BYTE_BGR, 2, 1, RED, RED);
        write(file("table.a.bmp"), BufferedImage.TYPE_BYTE_GRAY, 2, 1, WHITE, BLACK);
        mainClass.mainImageSelected(bmp);
        return bmp;
    }

    /**
     * invokeAndWait queues an empty task behind every event already waiting on the event thread
     * and blocks until it has run. It must be called from another thread, as the test methods are.
     */
    static void waitForTheEventThread() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Test(timeout = 60000)
    public void startOpensTheMainWindow() throws Throwable {
        MainClass.main(new String[0]);
        waitForTheEventThread();
        boolean opened = false;
        // The |= keeps the result true once any visible frame has the expected title; other frames
        // cannot turn it back to false.
        for (Frame frame : Frame.getFrames()) {
            opened |= frame.isVisible() && frame.getTitle().equals("PokerStars Image Manager v1.0b by Quillfox");
        }
        assertTrue(opened);
    }

    @Test(timeout = 60000)
    public void openingAMaskOpensItsMainImageToo() throws Exception {
        File bmp = write(file("table.bmp"), BufferedImage.TYPE_3BYTE_BGR, 2, 1, RED, RED);
        // Only the mask is selected; the asserts check that the matching table.bmp became the main
        // image and that the mask's black column is transparent in the result.
        mainClass.maskImageSelected(write(file("table.a.bmp"), BufferedImage.TYPE_BYTE_GRAY, 2, 1, WHITE, BLACK));
        assertEquals(bmp, mainClass.imageManager.getSelectedMainImageFile());
        // getRGB returns ARGB, and the unsigned shift by 24 leaves just the alpha byte: 0xff000000
        // gives 255, a fully transparent pixel gives 0.
        assertEquals(0, mainClass.imageManager.getCurrentResultImage().getRGB(1, 0) >>> 24);
    }

    @Test(timeout = 60000)
    public void findAndEditRunTheirCommandsOnTheImages() throws Exception {
        File record = file("record");
        File command = file("record.sh");
        // The script appends its first argument to the record file, one line per call, after the
        // bash substitution strips every double quote, so the line equals the bare path whether or
        // not it was passed quoted.
        FileUtils.writeStringToFile(command, "#!/bin/bash\nprintf '%s\\n' \"${1//\\\"/}\" >> " + record + "\n", "UTF-8");
        command.setExecutable(true);
        Config.getInstance().setNavigatorCommand(command.getPath());
        Config.getInstance().setEditorCommand(command.getPath());
        File bmp = openBmpWithItsMask();

        // The expected lines follow this call order: the two find buttons record the opened files,
        // the two edit buttons the editable copies.
        mainClass.findMainImageButtonClicked();
        mainClass.findMaskImageButtonClicked();
        mainClass.editMainImageButtonClicked();
        mainClass.editMaskImageButtonClicked();
        waitForTheEventThread();

        assertEquals(Arrays.asList(bmp.getPath(), file("table.a.bmp").getPath(),
            mainClass.imageManager.getEditableMainImageFile().getAbsolutePath(),
            mainClass.imageManager.getEditableMaskImageFile().getAbsolutePath()),
            FileUtils.readLines(record, "UTF-8"));
        // After the four commands the glass pane must not be left showing.
        assertFalse(mainClass.mainFrame.getRootPane().getGlassPane().isVisible());
    }

    @Test(timeout = 60000)
    public void refreshReadsBothImagesAgain() throws Exception {
        File bmp = openBmpWithItsMask();
        // The files are overwritten after opening, so the asserts pass only if refresh reads both
        // from disk again.
        write(bmp, BufferedImage.TYPE_3BYTE_BGR, 2, 1, BLACK, BLACK);
        write(file("table.a.bmp"), BufferedImage.TYPE_BYTE_GRAY, 2, 1, BLACK, BLACK);
        mainClass.refreshButtonClicked();
        assertEquals(BLACK, mainClass.imageManager.getCurrentMainImage().getRGB(0, 0));
        assertEquals(BLACK, mainClass.imageManager.getCurrentMaskImage().getRGB(0, 0));
    }

    @Test(timeout = 60000)
    public void extractMaskDecodesTheMaskIntoTheEditableFile() throws Exception {
        openBmpWithItsMask();
        File extracted = mainClass.imageManager.getEditableMaskImageFile();
        // Deleting the editable mask that opening produced, and asserting it existed, makes the
        // read below see only what extractMask writes.
        assertTrue(extracted.delete());
        mainClass.extractMaskButtonClicked();
        assertEquals(BLACK, ImageIO.read(extracted).getRGB(1, 0));
    }

    @Test(timeout = 60000)
    public void bmp2pngWritesAPngBesideTheBmpAndOpensTheExport() throws Exception {
        openBmpWithItsMask();
        mainClass.convert2pngButtonClicked();
        assertEquals(file("table.png"), mainClass.imageManager.getSelectedMainImageFile());
        assertEquals(0, mainClass.imageManager.getCurrentResultImage().getRGB(1, 0) >>> 24);
    }

    @Test(timeout = 60000)
    public void png2bmpWritesABmpAndItsMaskAndOpensTheExport() throws Exception {
        // The last pixel, 0x000000ff, has alpha 0, so this 32-bit PNG carries its own mask.
        mainClass.mainImageSelected(write(file("table.png"), BufferedImage.TYPE_INT_ARGB, 2, 1, RED, 0x000000ff));
        mainClass.convert2bmpButtonClicked();
        File bmp = file("table.bmp");
        assertEquals(ImageHelper.BMP_24, new ImageHelper(bmp).getImageType());
        assertEquals(ImageHelper.BMP_8, new ImageHelper(file("table.a.bmp")).getImageType());
        assertEquals(bmp, mainClass.imageManager.getSelectedMainImageFile());
        assertEquals(0, mainClass.imageManager.getCurrentResultImage().getRGB(1, 0) >>> 24);
    }

    @Test(timeout = 60000)
    public void anExistingTargetIsKeptAsBakOnlyWhenTheOptionIsOn() throws Exception {
        // With exports not opened, table.png stays selected and the second conversion starts from
        // the same source.
        Config.getInstance().setAutoOpenExports(false);
        mainClass.mainImageSelected(write(file("table.png"), BufferedImage.TYPE_INT_ARGB, 2, 1, RED, RED));
        write(file("table.bmp"), BufferedImage.TYPE_3BYTE_BGR, 2, 1, BLACK, BLACK);
        Config.getInstance().setAutoBackupTargets(false);
        mainClass.convert2bmpButtonClicked();
        assertFalse(file("table.bmp.bak").exists());

        // The target is rewritten black because the first conversion replaced it with the red
        // export.
        write(file("table.bmp"), BufferedImage.TYPE_3BYTE_BGR, 2, 1, BLACK, BLACK);
        Config.getInstance().setAutoBackupTargets(true);
        mainClass.convert2bmpButtonClicked();
        // With backups on, the old black target survives as table.bmp.bak, its mask gets a .bak
        // too, and the new table.bmp holds the PNG's red.
        assertEquals(BLACK, ImageIO.read(file("table.bmp.bak")).getRGB(0, 0));
        assertTrue(file("table.a.bmp.bak").exists());
        assertEquals(RED, ImageIO.read(file("table.bmp")).getRGB(0, 0));
    }
}
