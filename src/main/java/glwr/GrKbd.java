/*
 * клавиатура графем: 200 keys, key i labelled with entry i of Face.grSelectList (pos10 order),
 * so that flag i of Face's k01 and k11 stands for key i. A key appends its grapheme to
 * Face.graphFld, then runs the candidate search for it.
 */
package glwr;

public class GrKbd extends javax.swing.JPanel {

    /**
     * Static like Face's lists, so that the static activateBtn reaches the one keyboard.
     */
    private static javax.swing.JButton[] keys;

    public GrKbd() {
        setLayout(new java.awt.GridLayout(10, 20));
        setPreferredSize(new java.awt.Dimension(812, 432));
        keys = new javax.swing.JButton[Face.grSelectList.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = key((String) Face.grSelectList.get(i));
            keys[i].addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    keyActionPerformed(evt);
                }
            });
            add(keys[i]);
        }
    }

    /**
     * A key with the look of Face's b1 to b10, in a font that has the CJK glyphs; the kana and
     * marks keyboards take theirs from here too.
     */
    static javax.swing.JButton key(String text) {
        javax.swing.JButton key = new javax.swing.JButton(text);
        key.setBackground(new java.awt.Color(255, 255, 255));
        key.setFont(new java.awt.Font(java.awt.Font.DIALOG, 0, 20));
        key.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        key.setContentAreaFilled(false);
        return key;
    }

    // графема нажатой клавиши идет в строку запроса, затем в поиск
    private void keyActionPerformed(java.awt.event.ActionEvent evt) {
        String graph = evt.getActionCommand();
        Face.graphFld.setText(Face.graphFld.getText() + graph);
        Face.setGlyphsList(graph);
    }

    /**
     * Key i is enabled exactly when flags[i] is true.
     */
    public static void activateBtn(boolean[] flags) {
        for (int i = 0; i < keys.length; i++) {
            keys[i].setEnabled(flags[i]);
        }
    }
}
