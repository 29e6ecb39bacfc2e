/*
 * Lazily created singleton that shows modal JOptionPane dialogs over a frame. Each method makes
 * the frame's glass pane visible, blocks until the dialog is dismissed, then hides the pane again.
 * Option dialogs return the index of the chosen button in their option array, or -1
 * (JOptionPane.CLOSED_OPTION) when the dialog is closed without a choice.
 */
package by.zalvalin.psim.gui;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Messenger {

	/**
	 * These values match the result of showOnCloseDialog: -1 for a closed window, and 0, 1 and 2
	 * for the CLOSE_OPTIONS buttons in order.
	 */
	public static final int ABORT = -1;
	public static final int ALWAYS_YES = 0;
	public static final int YES = 1;
	public static final int NO = 2;
	
	private static final Object CLOSE_OPTIONS[] = { "Always Yes", "Yes", "No" };
	private static final Object TYPE_OPTIONS[] = { "Try Again",
			"Select Another One", "Cancel" };
	private static final Object SIZE_OPTIONS[] = { "Try Again",
			"Resize Selected", "Resize Mask", "Cancel" };

	private static Messenger instance;

	private Messenger() {
	}

	/**
	 * Creates the one instance on the first call and returns that same object afterwards.
	 */
	public static Messenger getInstance() {
		if (instance == null) {
			instance = new Messenger();
		}
		return instance;
	}

	public void showMessageDialog(JFrame main, String msg) {
		main.getRootPane().getGlassPane().setVisible(true);
		JOptionPane.showMessageDialog(main, msg);
		main.getRootPane().getGlassPane().setVisible(false);

	}

	public int showOnCloseDialog(JFrame main) {
		main.getRootPane().getGlassPane().setVisible(true);
		int res = JOptionPane.showOptionDialog(main,
				"Would you like to save current Config?",
				"Save Config on Exit", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, // do not use a custom Icon
				CLOSE_OPTIONS, // the titles of buttons
				CLOSE_OPTIONS[0]); // default button title
		main.getRootPane().getGlassPane().setVisible(false);
		return res;
	}

	/**
	 * Returns 0 for Try Again, 1 for Select Another One, 2 for Cancel, or -1 if the dialog is
	 * closed.
	 */
	public int showOnWrongImageTypeDialog(JFrame main) {
		main.getRootPane().getGlassPane().setVisible(true);
		int res = JOptionPane.showOptionDialog(main,
				"Can't read selected Image...", "Error",
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.ERROR_MESSAGE, null, // do not use a custom Icon
				TYPE_OPTIONS, // the titles of buttons
				TYPE_OPTIONS[0]); // default button title
		main.getRootPane().getGlassPane().setVisible(false);
		return res;
	}

	/**
	 * Because custom options are passed, the buttons come from the four SIZE_OPTIONS rather than
	 * YES_NO_CANCEL. The result is therefore 0 to 3 by position, or -1 when the dialog is closed.
	 */
	public int showOnWrongImageSizeDialog(JFrame main) {
		main.getRootPane().getGlassPane().setVisible(true);
		int res = JOptionPane.showOptionDialog(main,
				"Main and mask images have different sizes...", "Error",
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.ERROR_MESSAGE, null, // do not use a custom Icon
				SIZE_OPTIONS, // the titles of buttons
				SIZE_OPTIONS[0]); // default button title
		main.getRootPane().getGlassPane().setVisible(false);
		return res;
	}

}
