/*
 * Eight callbacks, four for the main image and four for the mask (open, find, edit, refresh);
 * MainClass implements all eight.
 */
package by.zalvalin.psim.gui;

public interface ImagePanelListener {
    public void openMainImageButtonClicked();
    public void findMainImageButtonClicked();
    public void editMainImageButtonClicked();
    public void refreshMainImageButtonClicked();
    public void openMaskImageButtonClicked();
    public void findMaskImageButtonClicked();
    public void editMaskImageButtonClicked();
    public void refreshMaskImageButtonClicked();
}
