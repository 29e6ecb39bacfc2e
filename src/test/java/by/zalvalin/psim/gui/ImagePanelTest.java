/*
 * Paints a 10x5 red image through ImagePanel's central panel at 100x100 under each sizing option
 * and samples pixels to find where the image landed.
 */
package by.zalvalin.psim.gui;

import static org.junit.Assert.*;

import by.zalvalin.psim.model.Config;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImagePanelTest {

    /** paints a red 10x5 image in a 100x100 panel */
    static BufferedImage paint(int imageSizing) {
        BufferedImage image = new BufferedImage(10, 5, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.createGraphics();
        graphics.setColor(Color.RED);
        graphics.fillRect(0, 0, 10, 5);
        ImagePanel panel = new ImagePanel();
        panel.setImage(image);
        // A panel outside any window has size 0x0 until one is set.
        panel.centralPanel.setSize(100, 100);
        Config.getInstance().setImageSizing(imageSizing);
        BufferedImage canvas = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        panel.centralPanel.print(canvas.createGraphics()); // printing paints directly, not through the EDT's RepaintManager
        return canvas;
    }

    @Test
    public void originalIsCentredAtItsSizeAndScaledFitsThePanel() {
        BufferedImage original = paint(Config.ORIGINAL_IMAGE_SIZING);
        assertEquals(Color.RED.getRGB(), original.getRGB(50, 50));
        assertNotEquals(Color.RED.getRGB(), original.getRGB(50, 40));

        BufferedImage scaled = paint(Config.SCALED_IMAGE_SIZING);
        // Scaled to the width with its 2:1 ratio kept, the image is 100x50; centred, it covers y
        // 25 to 74, so (2,30) lies inside and (2,20) above it.
        assertEquals(Color.RED.getRGB(), scaled.getRGB(2, 30));
        assertNotEquals(Color.RED.getRGB(), scaled.getRGB(2, 20));
    }
}
