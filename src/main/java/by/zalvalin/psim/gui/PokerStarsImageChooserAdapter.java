/*
 * Empty implementations of both callbacks, so a subclass overrides only the selection it handles.
 */
package by.zalvalin.psim.gui;

import java.io.File;

public class PokerStarsImageChooserAdapter implements
		PokerStarsImageChooserListener {


	@Override
	public void mainImageSelected(File file) {

	}

	@Override
	public void maskImageSelected(File file) {

	}

}
