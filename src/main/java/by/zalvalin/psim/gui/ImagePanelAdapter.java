package by.zalvalin.psim.gui;

/**
 * A no-op ImagePanelListener, so subclasses override only the callbacks they need.
 */
public class ImagePanelAdapter implements ImagePanelListener {
    @Override
    public void openMainImageButtonClicked() {
        // nothing to do
    }

    @Override
    public void findMainImageButtonClicked() {
        // nothing to do
    }

    @Override
    public void editMainImageButtonClicked() {
        // nothing to do
    }

    @Override
    public void refreshMainImageButtonClicked() {
        // nothing to do
    }

    @Override
    public void openMaskImageButtonClicked() {
        // nothing to do
    }

    @Override
    public void findMaskImageButtonClicked() {
        // nothing to do
    }

    @Override
    public void editMaskImageButtonClicked() {
        // nothing to do
    }

    @Override
    public void refreshMaskImageButtonClicked() {
        // nothing to do
    }
}
