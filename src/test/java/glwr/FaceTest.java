/*
 * The keyboard as Face.main builds it, used as a user does: its buttons are pressed, its list is
 * clicked, and what it pastes lands in a text area that stands for the focused application.
 */
package glwr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class FaceTest {

    private static Face face;
    private static JTextArea app;

    @BeforeClass
    public static void start() throws Exception {
        Face.main(new String[0]);
        onEdt(() -> {
            for (Frame frame : Frame.getFrames())
                if (frame instanceof Face) face = (Face) frame;
            // The frame is 150 by 100 at the screen origin, so the robot's click at 75, 50 lands
            // in its middle, inside the text area.
            JFrame appFrame = new JFrame("app");
            app = new JTextArea();
            appFrame.add(app);
            appFrame.setBounds(0, 0, 150, 100);
            appFrame.setVisible(true);
            return null;
        });
        // the user clicks into the application that is to receive the glyphs
        Robot robot = new Robot();
        // Waits until the new frames are shown, so the click finds the app frame there and the
        // focus it gives goes to app.
        robot.waitForIdle();
        robot.mouseMove(75, 50);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // Polls the focus up to 50 times at 100 ms, about five seconds at most, and goes on
        // without failing if the focus never arrives.
        for (int i = 0; i < 50 && !onEdt(() -> app.isFocusOwner()); i++)
            Thread.sleep(100);
    }

    @Before
    public void reset() throws Exception {
        // Each test starts with the Num / ? toggle off, in mark mode and with an empty
        // application. The test at 377 shows that a mark click also selects Reduce.
        onEdt(() -> {
            if (button(Face.class, "Num / ?").isSelected()) button(Face.class, "Num / ?").doClick();
            button(Face.class, "mark").doClick();
            app.setText("");
            return null;
        });
    }

    @Test
    public void windowStartsWithGraphemesGlyphsAndTabs() throws Exception {
        // The first tabbed pane found depth-first under the Face window.
        JTabbedPane tabs = find(JTabbedPane.class, face);
        assertEquals("Nippon Keyboard V 0.001", face.getTitle());
        assertEquals(Arrays.asList("gr", "mak", "hir", "kat"),
            Arrays.asList(tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2), tabs.getTitleAt(3)));
        // 200 is the number of keys GrKbd builds, one per entry of Face.grSelectList, so keys 0
        // and 199 are the first and last in pos10 order.
        List<String> keys = texts(find(GrKbd.class, face));
        assertEquals(200, keys.size());
        assertEquals("一", keys.get(0));
        assertEquals("麻", keys.get(199));
        assertEquals(46, Face.glList.size());
    }

    @Test
    public void markModeListsByMarkAndReducesTheKeys() throws Exception {
        type("木");
        List<String> list = listed();
        // Compared as sets, because only the first and ninth places of the order are checked.
        assertEquals(new HashSet<>(Arrays.asList("木", "本", "林", "森", "村", "李", "杏", "相", "東")), new HashSet<>(list));
        assertEquals("木", list.get(0));
        assertEquals("森", list.get(8));
        assertEquals(new HashSet<>(Arrays.asList("一", "口", "子", "寸", "日", "木", "目")), enabledKeys());
        type("木");
        assertEquals(Arrays.asList("林", "森"), listed());
        assertEquals(new HashSet<>(Arrays.asList("木")), enabledKeys());
        // Back to a fresh mark search. With three graphemes, the longest mark, every key is
        // expected to be enabled again, and a fourth grapheme keeps them all enabled.
        press(Face.class, "mark");
        type("十日十");
        assertEquals(new HashSet<>(Arrays.asList("朝", "幹")), new HashSet<>(listed()));
        assertEquals(200, enabledKeys().size());
        type("月");
        assertEquals(200, enabledKeys().size());
        press(Face.class, "mark");
        // Turns Reduce off after mark has turned it on: the same nine glyphs are listed, but no
        // key is disabled.
        press(Face.class, "Reduce");
        type("木");
        assertEquals(9, listed().size());
        assertEquals(200, enabledKeys().size());
    }

    @Test
    public void singleCandidateIsPastedAtOnce() throws Exception {
        // 雨 alone matches only 雪, which reaches the application with no click. 女 then lists two
        // glyphs, and adding 子 narrows them to one, which is pasted and clears the query, the list
        // and the key reduction.
        type("雨");
        assertPasted("雪");
        type("女");
        assertEquals(Arrays.asList("女", "好"), listed());
        type("子");
        assertPasted("雪好");
        assertEquals("", onEdt(() -> Face.graphFld.getText()));
        assertEquals(0, listed().size());
        assertEquals(200, enabledKeys().size());
    }

    @Test
    public void freeModeListsByAnyGraphemeAndMarkModeReducesAgain() throws Exception {
        // In free mode a glyph is listed when it holds the grapheme anywhere, not only in its
        // mark, and the keys stay unreduced.
        press(Face.class, "free");
        assertFalse(button(Face.class, "Reduce").isSelected());
        type("木");
        assertTrue(listed().containsAll(Arrays.asList("休", "果", "困", "呆", "林")));
        assertEquals(200, enabledKeys().size());
        press(Face.class, "mark");
        assertTrue(button(Face.class, "Reduce").isSelected());
    }

    @Test
    public void freeModeWantsATwiceTypedGraphemeTwice() throws Exception {
        // A grapheme typed twice must occur twice, so 木木 leaves only 林 and 森.
        press(Face.class, "free");
        type("木木");
        assertEquals(Arrays.asList("林", "森"), listed());
    }

    @Test
    public void backKeyDropsTheLastGrapheme() throws Exception {
        type("木木");
        // After one back press the query is 木 and the nine single-木 glyphs return. A press on an
        // empty query must not break the next search.
        press(Face.class, "←--");
        assertEquals("木", onEdt(() -> Face.graphFld.getText()));
        assertEquals(9, listed().size());
        press(Face.class, "←--");
        assertEquals("", onEdt(() -> Face.graphFld.getText()));
        assertEquals(0, listed().size());
        assertEquals(200, enabledKeys().size());
        press(Face.class, "←--");
        type("木");
        assertEquals(new HashSet<>(Arrays.asList("一", "口", "子", "寸", "日", "木", "目")), enabledKeys());
    }

    @Test
    public void clickedCandidateAndTransferArePasted() throws Exception {
        type("木木");
        // A left click on row 1 pastes the second candidate and clears the list. Transfer then
        // pastes the first candidate for 日.
        clickListed(1, MouseEvent.BUTTON1);
        assertPasted("森");
        assertEquals(0, listed().size());
        type("日");
        press(Face.class, "Transfer");
        assertPasted("森日");
        assertEquals("", onEdt(() -> Face.graphFld.getText()));
    }

    @Test
    public void marksFollowTheFirstCandidateAndNumCarriesDigits() throws Exception {
        type("日");
        // A mark first pastes the first candidate for the query, then itself. Num / ? switches b1
        // to b10 to digits, and a second press switches them back to the set that holds ;.
        press(Face.class, "。");
        assertPasted("日。");
        press(Face.class, "、");
        assertPasted("日。、");
        press(Face.class, "Num / ?");
        press(Face.class, "1");
        assertPasted("日。、1");
        press(Face.class, "Num / ?");
        press(Face.class, ";");
        assertPasted("日。、1;");
    }

    @Test
    public void enterAndBackReachTheApplication() throws Exception {
        // The text is set directly, so the test shows that <-Back and Enter act in the application
        // as a backspace and a newline.
        onEdt(() -> { app.setText("ab"); return null; });
        press(Face.class, "<-Back");
        assertPasted("a");
        press(Face.class, "Enter");
        assertPasted("a\n");
    }

    @Test
    public void kanaAndMarkKeysPasteTheirText() throws Exception {
        // With an empty query accelerate has nothing to paste, so only the sign arrives.
        press(HirKbd.class, "あ");
        assertPasted("あ");
        press(KatKbd.class, "ア");
        assertPasted("あア");
        press(MakKbd.class, "「");
        assertPasted("あア「");
    }

    @Test
    public void kanaKeyFirstPastesTheWordInProgress() throws Exception {
        // The first candidate 林 is pasted by Face.accelerate before の, which PasteKbd pastes 99 ms
        // later, and the gr tab is then reset.
        type("木木");
        press(HirKbd.class, "の");
        assertPasted("林の");
        assertEquals("", onEdt(() -> Face.graphFld.getText()));
        assertEquals(0, listed().size());
    }

    @Test
    public void infoBoxShowsTheClickedGlyphsRow() throws Exception {
        // A right click on row 0 opens the info box. With Num / ? on, a left click opens it too,
        // leaves no row selected, keeps both candidates, and pastes nothing even 300 ms later.
        type("木木");
        clickListed(0, MouseEvent.BUTTON3);
        assertInfoBox("林", "木木", "2");
        press(Face.class, "Num / ?");
        clickListed(1, MouseEvent.BUTTON1);
        assertInfoBox("森", "木木木", "3");
        assertEquals(-1, (int) onEdt(() -> Face.glyphsLst.getSelectedIndex()));
        assertEquals(2, listed().size());
        Thread.sleep(300);
        assertEquals("", onEdt(() -> app.getText()));
    }

    private static void assertInfoBox(String pict, String graphes, String grNum) throws Exception {
        // Every showing GlyphInfo is disposed once read, so the next check sees only the box that
        // its own click opened.
        List<String> shown = onEdt(() -> {
            List<String> texts = new ArrayList<>();
            for (Window window : Window.getWindows())
                if (window instanceof GlyphInfo && window.isShowing()) {
                    for (JLabel label : all(JLabel.class, window)) texts.add(label.getText());
                    window.dispose();
                }
            return texts;
        });
        assertTrue(shown.toString(), shown.contains(pict));
        assertTrue(shown.toString(), shown.contains("graphes: " + graphes));
        // The mark is the first three graphemes at most: 木木 stays 木木, and 木木木 stays whole.
        assertTrue(shown.toString(), shown.contains("mark: " + graphes.substring(0, Math.min(3, graphes.length()))));
        assertTrue(shown.toString(), shown.contains("grNum: " + grNum));
    }

    // graphemes typed one by one on the gr tab
    private static void type(String graphs) throws Exception {
        // Each char is taken as one grapheme key, so every grapheme used here must be a single
        // char.
        for (char graph : graphs.toCharArray()) press(GrKbd.class, String.valueOf(graph));
    }

    private static void press(Class<?> kbd, String text) throws Exception {
        // doClick runs the button's listeners on the event thread before onEdt returns.
        onEdt(() -> { button(kbd, text).doClick(); return null; });
    }

    // what the application holds once the pastes and keys sent to it have arrived
    private static void assertPasted(String expected) throws Exception {
        // Pastes arrive later than the click, so the text is polled for up to about five seconds,
        // and the final assertEquals reports the last text seen.
        for (int i = 0; i < 50 && !expected.equals(onEdt(() -> app.getText())); i++)
            Thread.sleep(100);
        assertEquals(expected, onEdt(() -> app.getText()));
    }

    private static void clickListed(int index, int button) throws Exception {
        onEdt(() -> {
            // The events are dispatched straight to the list at 5, 5 inside the cell, with one
            // click. popupTrigger is true only for the right button.
            Rectangle cell = Face.glyphsLst.getCellBounds(index, index);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                Face.glyphsLst.dispatchEvent(new MouseEvent(Face.glyphsLst, id, System.currentTimeMillis(), 0,
                    cell.x + 5, cell.y + 5, 1, button == MouseEvent.BUTTON3, button));
            return null;
        });
    }

    private static List<String> listed() throws Exception {
        return onEdt(() -> {
            List<String> glyphs = new ArrayList<>();
            for (int i = 0; i < Face.glyphsLst.getModel().getSize(); i++)
                glyphs.add((String) Face.glyphsLst.getModel().getElementAt(i));
            return glyphs;
        });
    }

    private static HashSet<String> enabledKeys() throws Exception {
        return onEdt(() -> {
            HashSet<String> keys = new HashSet<>();
            // Texts of the enabled grapheme keys. Keys with equal text would merge in the set, but
            // the 200-key count needs them all distinct.
            for (AbstractButton key : all(AbstractButton.class, find(GrKbd.class, face)))
                if (key.isEnabled()) keys.add(key.getText());
            return keys;
        });
    }

    private static List<String> texts(Container in) {
        List<String> texts = new ArrayList<>();
        for (AbstractButton key : all(AbstractButton.class, in)) texts.add(key.getText());
        return texts;
    }

    private static AbstractButton button(Class<?> kbd, String text) {
        // Returns the first button with exactly this text inside the first component of the class
        // kbd under face, and fails the test when there is none.
        for (AbstractButton key : all(AbstractButton.class, (Container) find(kbd, face)))
            if (text.equals(key.getText())) return key;
        throw new AssertionError("no key " + text);
    }

    private static <T> T find(Class<T> type, Container in) {
        // The container itself when it matches, else its first match in depth-first order. get(0)
        // throws when nothing matches.
        return type.isInstance(in) ? type.cast(in) : all(type, in).get(0);
    }

    /**
     * Pre-order: a matching child is added before any of its own descendants.
     */
    private static <T> List<T> all(Class<T> type, Container in) {
        List<T> found = new ArrayList<>();
        for (Component child : in.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all(type, (Container) child));
        }
        return found;
    }

    private static <T> T onEdt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        // Runs the task on the event thread and waits for it. get returns its value, or throws its
        // exception wrapped in an ExecutionException.
        EventQueue.invokeAndWait(future);
        return future.get();
    }
}
