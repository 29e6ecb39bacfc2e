/*
 * Image panel with a row of four buttons along the bottom of the inherited centralPanel, shown
 * while the mouse is over the panel, the row or a button. Each button's action calls a protected
 * do method, which forwards the click to every ImagePanelListener in the inherited listeners list.
 * Subclasses override these do methods to send the same buttons to other callbacks.
 */
package by.zalvalin.psim.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class MainImagePanel extends ImagePanel {
	
	JPanel buttonsPanel;
	JButton openButton;
	JButton findButton;
	JButton editButton;
	JButton refreshButton;
	
	public MainImagePanel() {
		setBorder(new TitledBorder("Main Image"));
		
		// One shared hover listener is added to the panel, centralPanel, the button row and each
		// button. Moving onto a child fires mouseExited on its parent, so without the child
		// listeners the row would hide as the pointer reached a button. The row starts visible and
		// is first hidden on a mouseExited.
		MouseAdapter buttonsHoverListener = new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				buttonsPanel.setVisible(true);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				buttonsPanel.setVisible(false);
			}
			
		};
		
		buttonsPanel = new JPanel();
		buttonsPanel.addMouseListener(buttonsHoverListener);
		
		openButton = new JButton("Open");
		openButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doOpen();
			}
		});
		openButton.addMouseListener(buttonsHoverListener);
		
		findButton = new JButton("Find");
		findButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doFind();
			}
		});
		findButton.addMouseListener(buttonsHoverListener);
		
		editButton = new JButton("Edit");
		editButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doEdit();
			}
		});
		editButton.addMouseListener(buttonsHoverListener);
		
		refreshButton = new JButton("Refresh");
		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doRefresh();
			}
		});
		refreshButton.addMouseListener(buttonsHoverListener);
		
		// Not opaque, so whatever centralPanel paints behind the row stays visible around the
		// buttons.
		buttonsPanel.setOpaque(false);
		buttonsPanel.add(openButton);
		buttonsPanel.add(findButton);
		buttonsPanel.add(editButton);
		buttonsPanel.add(refreshButton);
		
		// Placing the row at SOUTH assumes centralPanel uses a BorderLayout.
		centralPanel.add(buttonsPanel, BorderLayout.SOUTH);
		
		centralPanel.addMouseListener(buttonsHoverListener);
		addMouseListener(buttonsHoverListener);
	}

	/**
	 * Listeners are notified in list order; an empty list makes the click do nothing.
	 */
	protected void doOpen() {
		for (ImagePanelListener listener : listeners) {
			listener.openMainImageButtonClicked();
		}
	}

	protected void doFind() {
		for (ImagePanelListener listener : listeners) {
			listener.findMainImageButtonClicked();
		}
	}

	protected void doEdit() {
		for (ImagePanelListener listener : listeners) {
			listener.editMainImageButtonClicked();
		}
	}

	protected void doRefresh() {
		for (ImagePanelListener listener : listeners) {
			listener.refreshMainImageButtonClicked();
		}
	}

}
