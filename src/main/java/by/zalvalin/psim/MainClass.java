/*
 * Wires the application together: main builds one MainClass on the Swing event thread, which
 * registers itself with the frame, the main and mask image panels and the image chooser, then
 * turns each event into calls on an ImageManager. The ImageManager holds the selected main and
 * mask images and supplies the result image built from them. After each load the handlers push the
 * current main, mask and result images back into the three panels. Handlers that load images catch
 * failures as Throwable, show the message in a dialog through Messenger and clear the image and
 * panel involved.
 */
package by.zalvalin.psim;

import by.zalvalin.psim.gui.ImagePanelListener;
import by.zalvalin.psim.gui.MainFrame;
import by.zalvalin.psim.gui.MainFrameListener;
import by.zalvalin.psim.gui.Messenger;
import by.zalvalin.psim.gui.PokerStarsImageChooser;
import by.zalvalin.psim.gui.PokerStarsImageChooserListener;
import by.zalvalin.psim.helpers.BinExecutor;
import by.zalvalin.psim.model.Config;
import by.zalvalin.psim.model.ImageManager;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * One controller for frame buttons, per-image buttons and file choices from the chooser.
 */
public class MainClass
implements MainFrameListener, PokerStarsImageChooserListener,
    ImagePanelListener {
    /**
     * Created by the field initializer, which runs before the constructor body, so the panel
     * getters used in the constructor already return built panels.
     */
    MainFrame mainFrame = new MainFrame();
    PokerStarsImageChooser imageChooser;
    ImageManager imageManager;

    /**
     * The frame's listener list already holds its three image panels from the frame constructor,
     * so this controller is appended after them and is notified last on every frame broadcast.
     */
    private MainClass() {
        mainFrame.getMainImagePanel().addListener(this);
        mainFrame.getMaskImagePanel().addListener(this);
        imageChooser = new PokerStarsImageChooser();
        imageChooser.addListener(this);
        imageManager = new ImageManager();
        mainFrame.addListener(this);
    }

    /**
     * Both the controller and the frame are created and shown inside invokeLater, so all Swing
     * work starts on the event dispatch thread.
     */
    public static void main(String args []) throws Throwable {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // init runs only after the constructor has registered every listener, so no click
                // can reach the frame before the controller is listening.
                new MainClass().mainFrame.init();
            }
        });
    }

    @Override
    public void imageSizingChanged() {
        // nothing to do
    }

    @Override
    public void refreshButtonClicked() {
        // Main is reloaded before mask; each call also resets the result panel, so the second call
        // sets it from both freshly reloaded images.
        refreshMainImageButtonClicked();
        refreshMaskImageButtonClicked();
    }

    @Override
    public void convert2bmpButtonClicked() {
        try {
            // The target path swaps ".png" for ".bmp" without regard to case, e.g. /img/Table.PNG
            // becomes /img/Table.bmp; replaceAll changes every match in the path, not only the
            // last.
            File bmpFile = new File(imageManager.getSelectedMainImageFile().
                getAbsolutePath().replaceAll("(?i)\\.png", ".bmp"));
            imageManager.convert2bmp(bmpFile);
            // Loading the export through mainImageSelected also reloads the paired mask, when
            // auto-open is on, and the result panel.
            if (Config.getInstance().isAutoOpenExports()) {
                mainImageSelected(bmpFile);
            }
        }
        catch(Throwable throwable) {
            Messenger.getInstance().showMessageDialog(mainFrame, throwable.getMessage());
        }
    }

    @Override
    public void convert2pngButtonClicked() {
        // Same path rule as the BMP case in reverse, e.g. /img/Table.BMP becomes /img/Table.png.
        File pngFile = new File(imageManager.getSelectedMainImageFile().
            getAbsolutePath().replaceAll("(?i)\\.bmp", ".png"));
        imageManager.convert2png(pngFile);
        if (Config.getInstance().isAutoOpenExports()) {
            mainImageSelected(pngFile);
        }
    }

    @Override
    public void extractMaskButtonClicked() {
        imageManager.extractMask();
    }

    @Override
    public void openMainImageButtonClicked() {
        imageChooser.showOpenMainImageDialog(mainFrame);
    }

    @Override
    public void findMainImageButtonClicked() {
        // The command line is the configured navigator command followed by the selected main image
        // path in double quotes, handed to BinExecutor as one string.
        BinExecutor.execute(Config.getInstance().getNavigatorCommand() + " \"" +
            imageManager.getSelectedMainImageFile().getAbsolutePath() + "\"");
    }

    @Override
    public void editMainImageButtonClicked() {
        // The dimming glass pane is shown first and the editor is started in a later queued task,
        // so pending events, including the overlay's repaint, run before the editor call; the pane
        // is hidden once execute returns.
        mainFrame.getRootPane().getGlassPane().setVisible(true);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                BinExecutor.execute(Config.getInstance().getEditorCommand() + " \"" +
                    imageManager.getEditableMainImageFile().getAbsolutePath() + "\"");
                mainFrame.getRootPane().getGlassPane().setVisible(false);
            }
        });
    }

    @Override
    public void refreshMainImageButtonClicked() {
        // On failure the main image is cleared in both the manager and the panel, so the panel
        // does not keep an image the manager no longer holds.
        try {
            imageManager.refreshMainImage();
            mainFrame.getMainImagePanel().setImage(imageManager.getCurrentMainImage());
        }
        catch(Throwable throwable) {
            Messenger.getInstance().showMessageDialog(mainFrame, throwable.getMessage());
            imageManager.clearMainImage();
            mainFrame.getMainImagePanel().setImage(null);
        }
        // Runs whether or not the reload worked, so the result follows whatever the manager now
        // holds; its own try keeps a result failure from undoing a good reload.
        try {
            mainFrame.getResultImagePanel().setImage(imageManager.getCurrentResultImage());
        }
        catch(Throwable throwable) {
            Messenger.getInstance().showMessageDialog(mainFrame, throwable.getMessage());
            mainFrame.getResultImagePanel().setImage(null);
        }
    }

    @Override
    public void mainImageSelected(File file) {
        // If the chosen file itself fails to load, the handler returns at once and leaves the mask
        // and result panels as they were.
        try {
            imageManager.setMainImage(file);
            mainFrame.getMainImagePanel().setImage(imageManager.getCurrentMainImage());
        }
        catch(Throwable throwable) {
            Messenger.getInstance().showMessageDialog(mainFrame, throwable.getMessage());
            return;
        }
        // With auto-open on, the mask paired with this main file is found and loaded; a failure
        // here clears only the mask and keeps the new main image.
        if (Config.getInstance().isAutoOpenAssociatedImages()) {
            try {
                File maskFile = imageManager.findMaskImageFile(file);
                imageManager.setMaskImage(maskFile);
                mainFrame.getMaskImagePanel().setImage(imageManager.getCurrentMaskImage());
            }
            catch(Throwable throwable) {
                Messenger.getInstance().showMessageDialog(mainFrame, throwable.getMessage());
                imageManager.clearMaskImage();
                mainFrame.getMaskImagePanel().setImage(null);
            }
        }
        // Rebuilt last so it reflects both the new main image and whichever mask the step above
        // left in place.
        try {
            mainFrame.getResultImagePanel().setImage(imageManager.getCurrentResultImage());
        }
        catch(Throwable throwable) {
            Messenger.getInstance().showMessageDialog(mainFrame, throwable.getMessage());
            mainFrame.getResultImagePanel().setImage(null);
        }
    }

    @Override
    public void openMaskImageButtonClicked() {
        imageChooser.showOpenMaskImageDialog(mainFrame);
    }

    @Override
    public void findMaskImageButtonClicked() {
        // Same command pattern as the main-image navigator call, using the selected mask file.
        BinExecutor.execute(Config.getInstance().getNavigatorCommand() + " \"" +
            imageManager.getSelectedMaskImageFile().getAbsolutePath() + "\"");
    }

    @Override
    public void editMaskImageButtonClicked() {
        // Same overlay-then-editor order as the main-image edit, using the editable mask file.
        mainFrame.getRootPane().getGlassPane().setVisible(true);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                BinExecutor.execute(Config.getInstance().getEditorCommand() + " \"" +
                    imageManager.getEditableMaskImageFile().getAbsolutePath() + "\"");
                mainFrame.getRootPane().getGlassPane().setVisible(false);
            }
        });
    }

    @Override
    public void refreshMaskImageButtonClicked() {
        // Mirror of the main-image refresh: a failure clears the mask in manager and panel, then
        // the result is rebuilt on its own.
        try {
            imageManager.refreshMaskImage();
            mainFrame.getMaskImagePanel().setImage(imageManager.getCurrentMaskImage());
        }
        catch(Throwable throwable) {
            Messenger.getInstance().showMessageDialog(mainFrame, throwable.getMessage());
            imageManager.clearMaskImage();
            mainFrame.getMaskImagePanel().setImage(null);
        }
        try {
            mainFrame.getResultImagePanel().setImage(imageManager.getCurrentResultImage());
        }
        catch(Throwable throwable) {
            Messenger.getInstance().showMessageDialog(mainFrame, throwable.getMessage());
            mainFrame.getResultImagePanel().setImage(null);
        }
    }

    @Override
    public void maskImageSelected(File file) {
        // Mirror of mainImageSelected with roles swapped: a failed mask load returns early, and
        // with auto-open on the paired main image is looked up from the mask file.
        try {
            imageManager.setMaskImage(file);
            mainFrame.getMaskImagePanel().setImage(imageManager.getCurrentMaskImage());
        }
        catch(Throwable throwable) {
            Messenger.getInstance().showMessageDialog(mainFrame, throwable.getMessage());
            return;
        }
        if (Config.getInstance().isAutoOpenAssociatedImages()) {
            try {
                File mainFile = imageManager.findMainImageFile(file);
                imageManager.setMainImage(mainFile);
                mainFrame.getMainImagePanel().setImage(imageManager.getCurrentMainImage());
            }
            catch(Throwable throwable) {
                Messenger.getInstance().showMessageDialog(mainFrame, throwable.getMessage());
                imageManager.clearMainImage();
                mainFrame.getMainImagePanel().setImage(null);
            }
        }
        try {
            mainFrame.getResultImagePanel().setImage(imageManager.getCurrentResultImage());
        }
        catch(Throwable throwable) {
            Messenger.getInstance().showMessageDialog(mainFrame, throwable.getMessage());
            mainFrame.getResultImagePanel().setImage(null);
        }
    }

    @Override
    public void openButtonClicked() {
        // nothing to do
    }
}
