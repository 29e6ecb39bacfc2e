/*
 * Receives the file the user approved in the main-image or mask-image chooser.
 */
package by.zalvalin.psim.gui;

import java.io.File;

public interface PokerStarsImageChooserListener {
	void mainImageSelected(File file);
	void maskImageSelected(File file);	
}
