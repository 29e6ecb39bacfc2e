/*
 * Builds the application window: three image panels side by side, action buttons, image sizing
 * radio buttons and option checkboxes. Button clicks are broadcast to every MainFrameListener in
 * one shared list, which the constructor seeds with the three image panels and addListener
 * extends. A sizing change is written to the Config singleton before it is broadcast, so panels
 * read the new value when they repaint; checkboxes write to Config with no broadcast. The
 * constructor only creates widgets and wiring, and init must be called afterwards to lay them out
 * and show the window.
 */
package by.zalvalin.psim.gui;

import by.zalvalin.psim.model.Config;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class MainFrame extends JFrame {
    // Widgets
    JButton openButton;
    JButton refreshButton;
    JButton convert2bmpButton;
    JButton convert2pngButton;
    JButton extractMaskButton;
    MainImagePanel mainImagePanel;
    MaskImagePanel maskImagePanel;
    ResultImagePanel resultImagePanel;
    JRadioButton originalSizeRadioButton;
    JRadioButton scaledSizeRadioButton;
    JCheckBox autoOpenAssociatedImagesCheckbox;
    JCheckBox autoOpenExportsCheckbox;
    JCheckBox autoBackupTargetsCheckbox;
    JCheckBox saveCurrentConfigOnExitCheckbox;
    // Listeners
    List<MainFrameListener> listeners = new ArrayList<MainFrameListener>();

    /**
     * Widgets are created and wired here but not added to the frame; init places them.
     */
    public MainFrame() {
        // Setup widgets and their listeners
        // "Open" button
        openButton = new JButton("Open");
        // Each button listener walks the shared list at click time, so listeners added later
        // through addListener are also notified.
        openButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                for (MainFrameListener listener : listeners) {
                    listener.openButtonClicked();
                }
            }
        });
        // "Refresh" button
        refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                for (MainFrameListener listener : listeners) {
                    listener.refreshButtonClicked();
                }
            }
        });
        // main image panel
        mainImagePanel = new MainImagePanel();
        // The image panels join the list before any outside listener, so on each broadcast they
        // react first.
        listeners.add(mainImagePanel);
        // mask image panel
        maskImagePanel = new MaskImagePanel();
        listeners.add(maskImagePanel);
        // result image panel
        resultImagePanel = new ResultImagePanel();
        listeners.add(resultImagePanel);
        // image sizing: 0 - original, 1 - scaled
        originalSizeRadioButton = new JRadioButton("Original");
        originalSizeRadioButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // The guard only acts when the other mode is active, so clicking the already
                // selected button writes nothing to Config and broadcasts nothing.
                if (Config.getInstance().getImageSizing() == Config.SCALED_IMAGE_SIZING) {
                    System.out.println("original size chosen");
                    Config.getInstance().setImageSizing(Config.ORIGINAL_IMAGE_SIZING);
                    for (MainFrameListener listener : listeners) {
                        listener.imageSizingChanged();
                    }
                }
            }
        });
        scaledSizeRadioButton = new JRadioButton("Scaled");
        scaledSizeRadioButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (Config.getInstance().getImageSizing() == Config.ORIGINAL_IMAGE_SIZING) {
                    System.out.println("scaled size chosen");
                    Config.getInstance().setImageSizing(Config.SCALED_IMAGE_SIZING);
                    for (MainFrameListener listener : listeners) {
                        listener.imageSizingChanged();
                    }
                }
            }
        });
        // Grouping makes the two radio buttons mutually exclusive.
        ButtonGroup imageSizingButtonGroup = new ButtonGroup();
        imageSizingButtonGroup.add(originalSizeRadioButton);
        imageSizingButtonGroup.add(scaledSizeRadioButton);
        // The initial selection mirrors Config; setSelected fires no ActionEvent, so no sizing
        // broadcast happens during construction.
        switch (Config.getInstance().getImageSizing()) {
            case Config.ORIGINAL_IMAGE_SIZING:
                originalSizeRadioButton.setSelected(true);
                break;
            case Config.SCALED_IMAGE_SIZING:
                scaledSizeRadioButton.setSelected(true);
                break;
        }
        // "PNG -> BMP" button
        convert2bmpButton = new JButton("PNG -> BMP");
        convert2bmpButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                for (MainFrameListener listener : listeners) {
                    listener.convert2bmpButtonClicked();
                }
            }
        });
        // "BMP -> PNG" button
        convert2pngButton = new JButton("BMP -> PNG");
        convert2pngButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                for (MainFrameListener listener : listeners) {
                    listener.convert2pngButtonClicked();
                }
            }
        });
        // "Extract mask" button
        extractMaskButton = new JButton("Extract mask");
        extractMaskButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                for (MainFrameListener listener : listeners) {
                    listener.extractMaskButtonClicked();
                }
            }
        });
        // auto-open associated images
        autoOpenAssociatedImagesCheckbox = new JCheckBox("Auto-open Associated Images");
        // Each checkbox starts from its Config value and writes its state back on every click; no
        // listener is told.
        autoOpenAssociatedImagesCheckbox.setSelected(Config.getInstance().isAutoOpenAssociatedImages());
        autoOpenAssociatedImagesCheckbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                Config.getInstance().setAutoOpenAssociatedImages(autoOpenAssociatedImagesCheckbox.isSelected());
            }
        });
        // auto-open exports
        autoOpenExportsCheckbox = new JCheckBox("Auto-open Exports");
        autoOpenExportsCheckbox.setSelected(Config.getInstance().isAutoOpenExports());
        autoOpenExportsCheckbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                Config.getInstance().setAutoOpenExports(autoOpenExportsCheckbox.isSelected());
            }
        });
        // auto-backup targets
        autoBackupTargetsCheckbox = new JCheckBox("Auto-backup Target Images");
        autoBackupTargetsCheckbox.setSelected(Config.getInstance().isAutoBackupTargets());
        autoBackupTargetsCheckbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                Config.getInstance().setAutoBackupTargets(autoBackupTargetsCheckbox.isSelected());
            }
        });
        // save current config on exit
        saveCurrentConfigOnExitCheckbox = new JCheckBox("Save Current Config on Exit");
        saveCurrentConfigOnExitCheckbox.setSelected(Config.getInstance().isSaveCurrentConfigOnExit());
        saveCurrentConfigOnExitCheckbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                Config.getInstance().setSaveCurrentConfigOnExit(saveCurrentConfigOnExitCheckbox.isSelected());
            }
        });
        // Catch on close
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                // With save-on-exit off the user is asked: ABORT returns and keeps the window
                // open, ALWAYS_YES turns save-on-exit on and saves, YES saves once, and any other
                // answer exits without saving. With it on, Config is saved without asking.
                Config config = Config.getInstance();
                if (!config.isSaveCurrentConfigOnExit()) {
                    switch (Messenger.getInstance().showOnCloseDialog(MainFrame.this)) {
                        case Messenger.ABORT:
                            return;
                        case Messenger.ALWAYS_YES:
                            config.setSaveCurrentConfigOnExit(true);
                            config.save();
                            break;
                        case Messenger.YES:
                            config.save();
                            break;
                    }
                }
                else {
                    config.save();
                }
                System.exit(1);
            }
        });
        getRootPane().setGlassPane(new JComponent() {
            @Override
            public void paintComponent(Graphics graphics) {
                // Black at alpha 100 of 255 dims everything under the glass pane; the edit
                // handlers show it while an external editor call runs.
                graphics.setColor(new Color(0, 0, 0, 100));
                graphics.fillRect(0, 0, getWidth(), getHeight());
                super.paintComponent(graphics); 
            }
        });
    }

    public void init() {
        // Needed so the ABORT answer in windowClosing can keep the window open; the JFrame default
        // would hide the frame on close.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setTitle("PokerStars Image Manager v1.0b by Quillfox");
        
        // Initializing Panels
        setLayout(new GridBagLayout());
        // Column order is main, result, mask, so the result sits between its two sources.
        JPanel imagesPanel = new JPanel(new GridLayout(1, 3));
        imagesPanel.add(mainImagePanel);
        imagesPanel.add(resultImagePanel);
        imagesPanel.add(maskImagePanel);
        
        // One constraints object is reused for every add, so earlier settings carry over, e.g.
        // fill BOTH and weightx 1.0 still apply to the actions row.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.gridwidth = 1;
        constraints.weighty = 1.0;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        add(imagesPanel, constraints);
        
        JPanel inputActionsPanel = new JPanel();
        inputActionsPanel.setBorder(new TitledBorder("Input Actions"));
        inputActionsPanel.add(refreshButton);
        JPanel outputActionsPanel = new JPanel();
        outputActionsPanel.setBorder(new TitledBorder("Output Actions"));
        outputActionsPanel.add(convert2bmpButton);
        outputActionsPanel.add(convert2pngButton);
        outputActionsPanel.add(extractMaskButton);
        JPanel actionsPanel = new JPanel(new GridLayout(1, 2));
        actionsPanel.add(inputActionsPanel);
        actionsPanel.add(outputActionsPanel);
        
        constraints.gridy++;
        // Weighty 0 on this row and the last leaves all extra height to the images row when the
        // window grows.
        constraints.weighty = 0.0;
        add(actionsPanel, constraints);
        
        JPanel imageSizingPanel = new JPanel();
        imageSizingPanel.setBorder(new TitledBorder("Image Sizing"));
        imageSizingPanel.add(originalSizeRadioButton);
        imageSizingPanel.add(scaledSizeRadioButton);
        
        JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        optionsPanel.setBorder(new TitledBorder("Options"));
        Box box = Box.createVerticalBox();
        box.add(autoOpenAssociatedImagesCheckbox);
        box.add(autoOpenExportsCheckbox);
        box.add(autoBackupTargetsCheckbox);
        box.add(saveCurrentConfigOnExitCheckbox);
        optionsPanel.add(box);
        
        JPanel sizingAndOptionsPanel = new JPanel(new GridBagLayout());
        // The inner grid reuses the same constraints from gridy 0; gridy is then set to 2 before
        // the frame add, giving frame rows 0, 1 and 2.
        constraints.gridy = 0;
        constraints.gridx = 0;
        // The sizing box keeps its preferred width while the options panel takes all spare width;
        // fill HORIZONTAL, still set for the last frame add, stretches that row only in width.
        constraints.weightx = 0.0;
        sizingAndOptionsPanel.add(imageSizingPanel, constraints);
        constraints.gridx++;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        sizingAndOptionsPanel.add(optionsPanel, constraints);
        constraints.gridx = 0;
        constraints.gridy = 2;
        add(sizingAndOptionsPanel, constraints);
        
        // final settings
        pack();
        // The packed size becomes the minimum, so the window can't shrink below its preferred
        // layout.
        setMinimumSize(getSize());
        // Height grows by the result panel's width minus its height, making that panel about
        // square; e.g. a 300x200 result panel adds 100 pixels of height.
        setSize(getWidth(), getHeight() + resultImagePanel.getWidth() - resultImagePanel.getHeight());
        // A null argument centers the window on the screen.
        setLocationRelativeTo(null);
        // Done after pack, so the hidden button panels still count toward the sizes computed
        // above.
        mainImagePanel.buttonsPanel.setVisible(false);
        maskImagePanel.buttonsPanel.setVisible(false);
        setVisible(true);
    }

    public void addListener(MainFrameListener listener) {
        // Appends after the three image panels; duplicates are not checked, so a listener added
        // twice is notified twice.
        listeners.add(listener);
    }

    public MainImagePanel getMainImagePanel() {
        return mainImagePanel;
    }

    public MaskImagePanel getMaskImagePanel() {
        return maskImagePanel;
    }

    public ImagePanel getResultImagePanel() {
        // Returned as ImagePanel, unlike the two getters above, since callers only need setImage
        // on it.
        return resultImagePanel;
    }
}
