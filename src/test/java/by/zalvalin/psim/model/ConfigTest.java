/*
 * Saves flipped options, drops the cached instance by reflection and checks that a new Config read
 * back has them.
 */
package by.zalvalin.psim.model;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

public class ConfigTest {

  @Test
  public void savedOptionsComeBackAtTheNextStart() throws Exception {
    Config config = Config.getInstance();
    boolean autoOpenAssociatedImages = !config.isAutoOpenAssociatedImages();
    // 1 - x swaps 0 and 1, so the saved value differs from the old one whichever it was.
    int imageSizing = 1 - config.getImageSizing();
    config.setAutoOpenAssociatedImages(autoOpenAssociatedImages);
    config.setImageSizing(imageSizing);
    config.save();

    // the next start: no instance in memory, it is read from conf\config.instance
    Field instance = Config.class.getDeclaredField("instance");
    instance.setAccessible(true);
    // Clearing the static field makes the next getInstance build a new object, which assertNotSame
    // confirms.
    instance.set(null, null);
    Config loaded = Config.getInstance();

    assertNotSame(config, loaded);
    assertEquals(autoOpenAssociatedImages, loaded.isAutoOpenAssociatedImages());
    assertEquals(imageSizing, loaded.getImageSizing());
  }
}
