package com.nokia.phone.sdk.concept;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.DataElement;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.SDPPacket;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.ServiceRecord;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.UUID;
import com.nokia.phone.sdk.concept.bluetooth.sdp.SDPClientConnection;
import com.nokia.phone.sdk.concept.mirrors.bluetooth.impl.HCI2JSRConverter;
import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.widgets.ButtonWidget;
import com.nokia.phone.sdk.concept.ui.widgets.DialogButtonBar;
import com.nokia.phone.sdk.concept.ui.widgets.EditBoxImpl;
import com.nokia.phone.sdk.concept.ui.widgets.TextView;
import com.nokia.phone.sdk.concept.ui.widgets.Widget;
import com.nokia.phone.sdk.concept.ui.widgets.WidgetContainer;
import com.nokia.phone.sdk.concept.ui.widgets.WidgetDialog;
import com.nokia.phone.sdk.concept.ui.widgets.Window;
import com.nokia.phone.sdk.concept.util.image.winbmp.WinBMPDecoder;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The concept simulator starts from its configuration file and stops, as the README says, where it
 * reads the skin list under a blanked hidden name; the start needs a display.
 */
public class ConceptSimulatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startReadsTheConfigurationAndStopsAtTheBlankedSkinName() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File file = tmp.newFile("concept.xml");
        Files.writeString(file.toPath(), "<configuration><about_info><revision text=\"1.0\"/></about_info></configuration>");
        try {
            ConceptSimulator.main(new String[] {file.getPath()});
            fail("the skin list's name is a blanked hidden string");
        } catch (ArrayIndexOutOfBoundsException e) {
            assertEquals("getSkinCount", e.getStackTrace()[1].getMethodName());
        }
        assertEquals("1.0", SimulatorBase.getConfigurationBase().getConfigRoot().getChild("about_info")
            .getChild("revision").getAttributeValue("text"));
    }

    /** An alert's text: a space, a newline, then a word longer than the line is drawn. */
    @Test
    public void textViewDrawsALongWordAfterANewline() {
        TextView view = new TextView();
        view.setFont(new GDIFont(0, 0, 0));
        view.setLineHeight(20);
        view.setBounds((short) 0, (short) 0, (short) 60, (short) 200);
        view.set("a b\n" + "x".repeat(30));
        BufferedImage image = new BufferedImage(60, 200, BufferedImage.TYPE_INT_ARGB);
        view.draw(new GDIGraphics(image.createGraphics(), 0, 0, 60, 200));
    }

    /** A new alert's dialog lays out its icon beside its text. */
    @Test
    public void alertDialogLaysOut() throws Exception {
        ((WidgetDialog) field(new Alert("Title", "Text", null, null), "dialog")).layout();
    }

    /** An alert's gauge, placed away from the screen's origin, paints across its whole width. */
    @Test
    public void alertGaugePaintsAcrossItsArea() throws Exception {
        Alert alert = new Alert("Title");
        alert.setIndicator(new Gauge(null, false, 10, 5));
        Widget gauge = (Widget) field(field(alert, "dialog"), "gaugeWidget");
        gauge.setBounds(34, 100, 232, 33);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
        gauge.paint(new GDIGraphics(image.createGraphics(), 0, 0, 300, 200));
        assertEquals(0xFFFFFFFF, image.getRGB(260, 105));
    }

    /** A tap at the foot of a long form's scrollbar scrolls to the form's last line and no further. */
    @Test
    public void formScrollbarTapStopsAtTheEndOfTheContent() throws Exception {
        Form form = new Form("Form");
        for (int i = 0; i < 20; i++) {
            form.append(new StringItem(null, "Line " + i + "\n"));
        }
        call(form, "doLayoutForm");
        call(form, "callPointerPressed", Device.getCurrLayoutWidth() - 1, form.getHeight() - 1);
        assertEquals(form.getHeight() - (Integer) call(form, "getTotalHeight"), field(form, "scrollOffset"));
    }

    /** Five screen commands on a dialog: three go on the bar with More, the other two behind More. */
    @Test
    public void dialogButtonBarOffersEveryCommand() {
        Command[] commands = new Command[5];
        for (int i = 0; i < commands.length; i++) {
            commands[i] = new Command("C" + i, Command.SCREEN, 1);
        }
        DialogButtonBar bar = new DialogButtonBar();
        bar.setCommands(commands);
        assertEquals(4, bar.getButtonCount());
        assertEquals(Arrays.asList(commands[3], commands[4]), new ArrayList<Object>(bar.getDialogCommands()));
    }

    /** The dialog's commands are removed while the left soft key is held; its release fires nothing. */
    @Test
    public void dialogButtonBarKeyReleaseAfterCommandsRemoved() {
        List<ButtonWidget> fired = new ArrayList<ButtonWidget>();
        DialogButtonBar bar = new DialogButtonBar();
        bar.setButtonListener(fired::add);
        bar.setCommands(new Command[] {new Command("OK", Command.OK, 1)});
        bar.handleKeyPress(-6);
        bar.setCommands(new Command[0]);
        bar.handleKeyRelease(-6);
        assertEquals(0, fired.size());
    }

    /** A numeric box takes one leading minus: minus, caret back to the start, minus again. */
    @Test
    public void numericEditBoxTakesOneLeadingMinus() {
        EditBoxImpl box = new EditBoxImpl(null, "", 10, 2);
        box.callKeyTyped('-');
        box.callKeyPressed(-3);
        box.callKeyTyped('-');
        assertEquals("-", box.toString());
    }

    /** A widget in a nested container repaints at both containers' offsets, as does the container. */
    @Test
    public void nestedWidgetRepaintsAtItsScreenPosition() {
        List<Rectangle> dirty = new ArrayList<Rectangle>();
        WidgetContainer root = new WidgetContainer();
        root.setContentWindow(new Window() {
            public void repaint(int x, int y, int w, int h, Window requester) {
                dirty.add(new Rectangle(x, y, w, h));
            }
        });
        root.setBounds(10, 20, 100, 100);
        WidgetContainer nested = new WidgetContainer();
        nested.setBounds(5, 7, 50, 50);
        root.addWidget(nested);
        Widget widget = new Widget();
        widget.setBounds(1, 2, 3, 4);
        nested.addWidget(widget);
        widget.repaint();
        nested.repaint();
        assertEquals(Arrays.asList(new Rectangle(16, 29, 3, 4), new Rectangle(15, 27, 50, 50)), dirty);
    }

    /**
     * A Windows bitmap decodes to its own pixels, bottom row first in the file, rows padded; at one
     * bit a pixel with no colours-used count, its colour table has two entries.
     */
    @Test
    public void bmpDecoderReadsThePixels() throws Exception {
        for (int type : new int[] {BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_BYTE_BINARY}) {
            BufferedImage image = new BufferedImage(3, 2, type);
            image.setRGB(0, 0, 0xFFFFFF);
            image.setRGB(1, 0, 0x123456);
            image.setRGB(2, 1, 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "bmp", out);
            assertArrayEquals(image.getRGB(0, 0, 3, 2, null, 0, 3), new WinBMPDecoder().getPixels(out.toByteArray()));
        }
    }

    /** A run-length bitmap whose data ends without the end-of-bitmap code: decoding ends. */
    @Test(timeout = 10000)
    public void bmpDecoderEndsAtTheEndOfRunLengthData() {
        ByteBuffer bmp = ByteBuffer.allocate(66).order(ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(66).putInt(0).putInt(62);
        bmp.putInt(40).putInt(2).putInt(1).putShort((short) 1).putShort((short) 8).putInt(1).putInt(4);
        bmp.putInt(0).putInt(0).putInt(2).putInt(0).putInt(0).putInt(0xFFFFFF);
        bmp.put(new byte[] {2, 1, 0, 0});
        assertNull(new WinBMPDecoder().getPixels(bmp.array()));
    }

    /** An SDP signed integer reads back with its sign, whether made here or received. */
    @Test
    public void sdpSignedIntegerKeepsItsSign() {
        assertEquals(5, new DataElement(5, true, DataElement.SIZE_1_BYTE).getIntValue().intValue());
        assertEquals(-5, new DataElement(-5, true, DataElement.SIZE_2_BYTES).getIntValue().intValue());
        assertEquals(-5, new DataElement(new byte[] {0x10, (byte) 0xFB}, 0, 2).getIntValue().intValue());
        assertEquals(200, new DataElement(200, false, DataElement.SIZE_1_BYTE).getIntValue().intValue());
    }

    /** The remote SDP server answers each request with an error response: the searches end at once, empty. */
    @Test(timeout = 5000)
    public void sdpErrorResponseEndsTheSearch() {
        SDPClientConnection connection = new SDPClientConnection() {
            public void send(byte[] bytes, int offset, int length) {
                SDPPacket error = new SDPPacket();
                error.setPduId(1);
                error.setTransactionId(new SDPPacket(bytes, offset, length).getTransactionId());
                error.appendBytes(new byte[] {0, 3});
                handlePacket(error);
            }
        };
        assertNull(connection.searchServiceHandles(new UUID[0]));
        assertNull(connection.searchRecords(new UUID[0], new int[] {0}));
    }

    /** Service records without fields convert to records without attributes, also once the shared counter is stepped. */
    @Test
    public void emptyServiceRecordsConvertAfterTheSharedCounterSteps() {
        int count = PacketCounter.count;
        PacketCounter.count = 1;
        try {
            for (int i = 0; i < 2; i++) {
                assertEquals(0, HCI2JSRConverter.convert(new ServiceRecord()).getAttributeIDs().length);
            }
        } finally {
            PacketCounter.count = count;
        }
    }

    /** A field of the device UI's own classes, which keeps it from other packages. */
    private static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** A method of the device UI's own classes taking int arguments. */
    private static Object call(Object object, String name, int... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = int.class;
            values[i] = args[i];
        }
        Method method = object.getClass().getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(object, values);
    }
}
