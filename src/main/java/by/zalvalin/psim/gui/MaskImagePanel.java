/*
 * Keeps MainImagePanel's hover buttons and listener list, but retitles the border and overrides
 * all four do methods so the same buttons fire the mask-image callbacks.
 */
package by.zalvalin.psim.gui;

import javax.swing.border.TitledBorder;

public class MaskImagePanel extends MainImagePanel {

	public MaskImagePanel() {
		// Runs after the superclass constructor, replacing its "Main Image" border.
		setBorder(new TitledBorder("Mask Image"));
	}

	@Override
	protected void doOpen() {
		for (ImagePanelListener listener : listeners) {
			listener.openMaskImageButtonClicked();
		}
	}

	@Override
	protected void doFind() {
		for (ImagePanelListener listener : listeners) {
			listener.findMaskImageButtonClicked();
		}
	}

	@Override
	protected void doEdit() {
		for (ImagePanelListener listener : listeners) {
			listener.editMaskImageButtonClicked();
		}
	}

	@Override
	protected void doRefresh() {
		for (ImagePanelListener listener : listeners) {
			listener.refreshMaskImageButtonClicked();
		}
	}

	
	
}
