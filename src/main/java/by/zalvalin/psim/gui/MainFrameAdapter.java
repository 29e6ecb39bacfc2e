package by.zalvalin.psim.gui;

/**
 * A no-op MainFrameListener, so a listener overrides only the events it handles.
 */
public class MainFrameAdapter implements MainFrameListener {
    @Override
    public void imageSizingChanged() {
        // nothing to do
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
