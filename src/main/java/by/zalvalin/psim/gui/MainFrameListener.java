/*
 * Callbacks for main-window events; each method takes no arguments and returns nothing.
 */
package by.zalvalin.psim.gui;

public interface MainFrameListener {
	void imageSizingChanged();

	void refreshButtonClicked();

	void convert2bmpButtonClicked();

	void convert2pngButtonClicked();

	void extractMaskButtonClicked();

	void openButtonClicked();

}
