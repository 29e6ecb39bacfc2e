/*
 * Draws one BufferedImage centered in an inner panel, either at its natural size or scaled to fit
 * while keeping its aspect ratio, as chosen by the image sizing stored in Config. setImage stores
 * the image and requests a repaint; with no image the inner panel is cleared. As a
 * MainFrameListener it reacts only to sizing changes. Listeners passed to addListener are only
 * collected here.
 */
package by.zalvalin.psim.gui;

import by.zalvalin.psim.model.Config;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ImagePanel extends JPanel implements MainFrameListener {
    private static final Logger LOG = Logger.getLogger(ImagePanel.class);

    /**
     * Image to draw; null means an empty panel. Read by the inner panel's paint method on every
     * repaint.
     */
    BufferedImage buffer;
    JPanel centralPanel;
    List<ImagePanelListener> listeners = new ArrayList<ImagePanelListener>();

    public ImagePanel() {
        centralPanel = new JPanel(new BorderLayout()) {
            @Override
            public void paintComponent(Graphics graphics) {
                super.paintComponent(graphics);
                if (buffer != null) {
                    switch (Config.getInstance().getImageSizing()) {
                        // An image larger than the panel gets negative offsets and is cropped
                        // evenly on both sides.
                        case Config.ORIGINAL_IMAGE_SIZING:
                            // original size, centered
                            graphics.drawImage(buffer,
                                getWidth() / 2 - buffer.getWidth() / 2,
                                getHeight() / 2 - buffer.getHeight() / 2,
                                buffer.getWidth(), buffer.getHeight(),
                                null);
                            break;
                        case Config.SCALED_IMAGE_SIZING:
                                // scaled to fit, keeping aspect ratio
                                int width = getWidth(),
                                    height = (int) (((double) width) * buffer.getHeight() / buffer.getWidth());
                                // Width is tried first, then height if that overflows; e.g. panel
                                // 400x300 with image 800x400 gives 400x200 drawn at (0,50), while
                                // image 400x800 first gives height 800 > 300, so height becomes
                                // 300 and width 300*400/800 = 150, drawn at (125,0).
                                if (height > getHeight()) {
                                    height = getHeight();
                                    width = height * buffer.getWidth() / buffer.getHeight();
                                }
                            graphics.drawImage(buffer,
                                getWidth() / 2 - width / 2,
                                getHeight() / 2 - height / 2,
                                width, height,
                                null);
                            break;
                    }
                }
                else {
                    graphics.clearRect(0, 0, getWidth(), getHeight());
                }
            }
        };
        setLayout(new BorderLayout());
        add(centralPanel);
    }

    public void addListener(ImagePanelListener listener) {
        listeners.add(listener);
    }

    /**
     * Null is accepted and leads to a cleared panel on the next paint.
     */
    public void setImage(BufferedImage buffer) {
        try {
            this.buffer = buffer;
            repaint();
        }
        catch(Throwable throwable) {
            LOG.error("can't set image: " + buffer);
        }
    }

    @Override
    public void imageSizingChanged() {
        // Sizing is read from Config at paint time, so a repaint is all a change needs.
        repaint();
    }

    @Override
    public void refreshButtonClicked() {
        // nothing to do
    }

    @Override
    public void convert2bmpButtonClicked() {
        // nothing to do
    }

    @Override
    public void convert2pngButtonClicked() {
        // nothing to do
    }

    @Override
    public void extractMaskButtonClicked() {
        // nothing to do
    }

    @Override
    public void openButtonClicked() {
        // nothing to do
    }
}
