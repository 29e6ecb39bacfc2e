/*
 * Image panel that differs from its base only by its "Result Image" titled border.
 */
package by.zalvalin.psim.gui;

import javax.swing.border.TitledBorder;

public class ResultImagePanel extends ImagePanel {

	public ResultImagePanel() {
		setBorder(new TitledBorder("Result Image"));
	}
	
}
