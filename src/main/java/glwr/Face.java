/*
 * A floating Swing keyboard that picks Japanese glyphs from a JPA database and pastes the chosen
 * one into whatever application has focus: the text is put on the system clipboard and
 * java.awt.Robot then presses Ctrl+V. Almost all state is static and shared by every method: the
 * EntityManager, the result lists glyphSet and graphSet, the grapheme counter click, the WHERE
 * fragment reqGrStr, and the mode flags markSelect, freeSelect, reducedMatrix and info. A grapheme
 * enters through setGlyphsList, which calls prepareCommonRequest to turn graphFld into a query
 * fragment. setCommonGlyphsList then runs that query and fills glyphsLst, and setMatrix narrows
 * which grapheme keys stay enabled. Output goes through outputWord, the punctuation buttons or
 * transferFirstBtn. Each of these ends in cleanScreen, which empties the field, the list and the
 * counters and enables the full keyboard again.
 */
package glwr;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.jdesktop.observablecollections.ObservableCollections;

/**
 * Because the components and lists are static, only one Face should exist: a second instance's
 * initComponents would replace the static EntityManager, lists, graphFld, glyphsLst and b1 to b10,
 * and the static methods would then act on the newest window only.
 */
public class Face extends javax.swing.JFrame {

    private javax.swing.ButtonGroup acceleratorGroup;
    /**
     * The ten buttons b1 to b10 are static so the static handlers and setNum can reach them. Each
     * pastes its own current text, which is punctuation normally and a digit while infoBtn is on.
     */
    public static javax.swing.JButton b1;
    public static javax.swing.JButton b10;
    public static javax.swing.JButton b2;
    public static javax.swing.JButton b3;
    public static javax.swing.JButton b4;
    public static javax.swing.JButton b5;
    public static javax.swing.JButton b6;
    public static javax.swing.JButton b7;
    public static javax.swing.JButton b8;
    public static javax.swing.JButton b9;
    private javax.swing.JButton back;
    private javax.swing.JButton clearGrButt;
    /**
     * The one EntityManager behind every query in this class. It stays null at design time, so no
     * query may run in a GUI-builder preview.
     */
    private static javax.persistence.EntityManager entMan;
    private javax.swing.JRadioButton freeButt;
    /**
     * Every Glyphs row in id order, loaded once when the window is built and wrapped as an
     * observable list.
     */
    public static List<Glyphs> glList;
    private static javax.persistence.Query glQuery;
    /**
     * Holds the current candidate glyphs. Index 0 is the "first glyph" that transferFirstBtn, the
     * punctuation buttons and accelerate paste.
     */
    public static javax.swing.JList glyphsLst;
    private javax.swing.JScrollPane glyphsPane;
    /**
     * клавиатура графем
     */
    private glwr.GrKbd grKbd1;
    private javax.swing.JPanel grPanel;
    /**
     * All Graphs.graph values in pos10 order. setMatrix reads entries 0 to 199 by index, so entry
     * i stands for key flag i in k01 and k11, and the table needs at least 200 rows or get(i)
     * throws.
     */
    static java.util.List grSelectList;
    private javax.persistence.Query grSelectQuery;
    /**
     * The typed grapheme string, or the mark prefix in mark mode. prepareCommonRequest builds
     * every query from this field's text rather than from its argument.
     */
    public static javax.swing.JTextField graphFld;
    /**
     * клавиатура хираганы
     */
    private glwr.HirKbd hirKbd1;
    private javax.swing.JPanel hirPanel;
    private javax.swing.JToggleButton infoBtn;
    /**
     * клавиатура катаканы
     */
    private glwr.KatKbd katKbd1;
    private javax.swing.JPanel katPanel;
    private javax.swing.JTabbedPane kbdTabPane;
    /**
     * клавиатура марок
     */
    private glwr.MakKbd makKbd1;
    private javax.swing.JPanel makPanel;
    private javax.swing.JRadioButton markButt;
    /**
     * вводит строку разрыва абзаца
     */
    private javax.swing.JButton paragraf;
    /**
     * Mirrors reducedMatrix. When it is off, setMatrix leaves the keyboard's enabled keys
     * unchanged.
     */
    private javax.swing.JCheckBox reduceBox;
    /**
     * группа для 2 режимов выбора графем
     */
    private javax.swing.ButtonGroup selectGlyphsGroup;

    private javax.swing.ButtonGroup showWordsGroup;
    private javax.swing.ButtonGroup sortGroup;
    /**
     * выводит в текстовый документ первый глиф в списке
     */
    private javax.swing.JButton transferFirstBtn;
    /*
     * конструктор формы
     */
    public Face() {
        // All construction work, including opening the persistence unit, happens in
        // initComponents. If the unit "GlWrPU" cannot be created, the JPA bootstrap throws and no
        // window appears.
        initComponents();
    }
    // инициализация компонентов формы
    private void initComponents() {

        // Beans.isDesignTime() lets a GUI builder create the form without a database. At run time,
        // the factory for unit "GlWrPU" is created and one EntityManager is taken from it.
        entMan = Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("GlWrPU").createEntityManager();
        // The ORDER BY pos10 fixes which grapheme sits at which index, and setMatrix relies on
        // that order to map database values onto key flags.
        grSelectQuery = Beans.isDesignTime() ? null : entMan.createQuery("SELECT g.graph FROM Graphs g ORDER BY g.pos10");
        // The query runs right away, so the grapheme table is read once per window. Later changes
        // to the database are not seen until restart.
        grSelectList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(grSelectQuery.getResultList());

        selectGlyphsGroup = new javax.swing.ButtonGroup();
        showWordsGroup = new javax.swing.ButtonGroup();
        sortGroup = new javax.swing.ButtonGroup();
        acceleratorGroup = new javax.swing.ButtonGroup();
        glQuery = Beans.isDesignTime() ? null : entMan.createQuery("select g from Glyphs g order by g.id");
        // At design time an empty immutable list stands in, so nothing may add to glList in a
        // preview.
        glList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(glQuery.getResultList());

        kbdTabPane = new javax.swing.JTabbedPane();
        grPanel = new javax.swing.JPanel();
        glyphsPane = new javax.swing.JScrollPane();
        glyphsLst = new javax.swing.JList();
        graphFld = new javax.swing.JTextField();
        clearGrButt = new javax.swing.JButton();
        markButt = new javax.swing.JRadioButton();
        freeButt = new javax.swing.JRadioButton();
        paragraf = new javax.swing.JButton();
        back = new javax.swing.JButton();
        infoBtn = new javax.swing.JToggleButton();
        transferFirstBtn = new javax.swing.JButton();
        reduceBox = new javax.swing.JCheckBox();
        b1 = new javax.swing.JButton();
        b2 = new javax.swing.JButton();
        b3 = new javax.swing.JButton();
        b4 = new javax.swing.JButton();
        b5 = new javax.swing.JButton();
        b6 = new javax.swing.JButton();
        b7 = new javax.swing.JButton();
        b8 = new javax.swing.JButton();
        b9 = new javax.swing.JButton();
        b10 = new javax.swing.JButton();
        grKbd1 = new glwr.GrKbd();
        makPanel = new javax.swing.JPanel();
        makKbd1 = new glwr.MakKbd();
        hirPanel = new javax.swing.JPanel();
        hirKbd1 = new glwr.HirKbd();
        katPanel = new javax.swing.JPanel();
        katKbd1 = new glwr.KatKbd();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Nippon Keyboard V 0.001");
        // The window stays on top of other windows and never takes keyboard focus. Clicks on its
        // buttons therefore leave focus in the target application, where Robot's Ctrl+V, Backspace
        // and Enter arrive.
        setAlwaysOnTop(true);
        setFocusable(false);
        setFocusableWindowState(false);

        kbdTabPane.setTabPlacement(javax.swing.JTabbedPane.BOTTOM);
        kbdTabPane.setFont(new java.awt.Font("PalladiumII", 1, 12));
        // The preferred height of 593 matches the setSize call at the end of this method.
        kbdTabPane.setPreferredSize(new java.awt.Dimension(1000, 593));

        grPanel.setFont(new java.awt.Font("PalladiumII", 0, 12));

        glyphsPane.setFont(new java.awt.Font("Palladium", 0, 24));

        glyphsLst.setFont(new java.awt.Font("Palladium", 0, 24));
        // Single selection makes getSelectedValue in the click handler return exactly the one
        // glyph that was clicked.
        glyphsLst.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        glyphsLst.setFixedCellHeight(39);
        glyphsLst.setLayoutOrientation(javax.swing.JList.HORIZONTAL_WRAP);
        // HORIZONTAL_WRAP together with visibleRowCount -1 lets glyphs flow left to right in rows
        // as wide as the viewport, each row 39 px high.
        glyphsLst.setVisibleRowCount(-1);
        glyphsLst.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                glyphsLstMouseClicked(evt);
            }
        });
        glyphsPane.setViewportView(glyphsLst);

        graphFld.setFont(new java.awt.Font("PalladiumII", 0, 24)); // NOI18N

        clearGrButt.setText("←--");
        clearGrButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearGrButtActionPerformed(evt);
            }
        });

        // markButt starts selected, which matches the initial markSelect = true, so the first
        // query uses the mark prefix.
        selectGlyphsGroup.add(markButt);
        markButt.setSelected(true);
        markButt.setText("mark");
        markButt.setMaximumSize(new java.awt.Dimension(57, 34));
        markButt.setMinimumSize(new java.awt.Dimension(57, 34));
        markButt.setPreferredSize(new java.awt.Dimension(57, 34));
        markButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                markButtActionPerformed(evt);
            }
        });

        selectGlyphsGroup.add(freeButt);
        freeButt.setText("free");
        freeButt.setMaximumSize(new java.awt.Dimension(49, 34));
        freeButt.setMinimumSize(new java.awt.Dimension(49, 34));
        freeButt.setName("");
        freeButt.setPreferredSize(new java.awt.Dimension(49, 34));
        freeButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                freeButtActionPerformed(evt);
            }
        });

        paragraf.setText("Enter"); // NOI18N
        paragraf.setMaximumSize(new java.awt.Dimension(140, 40));
        paragraf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                paragrafActionPerformed(evt);
            }
        });

        back.setFont(new java.awt.Font("DejaVu Sans Condensed", 0, 12));
        back.setText("<-Back");
        back.setMaximumSize(new java.awt.Dimension(140, 40));
        back.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                backActionPerformed(evt);
            }
        });

        // infoBtn is a toggle. While it is pressed, a left click on a glyph opens its info box
        // instead of pasting it, and b1 to b10 show digits.
        infoBtn.setText("Num / ?");
        infoBtn.setBorder(null);
        infoBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        infoBtn.setPreferredSize(new java.awt.Dimension(46, 34));
        // The item listener and the action listener run the same assignments. Both set the flags
        // and button texts to values fixed by infoBtn's current state, so running both on one
        // click gives the same result as running one.
        infoBtn.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                infoBtnItemStateChanged(evt);
            }
        });
        infoBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                infoBtnActionPerformed(evt);
            }
        });

        transferFirstBtn.setText("Transfer"); // NOI18N
        transferFirstBtn.setMaximumSize(new java.awt.Dimension(128, 60));
        transferFirstBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transferFirstBtnActionPerformed(evt);
            }
        });

        // reduceBox starts checked, which matches the initial reducedMatrix = true.
        reduceBox.setSelected(true);
        reduceBox.setText("Reduce");
        reduceBox.setMaximumSize(new java.awt.Dimension(71, 34));
        reduceBox.setMinimumSize(new java.awt.Dimension(71, 34));
        reduceBox.setPreferredSize(new java.awt.Dimension(71, 34));
        reduceBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                reduceBoxItemStateChanged(evt);
            }
        });

        // All ten punctuation buttons share this look: white background, no filled content area,
        // an etched border and a 34x34 preferred size. Only the text differs, and setNum later
        // replaces it.
        b1.setBackground(new java.awt.Color(255, 255, 255));
        b1.setFont(new java.awt.Font("Palladium", 0, 24)); // NOI18N
        b1.setText("、"); // NOI18N
        b1.setToolTipText("");
        b1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        b1.setContentAreaFilled(false);
        b1.setHorizontalTextPosition(SwingConstants.CENTER);
        b1.setPreferredSize(new java.awt.Dimension(34, 34));
        b1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b1ActionPerformed(evt);
            }
        });

        b2.setBackground(new java.awt.Color(255, 255, 255));
        b2.setFont(new java.awt.Font("Palladium", 0, 24)); // NOI18N
        b2.setText("。"); // NOI18N
        b2.setToolTipText("");
        b2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        b2.setContentAreaFilled(false);
        b2.setHorizontalTextPosition(SwingConstants.CENTER);
        b2.setPreferredSize(new java.awt.Dimension(34, 34));
        b2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b2ActionPerformed(evt);
            }
        });

        b3.setBackground(new java.awt.Color(255, 255, 255));
        b3.setFont(new java.awt.Font("Palladium", 0, 24)); // NOI18N
        b3.setText(",");
        b3.setToolTipText("");
        b3.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        b3.setContentAreaFilled(false);
        b3.setHorizontalTextPosition(SwingConstants.CENTER);
        b3.setPreferredSize(new java.awt.Dimension(34, 34));
        b3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b3ActionPerformed(evt);
            }
        });

        b4.setBackground(new java.awt.Color(255, 255, 255));
        b4.setFont(new java.awt.Font("Palladium", 0, 24)); // NOI18N
        b4.setText(".");
        b4.setToolTipText("");
        b4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        b4.setContentAreaFilled(false);
        b4.setHorizontalTextPosition(SwingConstants.CENTER);
        b4.setPreferredSize(new java.awt.Dimension(34, 34));
        b4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b4ActionPerformed(evt);
            }
        });

        b5.setBackground(new java.awt.Color(255, 255, 255));
        b5.setFont(new java.awt.Font("Palladium", 0, 24)); // NOI18N
        b5.setText(";"); // NOI18N
        b5.setToolTipText("");
        b5.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        b5.setContentAreaFilled(false);
        b5.setHorizontalTextPosition(SwingConstants.CENTER);
        b5.setPreferredSize(new java.awt.Dimension(34, 34));
        b5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b5ActionPerformed(evt);
            }
        });

        b6.setBackground(new java.awt.Color(255, 255, 255));
        b6.setFont(new java.awt.Font("Palladium", 0, 24)); // NOI18N
        b6.setText(":"); // NOI18N
        b6.setToolTipText("");
        b6.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        b6.setContentAreaFilled(false);
        b6.setHorizontalTextPosition(SwingConstants.CENTER);
        b6.setPreferredSize(new java.awt.Dimension(34, 34));
        b6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b6ActionPerformed(evt);
            }
        });

        b7.setBackground(new java.awt.Color(255, 255, 255));
        b7.setFont(new java.awt.Font("Palladium", 0, 24)); // NOI18N
        b7.setText("?"); // NOI18N
        b7.setToolTipText("");
        b7.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        b7.setContentAreaFilled(false);
        b7.setHorizontalTextPosition(SwingConstants.CENTER);
        b7.setPreferredSize(new java.awt.Dimension(34, 34));
        b7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b7ActionPerformed(evt);
            }
        });

        b8.setBackground(new java.awt.Color(255, 255, 255));
        b8.setFont(new java.awt.Font("Palladium", 0, 24)); // NOI18N
        b8.setText("!"); // NOI18N
        b8.setToolTipText("");
        b8.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        b8.setContentAreaFilled(false);
        b8.setHorizontalTextPosition(SwingConstants.CENTER);
        b8.setPreferredSize(new java.awt.Dimension(34, 34));
        b8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b8ActionPerformed(evt);
            }
        });

        b9.setBackground(new java.awt.Color(255, 255, 255));
        b9.setFont(new java.awt.Font("Palladium", 0, 24)); // NOI18N
        b9.setText(" - "); // NOI18N
        b9.setToolTipText("");
        b9.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        b9.setContentAreaFilled(false);
        b9.setHorizontalTextPosition(SwingConstants.CENTER);
        b9.setPreferredSize(new java.awt.Dimension(34, 34));
        b9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b9ActionPerformed(evt);
            }
        });

        b10.setBackground(new java.awt.Color(255, 255, 255));
        b10.setFont(new java.awt.Font("Palladium", 0, 24)); // NOI18N
        b10.setText("\"");
        b10.setToolTipText("");
        b10.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        b10.setContentAreaFilled(false);
        b10.setHorizontalTextPosition(SwingConstants.CENTER);
        b10.setPreferredSize(new java.awt.Dimension(34, 34));
        b10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b10ActionPerformed(evt);
            }
        });

        // The "gr" tab has graphFld and the glyph list across the top with grKbd1 below them. To
        // the right are the ten punctuation buttons in one column, then a column with the mode
        // radios, reduceBox, Enter, Back, info, clear and Transfer.
        org.jdesktop.layout.GroupLayout grPanelLayout = new org.jdesktop.layout.GroupLayout(grPanel);
        grPanel.setLayout(grPanelLayout);
        grPanelLayout.setHorizontalGroup(
            grPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(grPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(grPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(grPanelLayout.createSequentialGroup()
                        .add(graphFld, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 122, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(glyphsPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 654, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(grKbd1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 812, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(grPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(b1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(b3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(b2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(b5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(b6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(b7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(b4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(b8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(b10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(b9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(grPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(reduceBox, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(markButt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(freeButt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(grPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, paragraf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, back, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, infoBtn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, clearGrButt, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE))
                    .add(transferFirstBtn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .add(22, 22, 22))
        );
        // Vertically, b1 to b10 stack with no gaps at 40 px each beside grKbd1. The right-hand
        // controls are spaced with fixed gaps (67, 68, 78, 80 and 28 px).
        grPanelLayout.setVerticalGroup(
            grPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(grPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(grPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(grPanelLayout.createSequentialGroup()
                        .add(clearGrButt)
                        .add(67, 67, 67)
                        .add(grPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(grPanelLayout.createSequentialGroup()
                                .add(68, 68, 68)
                                .add(back, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(78, 78, 78)
                                .add(markButt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0)
                                .add(freeButt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 34, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0)
                                .add(reduceBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(grPanelLayout.createSequentialGroup()
                                .add(infoBtn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(80, 80, 80)
                                .add(paragraf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 34, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .add(28, 28, 28)
                        .add(transferFirstBtn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(grPanelLayout.createSequentialGroup()
                        .add(grPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(glyphsPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(graphFld, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(18, 18, 18)
                        .add(grPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(grKbd1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 432, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(grPanelLayout.createSequentialGroup()
                                .add(b1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0)
                                .add(b2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0)
                                .add(b3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0)
                                .add(b4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0)
                                .add(b5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0)
                                .add(b6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0)
                                .add(b7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0)
                                .add(b8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0)
                                .add(b9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0)
                                .add(b10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // This fills k01 with true before any tab is added or shown. It must run before anything
        // calls GrKbd.activateBtn(k01), or that first call would disable every key.
        initMatrix();

        // Tab order is gr, mak, hir, kat, and the tab labels are shown at the bottom of the pane.
        kbdTabPane.addTab("gr", grPanel);

        org.jdesktop.layout.GroupLayout makPanelLayout = new org.jdesktop.layout.GroupLayout(makPanel);
        makPanel.setLayout(makPanelLayout);
        makPanelLayout.setHorizontalGroup(
            makPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(makPanelLayout.createSequentialGroup()
                .add(143, 143, 143)
                .add(makKbd1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(172, Short.MAX_VALUE))
        );
        makPanelLayout.setVerticalGroup(
            makPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(makPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(makKbd1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(174, Short.MAX_VALUE))
        );

        kbdTabPane.addTab("mak", makPanel);

        org.jdesktop.layout.GroupLayout hirPanelLayout = new org.jdesktop.layout.GroupLayout(hirPanel);
        hirPanel.setLayout(hirPanelLayout);
        hirPanelLayout.setHorizontalGroup(
            hirPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, hirPanelLayout.createSequentialGroup()
                .add(163, 163, 163)
                .add(hirKbd1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(152, Short.MAX_VALUE))
        );
        hirPanelLayout.setVerticalGroup(
            hirPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(hirPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(hirKbd1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(174, Short.MAX_VALUE))
        );

        kbdTabPane.addTab("hir", hirPanel);

        org.jdesktop.layout.GroupLayout katPanelLayout = new org.jdesktop.layout.GroupLayout(katPanel);
        katPanel.setLayout(katPanelLayout);
        katPanelLayout.setHorizontalGroup(
            katPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(katPanelLayout.createSequentialGroup()
                .addContainerGap(160, Short.MAX_VALUE)
                .add(katKbd1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(155, Short.MAX_VALUE))
        );
        katPanelLayout.setVerticalGroup(
            katPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(katPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(katKbd1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(174, Short.MAX_VALUE))
        );

        kbdTabPane.addTab("kat", katPanel);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(kbdTabPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 974, Short.MAX_VALUE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(kbdTabPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 553, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The fixed 974x593 size overrides packing. A null argument to setLocationRelativeTo
        // centres the window on the screen.
        setSize(new java.awt.Dimension(974, 593));
        setLocationRelativeTo(null);
    }//GEN-END:initComponents

    /**
     * The handler does nothing until a query has filled glyphSet. A left click with info off
     * pastes the selected glyph and resets everything. A right click, or any click while info is
     * on, opens the info box and clears the selection so the next click is treated as a new one.
     * For example, with info on, a left click takes the second branch.
     */
    private void glyphsLstMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_glyphsLstMouseClicked
    if(glyphSet != null && !glyphSet.isEmpty()) {
        int button = evt.getButton();
        String selection = (String)glyphsLst.getModel().getElementAt(glyphsLst.locationToIndex(evt.getPoint()));
        if (button == MouseEvent.BUTTON1 && !info) {
            outputWord(selection);
            cleanScreen();}
        else if (button == MouseEvent.BUTTON3 ||info) { 
            showGlyphInfoBox(selection);
            glyphsLst.clearSelection();
        }
    }    
}//GEN-LAST:event_glyphsLstMouseClicked

    /**
     * Drops the last character of graphFld and rebuilds the candidates from what is left. For
     * example, "abc" becomes "ab" and the query runs again for "ab". With one character or none
     * left, the field is emptied, the list is blanked and every grapheme key is enabled again.
     */
    private void clearGrButtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clearGrButtActionPerformed
        //удаляет последнюю графему из строки запроса
        String gr = graphFld.getText();
        glyphsLst.setListData(zeroArray);
        graphsHash.clear();
        reqGrStr = "";
        // click steps back by one, and goes back to zero below once the field is empty. glyphSet
        // is then emptied; the NullPointerException catch covers the case where no query has run
        // yet and glyphSet is still null.
        click--;

        //очистка главного массива
        try {glyphSet.clear();}
        catch(NullPointerException e) {}
        if(gr.length()>1) {
            gr=gr.substring(0, gr.length()-1);
            graphFld.setText(gr);
            // The list was already blanked above, so it refills only from this new query.
            prepareCommonRequest();}
        else if (gr.length()<=1) {
            graphFld.setText("");
            click = 0;
            // k01 is all true, so this call enables every key, as at startup.
            GrKbd.activateBtn(k01);
            glyphsLst.setListData(zeroArray);}
    }//GEN-LAST:event_clearGrButtActionPerformed

    /**
     * Mark mode always switches reduction on, and free mode always switches it off. Either change
     * starts from an empty screen.
     */
    private void markButtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_markButtActionPerformed
        markSelect = true;
        freeSelect = false;
        reduceBox.setSelected(true);
        // The flag is read back from the box even though setSelected may already have fired
        // reduceBoxItemStateChanged. This keeps reducedMatrix in step with the box either way.
        reducedMatrix = reduceBox.isSelected();
        cleanScreen();
    }//GEN-LAST:event_markButtActionPerformed

    /**
     * In free mode prepareCommonRequest matches graphemes anywhere in g.graphes. setMatrix no
     * longer narrows the keyboard because reducedMatrix becomes false.
     */
    private void freeButtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_freeButtActionPerformed
        markSelect = false;
        freeSelect = true;
        reduceBox.setSelected(false);
        reducedMatrix = reduceBox.isSelected();
        cleanScreen();
    }//GEN-LAST:event_freeButtActionPerformed

    private void paragrafActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_paragrafActionPerformed
        //пишет строку-разделитель
        paragraf();
    }//GEN-LAST:event_paragrafActionPerformed

    private void backActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_backActionPerformed
        // Sends a single Backspace to the focused application. Nothing in this window's state
        // changes.
        backSpace();
    }//GEN-LAST:event_backActionPerformed

    private void infoBtnItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_infoBtnItemStateChanged
        // info and numLock always change together with the digit labels, so they cannot drift
        // apart.
        if(infoBtn.isSelected()) {info = true; numLock = true; setNum(true);}
        else {info = false; numLock = false; setNum(false);}
    }//GEN-LAST:event_infoBtnItemStateChanged

    private void infoBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_infoBtnActionPerformed
        if(infoBtn.isSelected()) {info = true; numLock = true; setNum(true);}
        else {info = false; numLock = false; setNum(false);}
    }//GEN-LAST:event_infoBtnActionPerformed

    /**
     * The guard stops a click from reaching getElementAt(0) on an empty list. The first candidate
     * is saved in firstGlyph, pasted into the focused application, and then everything is reset.
     */
    private void transferFirstBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transferFirstBtnActionPerformed
        if(glyphSet != null && !glyphSet.isEmpty()) {
        firstGlyph = (String)glyphsLst.getModel().getElementAt(0);
        setClipboard(firstGlyph);
        sendToApps();
        cleanScreen();}
    }//GEN-LAST:event_transferFirstBtnActionPerformed

    private void reduceBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_reduceBoxItemStateChanged
        // Only the flag changes here. The enabled keys update at the next setMatrix call, which
        // happens on the next grapheme.
        reducedMatrix = reduceBox.isSelected();
    }//GEN-LAST:event_reduceBoxItemStateChanged

    /**
     * Pastes the first candidate with this button's text appended, as one clipboard string. For
     * example, candidate 日 and text 、 paste 日、, and with info on the text is "1", giving 日1. With
     * no candidates only the button's text is pasted. Either way the screen is reset afterwards.
     */
    private void b1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b1ActionPerformed
        if (glyphsLst.getModel().getSize() > 0)
            setClipboard(glyphsLst.getModel().getElementAt(0)+b1.getText());
        else
            setClipboard(b1.getText());
        sendToApps();
        cleanScreen();
    }//GEN-LAST:event_b1ActionPerformed

    /**
     * Same as b1's handler, using b2's current text.
     */
    private void b2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b2ActionPerformed
        if (glyphsLst.getModel().getSize() > 0)
            setClipboard(glyphsLst.getModel().getElementAt(0)+b2.getText());
        else
            setClipboard(b2.getText());
        sendToApps();
        cleanScreen();
    }//GEN-LAST:event_b2ActionPerformed

    /**
     * Same as b1's handler, using b3's current text.
     */
    private void b3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b3ActionPerformed
        if (glyphsLst.getModel().getSize() > 0)
            setClipboard(glyphsLst.getModel().getElementAt(0)+b3.getText());
        else
            setClipboard(b3.getText());
        sendToApps();
        cleanScreen();
        
    }//GEN-LAST:event_b3ActionPerformed

    /**
     * Same as b1's handler, using b4's current text.
     */
    private void b4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b4ActionPerformed
        if (glyphsLst.getModel().getSize() > 0)
            setClipboard(glyphsLst.getModel().getElementAt(0)+b4.getText());
        else
            setClipboard(b4.getText());
        sendToApps();
        cleanScreen();

    }//GEN-LAST:event_b4ActionPerformed

    /**
     * Same as b1's handler, using b5's current text.
     */
    private void b5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b5ActionPerformed
        if (glyphsLst.getModel().getSize() > 0)
            setClipboard(glyphsLst.getModel().getElementAt(0)+b5.getText());
        else
            setClipboard(b5.getText());
        sendToApps();
        cleanScreen();

    }//GEN-LAST:event_b5ActionPerformed

    /**
     * Same as b1's handler, using b6's current text.
     */
    private void b6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b6ActionPerformed
        if (glyphsLst.getModel().getSize() > 0)
            setClipboard(glyphsLst.getModel().getElementAt(0)+b6.getText());
        else
            setClipboard(b6.getText());
        sendToApps();
        cleanScreen();

    }//GEN-LAST:event_b6ActionPerformed

    /**
     * Same as b1's handler, using b7's current text.
     */
    private void b7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b7ActionPerformed
        if (glyphsLst.getModel().getSize() > 0)
            setClipboard(glyphsLst.getModel().getElementAt(0)+b7.getText());
        else
            setClipboard(b7.getText());
        sendToApps();
        cleanScreen();

    }//GEN-LAST:event_b7ActionPerformed

    /**
     * Same as b1's handler, using b8's current text.
     */
    private void b8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b8ActionPerformed
        if (glyphsLst.getModel().getSize() > 0)
            setClipboard(glyphsLst.getModel().getElementAt(0)+b8.getText());
        else
            setClipboard(b8.getText());
        sendToApps();
        cleanScreen();

    }//GEN-LAST:event_b8ActionPerformed

    /**
     * Same as b1's handler, using b9's current text, which includes the spaces around the dash.
     */
    private void b9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b9ActionPerformed
        if (glyphsLst.getModel().getSize() > 0)
            setClipboard(glyphsLst.getModel().getElementAt(0)+b9.getText());
        else
            setClipboard(b9.getText());
        sendToApps();
        cleanScreen();

    }//GEN-LAST:event_b9ActionPerformed

    /**
     * Same as b1's handler, using b10's current text.
     */
    private void b10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b10ActionPerformed
        if (glyphsLst.getModel().getSize() > 0)
            setClipboard(glyphsLst.getModel().getElementAt(0)+b10.getText());
        else
            setClipboard(b10.getText());
        sendToApps();
        cleanScreen();
    }//GEN-LAST:event_b10ActionPerformed

    /*
     * основной метод
     */
    public static void main(String args[]) {
        try {
            // Nimbus is used if the JVM has it installed. Otherwise the loop ends without a change
            // and the default look and feel stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
            {
                if ("Nimbus".equals(info.getName()))
                {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;}
                }
        } catch (ClassNotFoundException ex) {
            // A failure to set the look and feel is logged and startup goes on with the default.
            Logger.getLogger(Face.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(Face.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(Face.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(Face.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // The form is built on the event dispatch thread, so initComponents, including its
                // blocking database queries, runs there too.
                new Face().setVisible(true);
            }
        });
    }

    /**
     * markSelect and freeSelect are exclusive: the radio handlers always set one true and the
     * other false. While ctrlDown is true, setCommonGlyphsList skips the mark-mode query, and the
     * shown code only ever resets it to false. info decides what a glyph click does.
     */
    private static boolean markSelect = true, mainKbd=true, ctrlDown = false, info= false, numLock = false;
    public static boolean freeSelect = false;
    /**
     * reducedMatrix decides whether setMatrix narrows the keyboard after each grapheme.
     */
    public static boolean reducedMatrix = true, wordsAccelerated=false;
    /**
     * A shared empty array that setListData uses to blank the glyph list.
     */
    public static String[] zeroArray = {};
    private String boundOcc = "0";
    private String strForQuerist = "";
    private String numWord = "";
    private String repository = "";
    /**
     * Maps a grapheme to how many times it occurs in graphFld during a free-mode request. It must
     * be cleared between requests, which cleanScreen and clearGrButt both do, or counts from the
     * last request would carry over.
     */
    private static Hashtable<String, Integer> graphsHash = new Hashtable<String, Integer>();
    /**
     * This counts graphemes chosen since the last reset. The values 1 and 2 pick which setMatrix
     * query runs.
     */
    public static int click = 0; // выбор номера строки графем
    public static String parentGlyphsString,distSeq,queryGlyph, firstGlyph, secondGlyphGraph;
    /**
     * A JPQL WHERE fragment that starts with a space, so it can follow "where" directly.
     * setCommonGlyphsList resets it to "" after each use.
     */
    private static String reqGrStr;
    /**
     * graphSet holds the m2 or m3 values that may follow the graphemes chosen so far. glyphSet
     * holds the last glyph query's result and stays null until the first query runs.
     */
    public static java.util.List graphSet, glyphSet;
    // массивы флажков активности клавиатуры, есть графема или нет
    private static final boolean[] k01 = new boolean[200];
    /**
     * The narrowed key flags that setMatrix computes, indexed like grSelectList.
     */
    private static final boolean[] k11 = new boolean[200];
    /**
     * The last grapheme passed to setGlyphsList, and the first and second graphemes that setMatrix
     * recorded for its m1 and m2 lookups.
     */
    private static String clickedGraph, graph1, graph2;
    
    /**
     * Holds the entity for the info box. It is set just before glwr.GlyphInfo.main() is called,
     * and that call takes no arguments.
     */
    public static Glyphs tipGlyph = null ;

    /**
     * Resets all per-word state. The mode, reduce and info flags are kept, so the next word starts
     * in the same mode.
     */
    public static void cleanScreen() {

        //очистка рабочих массивов: флажков кнопок и иероглифов
        graphFld.setText("");
        glyphsLst.setListData(zeroArray);
        graphsHash.clear();
        reqGrStr = "";
        click = 0;
        clickedGraph = "";
        graph1 = "";
        graph2 = "";

        //очистка основного массива
        try {glyphSet.clear();}
        catch(NullPointerException e) {}
        // Clearing ctrlDown makes the next mark-mode request run its query.
        ctrlDown = false;
        // Every key is enabled again through the all-true k01 flags.
        GrKbd.activateBtn(k01);
    }

    //формирует строку запроса по графемам с учетом щелчков на выбранное и их порядка

    private static void prepareCommonRequest() {

        String dataStr = graphFld.getText();

        String currGr="";
        String singleGrStr = "", multiGrStr = "";
        if(freeSelect) {
            // A single grapheme matches any glyph whose graphes contain it.
            if(dataStr.length() == 1) {
                reqGrStr = " g.graphes like '%"+dataStr+"%'";}
            if(dataStr.length() > 1) {
                reqGrStr = " g.graphes like '%"+dataStr.substring(0,1)+"%'";
                char [] grCharArray = dataStr.toCharArray();
                for(int i=0;i<grCharArray.length;i++) {
                    currGr = String.valueOf(grCharArray[i]);
                    if (graphsHash.containsKey(currGr)) {
                        graphsHash.put(currGr, graphsHash.remove(currGr)+1);
                    }
                    else {
                        graphsHash.put(currGr, 1); }
                }
                // This local graphSet shadows the static field of the same name, so the static
                // graphSet used by setMatrix and accelerate is not touched here.
                Set<String> graphSet = graphsHash.keySet();
                Iterator<String> grSetIt = graphSet.iterator();
                while(grSetIt.hasNext()) {
                    String graph = grSetIt.next();
                    if(graphsHash.get(graph).intValue()==1) {
                        singleGrStr +=" g.graphes like '%"+graph+"%'";
                        singleGrStr +=" and";
                    }
                    else {
                        for(int i=1;i<=graphsHash.get(graph);i++) {
                          multiGrStr +="%"+graph;
                        }
                    }
                }
                if(!multiGrStr.isEmpty())
                    multiGrStr = " g.graphes like '"+multiGrStr+"%'";
                if(!singleGrStr.isEmpty()) {
                    // The trailing " and" (4 characters) left by the loop is cut off so the
                    // fragment ends in a complete clause.
                    if(singleGrStr.endsWith(" and")) {
                        singleGrStr = singleGrStr.substring(0, singleGrStr.length()-4);
                    }
                    if(multiGrStr.isEmpty())
                        reqGrStr = singleGrStr;
                    else
                        reqGrStr = singleGrStr+" and"+multiGrStr;}
                else
                    reqGrStr = multiGrStr;
            }
        }
        if(markSelect) {
                // The alias m here matches the alias in the mark-mode query in
                // setCommonGlyphsList. The free-mode alias g likewise matches the other branch, so
                // a fragment only works with the branch chosen by the same flag.
                reqGrStr = " m.mark like '"+dataStr+"%'";
        }
        setCommonGlyphsList();
    }

    // компонует полученный по запросу список в основной массив
    // для текущей итерации и выводит его в компоненту list
    private static void setCommonGlyphsList() {

        // In mark mode the fragment is appended after "where" with alias m, and results come in
        // grNum order. While ctrlDown is set, the query and the list update are both skipped, but
        // the fragment is still discarded.
        if(markSelect) {
            if(!ctrlDown) {
                glyphSet = entMan.createQuery("select m.pict from Glyphs m where"+reqGrStr+" order by m.grNum").getResultList();
                Object[] glyphArray = glyphSet.toArray();
                glyphsLst.setListData(glyphArray);
                }
            reqGrStr = "";
        }
        else {
            // The free-mode query uses alias g and grNum order. The list shows exactly the result,
            // and an empty result blanks it.
            glyphSet = entMan.createQuery("select g.pict from Glyphs g where"+reqGrStr+" order by g.grNum").getResultList();
            Object[] glyphArray = glyphSet.toArray();
            glyphsLst.setListData(glyphArray);
            reqGrStr = "";
        }

    }

    //возвращает информацию о выбранном глифе
    public void showGlyphInfoBox(String queryGlyph) {
        tipGlyph = (Glyphs)entMan.createNamedQuery("Glyphs.findByPict").setParameter("pict", queryGlyph).getSingleResult();
        glwr.GlyphInfo.main();
    }


    /**
     * Pastes the glyph into the focused application and resets click and glyphSet. It does not
     * clear graphFld or the list, so callers follow it with cleanScreen.
     */
    public static void outputWord(String glyph) {
        setClipboard(glyph);
        sendToApps();
        click = 0;
        //очистка основного массива в памяти
        try {glyphSet.clear();}
        catch(NullPointerException e) {}

    }

    /**
     * Covers indices 0 to 199, the full length of k01.
     */
    private void initMatrix() {
            for(int i=0;i<=199;i++) {
                                k01[i]=true;}
    }

    /**
     * After the first grapheme, graphSet becomes the distinct m2 values of glyphs whose m1 is that
     * grapheme. After the second, it becomes the distinct m3 values of glyphs that match both. Any
     * other count empties it. With reduction on, k11[i] is true only where grSelectList entry i is
     * in graphSet. For example, on the first click "x", if the query returns {y, z}, only the keys
     * for y and z stay enabled. From the third grapheme on, the full k01 keyboard comes back.
     */
    private static void setMatrix() {
        if (click == 1) {
            graph1 = clickedGraph;
            graphSet = entMan.createQuery("select distinct g.m2 from Glyphs g where g.m1 = :graph1 and g.m2 is not null").setParameter("graph1", graph1).getResultList();
        }
        else if (click == 2) {
            graph2 = clickedGraph;
            graphSet = entMan.createQuery("select distinct g.m3 from Glyphs g where g.m1 = :graph1 and g.m2 = :graph2 and g.m3 is not null").setParameter("graph1", graph1).setParameter("graph2", graph2).getResultList();
        }
        else {
            graphSet.clear();
        }
 
        if(reducedMatrix) {
            for(int i=0;i<=199;i++) {
                k11[i] = graphSet.contains(grSelectList.get(i));
            } 
        if (click == 1 || click == 2) GrKbd.activateBtn(k11);
        else GrKbd.activateBtn(k01);
        }
    }

    /**
     * The order matters. The query comes from graphFld, not from the argument, so graphFld must
     * already hold the new grapheme. click is incremented before setMatrix runs, so the first
     * grapheme gives click 1. When exactly one candidate is left, it is pasted right away and the
     * screen is reset.
     */
    public static void setGlyphsList(String graph) {
        clickedGraph=graph;
        prepareCommonRequest();
        click++;
        setMatrix();

        //если один глиф в списке, вывести в документ и очистить память
        if(glyphsLst.getModel().getSize() == 1) {
            firstGlyph = (String)glyphsLst.getModel().getElementAt(0);
            outputWord(firstGlyph);
            cleanScreen();
        }
    }

    /**
     * Relabels b1 to b10. Since every handler pastes the button's current text, this also changes
     * what each button pastes: digits 1 to 9 and 0 when on, punctuation when off.
     */
    private void setNum(boolean on) {
        if (on) {
            b1.setText("1");
            b2.setText("2");
            b3.setText("3");
            b4.setText("4");
            b5.setText("5");
            b6.setText("6");
            b7.setText("7");
            b8.setText("8");
            b9.setText("9");
            b10.setText("0"); }
        else {
            b1.setText("、"); //\u3001
            b2.setText("。"); //\u3002
            b3.setText(",");
            b4.setText(".");
            b5.setText(";");
            b6.setText(":");
            b7.setText("?");
            b8.setText("!");
            b9.setText(" - ");
            b10.setText("\"");}
        };
    
    //если нажатая кнопка на одной из клавиатур меняет общий запрос
    //она ускоряет вывод слова выбором первого иероглифа в заданном списке
    public static void accelerate(String graph) {
        String firstItem="";
        if (click > 0 && !graphSet.contains(graph)) {

        firstItem = (String)glyphsLst.getModel().getElementAt(0);
        outputWord(firstItem);
        cleanScreen();
        }
    }

    /**
     * посылает вставку из буфера в приложения
     */
    public static void sendToApps() {
        try {
            Robot robot=new Robot();
            robot.keyPress(KeyEvent.VK_CONTROL);
            robot.keyPress(KeyEvent.VK_V);
            robot.delay(99);
            robot.keyRelease(KeyEvent.VK_V);
            robot.keyRelease(KeyEvent.VK_CONTROL);
        }
        catch (AWTException ex) {
            Logger.getLogger(Face.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    //переводит строковый объект в тип Clipboard
    public static void setClipboard(String s) {
        StringSelection contents = new StringSelection(s);
        java.awt.datatransfer.Clipboard board = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
        board.setContents(contents, contents);
    }

    /**
     * посылает в приложения нажатие клавиши Backspace
     */
    public static void backSpace() {
        try {
                Robot robot=new Robot();
                robot.keyPress(KeyEvent.VK_BACK_SPACE);
                robot.keyRelease(KeyEvent.VK_BACK_SPACE);
        }
        catch (AWTException ex) {
            Logger.getLogger(Face.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Пишет разрыв строки в документ
     */
    public static void paragraf() {
        try {
            Robot robot = new Robot();
            robot.keyPress(KeyEvent.VK_ENTER);
            robot.keyRelease(KeyEvent.VK_ENTER);

        }
        catch (AWTException ex) {
            Logger.getLogger(Face.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
