/*
 * Tests the converter window end to end. start() runs main and polls until a showing XRomMain
 * frame exists. Each test then queues button presses and label clicks on the event queue and
 * answers the modal file choosers and option panes from the test thread. Because press() and
 * click() return at once, dialog() polls for the dialog that the queued handler opens, and
 * choose(), cancel() and message() close it on the event thread so the handler can go on. Helpers
 * write small WAV and sysex files into a per-test temp directory.
 */
package my.SynoRia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the window that XRomMain.main() opens, answering its modal dialogs from the test thread. */
class XRomMainTest {
    /**
     * A fresh directory for each test; it holds every generated input and every converter output,
     * so file counts in it start at zero.
     */
    @TempDir
    File tmp;
    XRomMain frame;

    @BeforeEach
    void start() throws Exception {
        XRomMain.main(new String[0]);
        // Polls up to 200 × 50 ms, about 10 s, so the test also works if main returns before the
        // window is showing; if it never shows, frame stays null and later calls fail.
        for (int tries = 0; frame == null && tries < 200; tries++) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof XRomMain && f.isShowing()) {
                    frame = (XRomMain) f;
                }
            }
            Thread.sleep(50);
        }
    }

    @AfterEach
    void stop() throws Exception {
        onEdt(frame::dispose);
    }

    @Test
    void startShowsTheWindow() {
        assertEquals("XRom Sample Converter", frame.getTitle());
        List<String> panels = new ArrayList<>();
        // all() walks the tree depth-first in component order, so the expected panel list also
        // checks their order.
        for (JPanel p : all(frame, JPanel.class)) {
            if (p.getBorder() instanceof TitledBorder) {
                panels.add(((TitledBorder) p.getBorder()).getTitle());
            }
        }
        assertEquals(List.of("File", "Destination", "Merger"), panels);
        for (String text : new String[] {"XRom Sample Converter V1.0", "about", "close"}) {
            // isShowing() checks that the label is visible, not only present in the tree.
            assertTrue(find(JLabel.class, text).isShowing(), text);
        }
    }

    @Test
    void openFileTakesMonoPcmAndRefusesTheRest() throws Exception {
        press("Open File");
        JFileChooser chooser = chooser();
        assertEquals("Wave Files (*.wav)", chooser.getFileFilter().getDescription());
        // The upper-case name is accepted, so the filter matches the extension regardless of case.
        assertTrue(chooser.getFileFilter().accept(new File("KICK.WAV")));
        assertFalse(chooser.getFileFilter().accept(new File("kick.syx")));
        // Format 1 is PCM, with one channel and a single zero sample; sync() lets the handler
        // finish after the chooser closes, before the label is checked.
        choose(wav("kick.wav", "WAVE", 1, 1, 0));
        sync();
        assertTrue(find(JLabel.class, "kick.wav").isShowing());

        press("Open File");
        // A RIFF type other than WAVE, then format tag 3 (IEEE float), then two channels with one
        // stereo frame, are each refused with their own error.
        choose(wav("riff.wav", "AVI ", 1, 1, 0));
        assertEquals("Error: No Valid Wave File", message());
        press("Open File");
        choose(wav("float.wav", "WAVE", 3, 1, 0));
        assertEquals("Error: File is not in PCM WAVE format!", message());
        press("Open File");
        choose(wav("stereo.wav", "WAVE", 1, 2, 0, 0));
        assertEquals("Error: Please select a MONO WAVE File!", message());

        // Choosing a destination after the three refusals still reports no input, so a refused
        // file leaves no sample selected.
        press("Rim");
        press("Create Syx");
        assertEquals("Error: No Input Sample Selected", message());
    }

    @Test
    void destinationChoosesRegionTagAndLength() throws Exception {
        // Columns are button text, file-name tag, length label, the two header bytes at offsets 4
        // and 5, and a region size; for example 0x2000 / 1024 = 8 messages of 1287 bytes, 10296
        // bytes.
        Object[][] destinations = {
            {"OH", "_OH", "557ms", 0x00, 0x00, 0x6000},
            {"CH", "_CH", "182ms", 0x00, 0x30, 0x2000},
            {"Clap", "_CL", "557ms", 0x00, 0x40, 0x6000},
            {"Rim", "_RM", "182ms", 0x00, 0x70, 0x2000},
            {"Crash", "_CR", "742ms", 0x01, 0x00, 0x8000},
            {"Ride", "_RD", "742ms", 0x01, 0x40, 0x8000},
        };
        File wav = wav("kick.wav", "WAVE", 1, 1, 0);
        for (Object[] d : destinations) {
            // The file is reopened on each pass because a successful Create Syx clears the sample
            // and destination, as the next test checks.
            press("Open File");
            choose(wav);
            press((String) d[0]);
            sync();
            assertTrue(find(JLabel.class, d[2] + " @ 44.1 kHz").isShowing());
            press("Create Syx");
            assertEquals("kick" + d[1] + ".syx", chooser().getSelectedFile().getName());
            File syx = new File(tmp, "kick" + d[1] + ".syx");
            choose(syx);
            sync();
            byte[] out = Files.readAllBytes(syx.toPath());
            // Integer division; all sizes are multiples of 1024.
            assertEquals((int) d[5] / 1024 * 1287, out.length, (String) d[0]);
            assertArrayEquals(bytes(0xf0, 0x03, 0x03, 0x09, (int) d[3], (int) d[4]), Arrays.copyOf(out, 6));
        }
    }

    @Test
    void createSyxWritesTheRegionAsSysex() throws Exception {
        press("Create Syx");
        // The destination is checked before the input sample.
        assertEquals("Error: No Sample Destination Selected", message());
        press("CH");
        press("Create Syx");
        assertEquals("Error: No Input Sample Selected", message());

        press("Open File");
        // Eight 16-bit samples; the suggested name keeps only the part before the first dot, so
        // "snare.take1" gives "snare_CH.syx".
        choose(wav("snare.take1.wav", "WAVE", 1, 1, 0x7f00, -0x8000, 0x0100, -0x0100, 0x4000, 0x4000, 0x4000, 0x4000));
        press("Create Syx");
        assertEquals("Sysex Files (*.syx)", chooser().getFileFilter().getDescription());
        assertEquals("snare_CH.syx", chooser().getSelectedFile().getName());
        // Cancelling the save chooser writes nothing, which the count of .syx files confirms.
        cancel();
        sync();
        assertEquals(0, tmp.list((dir, name) -> name.endsWith(".syx")).length);

        press("Create Syx");
        // A name without an extension gets ".syx" appended.
        choose(new File(tmp, "out"));
        sync();
        byte[] out = Files.readAllBytes(new File(tmp, "out.syx").toPath());
        assertEquals(10296, out.length);
        assertArrayEquals(bytes(0xf0, 0x03, 0x03, 0x09, 0x00, 0x30, 0x28, 0x7f, 0x00, 0x01, 0x7f, 0x78, 0x00, 0x00, 0x00, 0x00),
                Arrays.copyOf(out, 16));
        // The first message ends with F7 at offset 1286, and the next starts with the same header
        // but offset-5 byte 0x32 instead of 0x30.
        assertArrayEquals(bytes(0xf7, 0xf0, 0x03, 0x03, 0x09, 0x00, 0x32), Arrays.copyOfRange(out, 1286, 1293));
        assertArrayEquals(bytes(0x78, 0x00, 0x00, 0x00, 0x00, 0xf7), Arrays.copyOfRange(out, out.length - 6, out.length));

        // After writing, the file label shows the output name without extension and both selection
        // prompts return.
        assertTrue(find(JLabel.class, "out").isShowing());
        assertTrue(find(JLabel.class, "Select Sample").isShowing());
        assertTrue(find(JLabel.class, "Select Destination").isShowing());
        for (JRadioButton radio : all(frame, JRadioButton.class)) {
            assertFalse(radio.isShowing() && radio.isSelected(), radio.getText());
        }

        press("Open File");
        choose(new File(tmp, "snare.take1.wav"));
        sync();
        // Without a destination, a "-" label shows where the length text appeared.
        assertTrue(find(JLabel.class, "-").isShowing());
    }

    @Test
    void mergerJoinsThePickedFilesInFieldOrder() throws Exception {
        List<JTextField> fields = all(frame, JTextField.class);
        // Sorting by Y puts the six fields top to bottom, independent of their order in the
        // component tree.
        fields.sort(Comparator.comparingInt(Component::getY));
        File a = syx("a.syx", 0xf0, 0x01, 0xf7);
        File b = syx("b.syx", 0xf0, 0x02, 0xf7);
        File c = syx("c.syx", 0xf0, 0x03, 0xf7);
        click(fields.get(5));
        assertEquals("Sysex Files (*.syx)", chooser().getFileFilter().getDescription());
        choose(a);
        click(fields.get(2));
        choose(b);
        click(fields.get(0));
        choose(c);
        click(fields.get(1));
        choose(a);
        click(fields.get(1));
        // Cancelling on a filled field clears it, so field 1 ends empty, not "a.syx".
        cancel();
        sync();
        assertEquals(List.of("c.syx", "", "b.syx", "", "", "a.syx"), texts(fields));

        press("Merge");
        // With no prior name, the suggestion is just the extension.
        assertEquals(".syx", chooser().getSelectedFile().getName());
        choose(new File(tmp, "all"));
        sync();
        // Output follows field order from top to bottom, skipping empty fields, not the order the
        // files were picked.
        assertArrayEquals(bytes(0xf0, 0x03, 0xf7, 0xf0, 0x02, 0xf7, 0xf0, 0x01, 0xf7),
                Files.readAllBytes(new File(tmp, "all.syx").toPath()));
        assertEquals(List.of("", "", "", "", "", ""), texts(fields));
    }

    @Test
    void aboutShowsTheVersion() throws Exception {
        click(find(JLabel.class, "about"));
        assertTrue(message().startsWith("About XRom: XRom Sample Converter V1.0.1"));
    }

    @Test
    void closeEndsTheProgramWithStatusZero() throws Exception {
        int[] status = {-1};
        // checkPermission allows everything so the manager can be installed and removed; checkExit
        // records the code and throws, so the JVM keeps running and invokeAndWait rethrows it
        // wrapped in InvocationTargetException.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            JLabel close = find(JLabel.class, "close");
            assertThrows(InvocationTargetException.class, () -> onEdt(() -> close.dispatchEvent(clicked(close))));
        } finally {
            // Restored in finally so a failure cannot leave exits blocked for later tests.
            System.setSecurityManager(null);
        }
        assertEquals(0, status[0]);
    }

    // HELPERS

    private File wav(String name, String wave, int format, int channels, int... samples) throws IOException {
        // A 44-byte canonical header plus two bytes per sample value, little-endian as WAV
        // requires; for stereo the values are interleaved frames.
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples.length).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own field: 36 header bytes plus the data.
        b.put("RIFF".getBytes()).putInt(36 + 2 * samples.length).put(wave.getBytes()).put("fmt ".getBytes());
        // fmt chunk of 16 bytes at 44100 Hz; byte rate is 44100 × 2 bytes × channels, block align
        // 2 × channels, 16 bits per sample.
        b.putInt(16).putShort((short) format).putShort((short) channels).putInt(44100).putInt(88200 * channels);
        b.putShort((short) (2 * channels)).putShort((short) 16).put("data".getBytes()).putInt(2 * samples.length);
        for (int s : samples) {
            // The cast keeps the low 16 bits, so values from -0x8000 to 0x7fff are stored
            // unchanged.
            b.putShort((short) s);
        }
        File f = new File(tmp, name);
        Files.write(f.toPath(), b.array());
        return f;
    }

    private File syx(String name, int... values) throws IOException {
        File f = new File(tmp, name);
        Files.write(f.toPath(), bytes(values));
        return f;
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // Keeps the low 8 bits, so values like 0xf0 become negative Java bytes with the same
            // bit pattern.
            out[i] = (byte) values[i];
        }
        return out;
    }

    private static List<String> texts(List<JTextField> fields) {
        List<String> out = new ArrayList<>();
        for (JTextField f : fields) {
            out.add(f.getText());
        }
        return out;
    }

    /**
     * Pre-order recursion that does not include root itself; it descends into every Container,
     * including Swing components.
     */
    private static <T> List<T> all(Container root, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                out.add(type.cast(c));
            }
            if (c instanceof Container) {
                out.addAll(all((Container) c, type));
            }
        }
        return out;
    }

    private <T extends Component> T find(Class<T> type, String text) {
        for (T c : all(frame, type)) {
            // Non-labels are cast to AbstractButton, so callers pass only JLabel or button types.
            String t = c instanceof JLabel ? ((JLabel) c).getText() : ((AbstractButton) c).getText();
            if (text.equals(t)) {
                return c;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " \"" + text + "\"");
    }

    private void press(String text) {
        AbstractButton b = find(AbstractButton.class, text);
        // invokeLater rather than invokeAndWait, because a handler that opens a modal dialog would
        // block the test thread until that dialog closed.
        EventQueue.invokeLater(b::doClick);
    }

    private static void click(JComponent c) {
        EventQueue.invokeLater(() -> c.dispatchEvent(clicked(c)));
    }

    private static MouseEvent clicked(Component c) {
        // Click at (1,1) with no modifiers and a click count of 1, not a popup trigger.
        return new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false);
    }

    private static void onEdt(Runnable r) throws Exception {
        // An exception thrown by r reaches the caller wrapped in InvocationTargetException.
        EventQueue.invokeAndWait(r);
    }

    /** Waits until the handler in progress has returned or opened its next dialog. */
    private static void sync() throws Exception {
        // A modal dialog pumps events in a secondary loop, so this empty task runs even while a
        // dialog is open.
        onEdt(() -> { });
    }

    private static JDialog dialog() throws InterruptedException {
        // Returns the first showing JDialog within about 10 s, so at most one dialog should be
        // open at a time.
        for (int tries = 0; tries < 200; tries++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog shown");
    }

    private static JFileChooser chooser() throws InterruptedException {
        return all(dialog(), JFileChooser.class).get(0);
    }

    private static void choose(File f) throws Exception {
        JFileChooser c = chooser();
        onEdt(() -> {
            c.setSelectedFile(f);
            // Approving closes the chooser, so the handler's show call returns with f as the
            // selected file.
            c.approveSelection();
        });
    }

    private static void cancel() throws Exception {
        onEdt(chooser()::cancelSelection);
    }

    private static String message() throws Exception {
        JDialog d = dialog();
        JOptionPane pane = all(d, JOptionPane.class).get(0);
        // The dialog is closed before the result is built; the title and message are combined as
        // "title: message".
        onEdt(d::dispose);
        return d.getTitle() + ": " + pane.getMessage();
    }
}
