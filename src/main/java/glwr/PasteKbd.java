/*
 * The one piece of code behind the hir, kat and mak keyboards: ten keys a row, one for each
 * character of the string it is given, where a space leaves a gap. A key first lets
 * Face.accelerate paste the word in progress, then pastes its own text and resets the gr tab.
 */
package glwr;

public class PasteKbd extends javax.swing.JPanel {

    public PasteKbd(String signs) {
        setLayout(new java.awt.GridLayout(0, 10));
        setPreferredSize(new java.awt.Dimension(640, 330));
        for (int i = 0; i < signs.length(); i++) {
            if (signs.charAt(i) == ' ') {
                add(new javax.swing.JLabel());
                continue;
            }
            javax.swing.JButton key = GrKbd.key(signs.substring(i, i + 1));
            key.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    keyActionPerformed(evt);
                }
            });
            add(key);
        }
    }

    private void keyActionPerformed(java.awt.event.ActionEvent evt) {
        final String sign = evt.getActionCommand();
        Face.accelerate(sign);
        // Under X the clipboard hands a paste over on this thread once the handler ends, so the
        // sign waits until the application has taken the first candidate that accelerate pasted.
        javax.swing.Timer later = new javax.swing.Timer(99, new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Face.outputWord(sign);
                Face.cleanScreen();
            }
        });
        later.setRepeats(false);
        later.start();
    }
}
