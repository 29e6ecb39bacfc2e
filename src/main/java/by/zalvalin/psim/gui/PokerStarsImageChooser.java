/*
 * Builds file filters that sort files by the image type ImageHelper reads from each file, not by
 * its extension. These filters are wired into three JFileChooser instances with different filter
 * sets. Each show method covers the frame with its glass pane and opens a modal chooser. When the
 * user approves, it passes the selected file to every registered listener, then hides the glass
 * pane. Listener work therefore runs while the frame is still covered.
 */
package by.zalvalin.psim.gui;

import by.zalvalin.psim.helpers.ImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

public class PokerStarsImageChooser {

	JFileChooser openFileChooser;
	JFileChooser mainImageFileChooser;
	JFileChooser maskImageFileChooser;

	FileFilter png8BitsFilter;
	FileFilter png24BitsFilter;
	FileFilter png32BitsFilter;
	FileFilter bmp24BitsFilter;
	FileFilter bmp8BitsFilter;

	FileFilter allImagesFilter;

	/**
	 * Listeners are notified in the order they were added; adding one listener twice makes it
	 * receive each selection twice.
	 */
	List<PokerStarsImageChooserListener> listeners = new ArrayList<PokerStarsImageChooserListener>();

	public PokerStarsImageChooser() {

		png8BitsFilter = new FileFilter() {

			@Override
			public String getDescription() {
				return "PNG (8 bits)";
			}

			@Override
			public boolean accept(File pathname) {
				// Directories always pass, so the user can move through folders under any filter.
				if (pathname.isDirectory()) {
					return true;
				}

				// Each listed file is opened through ImageHelper whenever the chooser filters. Any
				// Throwable, such as from an unreadable or non-image file, is caught and hides the
				// file instead of failing the dialog.
				try {
					return new ImageHelper(pathname).getImageType() == ImageHelper.PNG_8;
				} catch (Throwable e) {
					return false;
				}
			}
		};
		png24BitsFilter = new FileFilter() {
			@Override
			public String getDescription() {
				return "PNG (24 bits)";
			}

			@Override
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return true;
				}

				try {
					return new ImageHelper(pathname).getImageType() == ImageHelper.PNG_24;
				} catch (Throwable e) {
					return false;
				}
			}
		};
		png32BitsFilter = new FileFilter() {
			@Override
			public String getDescription() {
				return "PNG (32 bits)";
			}

			@Override
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return true;
				}

				try {
					return new ImageHelper(pathname).getImageType() == ImageHelper.PNG_32;
				} catch (Throwable e) {
					return false;
				}
			}
		};

		bmp8BitsFilter = new FileFilter() {

			@Override
			public String getDescription() {
				return "BMP (8 bits)";
			}

			@Override
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return true;
				}

				try {
					return new ImageHelper(pathname).getImageType() == ImageHelper.BMP_8;
				} catch (Throwable e) {
					return false;
				}
			}
		};

		bmp24BitsFilter = new FileFilter() {

			@Override
			public String getDescription() {
				return "BMP (24 bits)";
			}

			@Override
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return true;
				}
				try {
					return new ImageHelper(pathname).getImageType() == ImageHelper.BMP_24;
				} catch (Throwable e) {
					return false;
				}
			}
		};

		allImagesFilter = new FileFilter() {

			@Override
			public String getDescription() {
				return "All Possible Images";
			}

			@Override
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return true;
				}

				// PNG_8 and any other type fall to default and are rejected.
				try {
					// BMP 8/24 bits and PNG 24/32 bits
					switch (new ImageHelper(pathname).getImageType()) {
					case ImageHelper.BMP_8:
					case ImageHelper.BMP_24:
					case ImageHelper.PNG_24:
					case ImageHelper.PNG_32:
						return true;
					default:
						return false;
					}

				} catch (Throwable e) {
					return false;
				}
			}
		};

		openFileChooser = new JFileChooser();
		openFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		openFileChooser.setMultiSelectionEnabled(false);
		// With the accept-all filter turned off, only the filters added below can be picked, so
		// files of other types never appear.
		openFileChooser.setAcceptAllFileFilterUsed(false);
		openFileChooser.addChoosableFileFilter(png32BitsFilter);
		openFileChooser.addChoosableFileFilter(png24BitsFilter);
		openFileChooser.addChoosableFileFilter(bmp24BitsFilter);
		openFileChooser.addChoosableFileFilter(allImagesFilter);

		// The main-image chooser offers every single-type filter plus the combined one.
		mainImageFileChooser = new JFileChooser();
		mainImageFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		mainImageFileChooser.setMultiSelectionEnabled(false);
		mainImageFileChooser.setAcceptAllFileFilterUsed(false);
		mainImageFileChooser.addChoosableFileFilter(png32BitsFilter);
		mainImageFileChooser.addChoosableFileFilter(png24BitsFilter);
		mainImageFileChooser.addChoosableFileFilter(png8BitsFilter);
		mainImageFileChooser.addChoosableFileFilter(bmp24BitsFilter);
		mainImageFileChooser.addChoosableFileFilter(bmp8BitsFilter);
		mainImageFileChooser.addChoosableFileFilter(allImagesFilter);

		// The mask chooser has only the BMP 8-bit filter, so it lists only files ImageHelper
		// reports as BMP_8, plus directories.
		maskImageFileChooser = new JFileChooser();
		maskImageFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		maskImageFileChooser.setMultiSelectionEnabled(false);
		maskImageFileChooser.setAcceptAllFileFilterUsed(false);
		maskImageFileChooser.addChoosableFileFilter(bmp8BitsFilter);

	}

	public void addListener(PokerStarsImageChooserListener listener) {
		listeners.add(listener);
	}

	/**
	 * Uses mainImageFileChooser and mainImageSelected, the same as showOpenMainImageDialog.
	 */
	public void showOpenDialog(JFrame main) {

		main.getRootPane().getGlassPane().setVisible(true);

		// Only APPROVE_OPTION notifies listeners; cancel or an error return leaves them uncalled.
		if (mainImageFileChooser.showOpenDialog(main) == JFileChooser.APPROVE_OPTION) {
			for (PokerStarsImageChooserListener listener : listeners) {
				listener.mainImageSelected(mainImageFileChooser
						.getSelectedFile());
			}
		}

		main.getRootPane().getGlassPane().setVisible(false);
	}

	public void showOpenMainImageDialog(JFrame main) {

		main.getRootPane().getGlassPane().setVisible(true);

		if (mainImageFileChooser.showOpenDialog(main) == JFileChooser.APPROVE_OPTION) {
			for (PokerStarsImageChooserListener listener : listeners) {
				listener.mainImageSelected(mainImageFileChooser
						.getSelectedFile());
			}
		}

		main.getRootPane().getGlassPane().setVisible(false);
	}

	/**
	 * Sends the chosen file to maskImageSelected rather than mainImageSelected.
	 */
	public void showOpenMaskImageDialog(JFrame main) {

		main.getRootPane().getGlassPane().setVisible(true);
		if (maskImageFileChooser.showOpenDialog(main) == JFileChooser.APPROVE_OPTION) {
			for (PokerStarsImageChooserListener listener : listeners) {
				listener.maskImageSelected(maskImageFileChooser
						.getSelectedFile());
			}
		}
		main.getRootPane().getGlassPane().setVisible(false);
	}

}
