/*
 * окно сведений о глифе: Face.tipGlyph's glyph, large, with its graphemes, its mark and its
 * grapheme count. It stays on top like the keyboard, and closing it disposes only itself.
 */
package glwr;

public class GlyphInfo extends javax.swing.JFrame {

    private javax.swing.JLabel pictLbl;
    private javax.swing.JLabel graphesLbl;
    private javax.swing.JLabel markLbl;
    private javax.swing.JLabel grNumLbl;

    public GlyphInfo() {
        initComponents();
    }

    private void initComponents() {
        pictLbl = new javax.swing.JLabel(Face.tipGlyph.getPict());
        graphesLbl = new javax.swing.JLabel("graphes: " + Face.tipGlyph.getGraphes());
        markLbl = new javax.swing.JLabel("mark: " + Face.tipGlyph.getMark());
        grNumLbl = new javax.swing.JLabel("grNum: " + Face.tipGlyph.getGrNum());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("? " + Face.tipGlyph.getPict());
        // on top and never focused, like the keyboard, so the next paste still reaches the application
        setAlwaysOnTop(true);
        setFocusableWindowState(false);

        pictLbl.setFont(new java.awt.Font(java.awt.Font.DIALOG, 0, 96));
        graphesLbl.setFont(new java.awt.Font(java.awt.Font.DIALOG, 0, 18));
        markLbl.setFont(new java.awt.Font(java.awt.Font.DIALOG, 0, 18));
        grNumLbl.setFont(new java.awt.Font(java.awt.Font.DIALOG, 0, 18));

        javax.swing.JPanel infoPanel = new javax.swing.JPanel(new java.awt.GridLayout(0, 1));
        infoPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
        infoPanel.add(graphesLbl);
        infoPanel.add(markLbl);
        infoPanel.add(grNumLbl);
        getContentPane().add(pictLbl, java.awt.BorderLayout.WEST);
        getContentPane().add(infoPanel, java.awt.BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Opens the box for Face.tipGlyph, which showGlyphInfoBox sets just before.
     */
    public static void main() {
        new GlyphInfo().setVisible(true);
    }
}
