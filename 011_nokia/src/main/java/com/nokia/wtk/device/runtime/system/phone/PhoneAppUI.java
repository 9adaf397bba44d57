/*
 * Runs an emulated phone's user interface: it puts a PhoneUI skin in a JFrame, installs a
 * PhoneDisplayUI as its screen area, and turns pointer movement and clicks on skin keys into
 * PhoneGesture codes. Each gesture is looked up in the active screen's PhoneEventMap and its
 * action is performed. Physical keyboard events are matched against the same event map as
 * KeyStrokes, and unmatched events go to the screen's own KeyListener. The skin-key handler, the
 * two Swing timers and the keyboard handler all share currentScreen, pressedKey and
 * lastPressedKey. Screen.setActive resets that state whenever the active screen changes. A resize
 * handler can keep the frame at the skin's aspect ratio.
 */
package com.nokia.wtk.device.runtime.system.phone;

import com.nokia.wtk.device.gui.ImagePhoneUI;
import com.nokia.wtk.device.gui.PhoneKeyComponent;
import com.nokia.wtk.device.gui.PhoneKeyListener;
import com.nokia.wtk.device.gui.PhoneUI;
import com.nokia.wtk.device.runtime.PhoneAction;
import com.nokia.wtk.device.runtime.PhoneApp;
import com.nokia.wtk.device.runtime.PhoneEventMap;
import com.nokia.wtk.device.runtime.PhoneGesture;
import com.nokia.wtk.device.runtime.PhoneKey;
import com.nokia.wtk.device.runtime.PhoneRuntime;
import com.nokia.wtk.device.runtime.PhoneScreen;
import com.nokia.wtk.device.runtime.PhoneScreenService;
import com.nokia.wtk.device.runtime.system.AppScreenUI;
import com.nokia.wtk.device.runtime.system.AppUI;
import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Trace;
import com.nokia.wtk.util.Utils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.Timer;

public class
PhoneAppUI
    implements AppUI {

    /**
     * Point sizes indexed by a logical size plus BASE_FONT_SIZE_INDEX, so logical 0 gives 13, -2
     * gives 9 and +2 gives 21.
     */
    private static final int[]      FONT_SIZES          = { 9, 11, 13, 17, 21 };
    private static final int        BASE_FONT_SIZE_INDEX= 2;

    private static final String     VARIABLE_FAMILY     = "sansserif";
    private static final String     FIXED_FAMILY        = "monospaced";

    /**
     * Maps skin key component names to PhoneKey constants; filled once in the static block and
     * only read afterwards.
     */
    private static Map              keyMap;

    /**
     * Swing Timer delays in milliseconds: the multi-click window after a press, the hold time
     * before the first repeat tick, and the interval between later repeat ticks.
     */
    private static final int    multiClickTimeout = 1200;
    private static final int    repeatTimeout     = 800;
    private static final int    repeatRate        = 150;

    private JFrame                  frame;
    private PhoneUI                 gui;

    private FontRenderContext       frc;
    private PropertySet             properties;

    private Insets                  contentInsets;
    /**
     * Frame size from the previous resize pass; ResizeHandler compares the current size with it to
     * tell which edge the user dragged.
     */
    private Dimension               lastKnownFrameSize;

    /**
     * The bounding box of the display as it was installed.
     */
    private Rectangle2D             originalDisplayBounds;
    private PhoneDisplayUI          display;

    /**
     * The active Screen, set only by Screen.setActive; while it is null every mouse and keyboard
     * handler does nothing.
     */
    private Screen                  currentScreen;

    /**
     * Lazily created cache of OTHER-type PhoneKeys by component name, so each unknown name always
     * yields the same PhoneKey object.
     */
    private Map                     otherKeys;
    /**
     * Cached result of getKeys, built on first call.
     */
    private PhoneKey[]              phoneKeys;
    /**
     * Key components supplied by the skin; may be null, which the constructor and getKeys allow
     * for.
     */
    private PhoneKeyComponent[]     keys;

    private ResizeHandler           resizeHandler;

    /**
     * True when the skin has a key named "nav-select"; when false, the Enter key stands in for it
     * in keyPressed.
     */
    private boolean                 haveSelectKey       = false;

    private int                     currentGestureMask;

    private PropertyChangeSupport   propChange;

    /**
     * Key whose release gesture 256 is held back while the multi-click window is open; it is fired
     * when the window expires or another key is pressed.
     */
    private PhoneKeyComponent       lastPressedKey;
    /**
     * Skin key currently held down, or null after its release; read by RepeatTimer on every tick.
     */
    private PhoneKeyComponent       pressedKey;
    private Timer                   multiClickTimer;

    private Timer                   repeatTimer;
    /**
     * PhoneKeys for which RepeatTimer stops after the first hold gesture, so they never produce
     * gesture 128.
     */
    private static Set              nonRepeatableKeys;

    static {
        // The lookup is by exact component name; a name missing here is not an error and becomes
        // an OTHER key in getPhoneKey.
        keyMap = new HashMap();

        keyMap.put("entry-clear",   PhoneKey.CLEAR);
        keyMap.put("entry-0",       PhoneKey.DIGIT_0);
        keyMap.put("entry-1",       PhoneKey.DIGIT_1);
        keyMap.put("entry-2",       PhoneKey.DIGIT_2);
        keyMap.put("entry-3",       PhoneKey.DIGIT_3);
        keyMap.put("entry-4",       PhoneKey.DIGIT_4);
        keyMap.put("entry-5",       PhoneKey.DIGIT_5);
        keyMap.put("entry-6",       PhoneKey.DIGIT_6);
        keyMap.put("entry-7",       PhoneKey.DIGIT_7);
        keyMap.put("entry-8",       PhoneKey.DIGIT_8);
        keyMap.put("entry-9",       PhoneKey.DIGIT_9);
        keyMap.put("control-end",   PhoneKey.CALL_END);
        keyMap.put("entry-hash",    PhoneKey.HASH);
        keyMap.put("nav-down",      PhoneKey.NAV_DOWN);
        keyMap.put("nav-left",      PhoneKey.NAV_LEFT);
        keyMap.put("nav-next",      PhoneKey.NAV_NEXT);
        keyMap.put("nav-prev",      PhoneKey.NAV_PREV);
        keyMap.put("nav-right",     PhoneKey.NAV_RIGHT);
        keyMap.put("nav-select",    PhoneKey.NAV_SELECT);
        keyMap.put("nav-up",        PhoneKey.NAV_UP);
        keyMap.put("control-power", PhoneKey.POWER);
        keyMap.put("soft-center",   PhoneKey.SOFT_CENTER);
        keyMap.put("soft-left",     PhoneKey.SOFT_LEFT);
        keyMap.put("soft-right",    PhoneKey.SOFT_RIGHT);
        keyMap.put("entry-star",    PhoneKey.STAR);
        // "control-talk" shares NAV_SELECT with "nav-select", so both components produce the same
        // gestures, and getKeys lists NAV_SELECT only once.
        keyMap.put("control-talk",  PhoneKey.NAV_SELECT);

        nonRepeatableKeys = new HashSet();

        nonRepeatableKeys.add(PhoneKey.CALL_TALK);
        nonRepeatableKeys.add(PhoneKey.CALL_END);
        nonRepeatableKeys.add(PhoneKey.SOFT_LEFT);
        nonRepeatableKeys.add(PhoneKey.SOFT_RIGHT);
        nonRepeatableKeys.add(PhoneKey.SOFT_CENTER);
        nonRepeatableKeys.add(PhoneKey.NAV_SELECT);
        nonRepeatableKeys.add(PhoneKey.POWER);
    }

    /**
     * Wraps the icon and skin properties in an ImagePhoneUI and delegates to the PhoneUI
     * constructor.
     */
    public
    PhoneAppUI(ImageIcon backgroundImage, Properties phoneUI)
    {
        this(new ImagePhoneUI(backgroundImage, phoneUI));
    }

    /**
     * Same as the ImageIcon form, but for a BufferedImage skin.
     */
    public
    PhoneAppUI(BufferedImage backgroundImage, Properties phoneUI)
    {
        this(new ImagePhoneUI(backgroundImage, phoneUI));
    }

    /**
     * Timers and the display must exist before the frame is sized and listeners are added, because
     * the resize handler and the key handlers use them straight away.
     */
    public
    PhoneAppUI(PhoneUI gui)
    {
        this.gui = gui;
        keys = gui.getPhoneKeys();

        // With a delay of 0 and no repeats, the timer fires once, multiClickTimeout ms after its
        // latest restart.
        multiClickTimer = new Timer(0, new MultiClickTimer());
        multiClickTimer.setInitialDelay(multiClickTimeout);
        multiClickTimer.setRepeats(false);

        // Fires first after 800 ms, then every 150 ms until RepeatTimer, a release or a screen
        // switch stops it.
        repeatTimer = new Timer(repeatRate, new RepeatTimer());
        repeatTimer.setInitialDelay(repeatTimeout);
        repeatTimer.setRepeats(true);

        // Install the display.
        gui.getPhoneDisplay();
        display = new PhoneDisplayUI(this);
        gui.setPhoneDisplay(display);

        // Captured before the frame is packed or resized, so it keeps the display's bounds as
        // installed on the skin.
        originalDisplayBounds = display.getShape().getBounds();
        contentInsets = display.getContentInsets();

        // Frame1dot3 is used on runtimes older than 1.4; it adds a "title" property-change event
        // to setTitle.
        if (Utils.is1dot4orBetter()) {
            frame = new JFrame();

        } else {
            frame = new Frame1dot3();
        }
        frame.getContentPane().add(gui.getComponent());
        frame.pack();

        // If the packed frame is larger than the screen, shrink it to 80%
        // of the screen along the larger dimension, keeping the image ratio.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension pref = gui.getComponent().getPreferredSize();
        Dimension dim = frame.getSize();
        double imgRatio = (double)pref.width / (double)pref.height;
        double imgRatioWidth = (double)dim.width / (double)screenSize.width;
        double imgRatioHeight = (double)dim.height / (double)screenSize.height;
        // Example with a 1280x1024 screen, a 1600x900 frame and a 1600x900 preferred size: the
        // width ratio is 1.25 and the height ratio about 0.88, so width becomes 1024 and height
        // 1024/1.78, which is 576. The preferred-size ratio is used, not the frame's.
        if (imgRatioWidth > imgRatioHeight) {
            if (imgRatioWidth > 1.) {
                dim.width = (int)(.8 * (double)screenSize.width);
                dim.height = (int)((double)dim.width / imgRatio);
                frame.setSize(dim);
            }
        } else if (imgRatioHeight > 1.) {
            dim.height = (int)(.8 * (double)screenSize.height);
            dim.width = (int)((double)dim.height * imgRatio);
            frame.setSize(dim);
        }

        // Recorded after any shrink, so the resize handler starts from the frame's real size.
        lastKnownFrameSize = frame.getSize();

        frame.addComponentListener(getResizeHandler());
        // This call also builds the property set through getPreserveAspectRatio; with the default
        // false it only records the frame size.
        getResizeHandler().updateFrameSize();


        gui.getComponent().addMouseMotionListener(new MouseEventHandler());

        // So that we can keep getting keyboard events
        gui.getComponent().requestFocus();

        gui.getComponent().addKeyListener(new KeyEventHandler());

        // finally, register the key listeners
        if (keys != null) {
            int n = keys.length;
            // One handler instance serves every key; it keeps no per-key state and works only on
            // the outer fields.
            PhoneKeyHandler handler = new PhoneKeyHandler();

            for (int i=0;i<n;i++) {
                keys[i].addPhoneKeyListener(handler);

                if (keys[i].getName().equals("nav-select")) {
                    haveSelectKey = true;
                }
            }
        }
    }


    public PhoneUI
    getPhoneUI()
    {
        return(gui);
    }

    /**
     * Built on first call. Zoom and display size come from the display, and a change to
     * preserve-aspect-ratio re-runs the resize handler. The min and max display sizes are
     * read-only Dimension constants.
     */
    public PropertySet
    getProperties()
    {
        if (properties == null) {
            properties = new PropertySet();

            properties.addProperty(display.getZoomProperty());

            properties.addProperty(display.getDisplaySizeProperty());

            properties.addBooleanProperty("preserve-aspect-ratio",
                                          false,
                                          false)
                      .addPropertyChangeListener(
                          new PreserveAspectRatioListener()
                      );

            properties.addStringProperty("color-mode",
                                          null,
                                          true);

            properties.addProperty(
                new SizeConstant("min-display-size", 64, 32)
            );

            properties.addProperty(
                new SizeConstant("max-display-size", 640, 640)
            );
        }
        return properties;
    }

    /**
     * Calling this also creates the property set if it does not exist yet.
     */
    private boolean
    getPreserveAspectRatio()
    {
        return getProperties().getBooleanValue("preserve-aspect-ratio", false);
    }

    /**
     * A HashSet removes duplicates, so components that map to the same PhoneKey count once, and
     * the array order is not that of the skin keys. The cached array goes through ArrayUtils.clone
     * on every call rather than being returned directly.
     */
    public PhoneKey[]
    getKeys()
    {
        if (phoneKeys == null) {
            if (keys != null) {
                int n = keys.length;
                Set keySet = new HashSet(n);
                PhoneKey k;

                for (int i=0;i<n;i++) {
                    if ((k = getPhoneKey(keys[i])) != null) {
                        keySet.add(k);
                    }
                }
                phoneKeys = (PhoneKey[])keySet.toArray(new PhoneKey[keySet.size()]);
            } else {
                phoneKeys = new PhoneKey[0];
            }
        }
        return (PhoneKey[])ArrayUtils.clone(phoneKeys);
    }

    public JFrame
    getFrame()
    {
        return(frame);
    }

    public JComponent
    getUIComponent()
    {
        return(gui.getComponent());
    }

    public int
    getDisplayWidth()
    {
        return( display.getContentWidth());
    }

    public int
    getDisplayHeight()
    {
        return( display.getContentHeight());
    }

    /**
     * Out-of-range sizes are clamped: logical -3 gives index -1 and so 9; logical 5 gives index 7
     * and so 21; logical 1 gives index 3 and so 17.
     */
    private static int
    getFontSizeFromLogical(int size)
    {
        if ((size + BASE_FONT_SIZE_INDEX) < 0) {
            return(FONT_SIZES[0]);
        }
        if ((size + BASE_FONT_SIZE_INDEX) >= FONT_SIZES.length) {
            return(FONT_SIZES[FONT_SIZES.length - 1]);
        }
        return(FONT_SIZES[size + BASE_FONT_SIZE_INDEX]);
    }

    /**
     * Plain sans-serif at logical size 0, which is 13 points.
     */
    public Font
    getDefaultFont()
    {
        return(getVariableWidthFont(Font.PLAIN, 0));
    }

    public Font
    getVariableWidthFont(int style, int size)
    {
        return(new Font(VARIABLE_FAMILY,
                        style,
                        getFontSizeFromLogical(size)
              ));
    }

    public Font
    getFixedWidthFont(int style, int size)
    {
        return(new Font(FIXED_FAMILY,
                        style,
                        getFontSizeFromLogical(size)
              ));
    }

    public FontRenderContext
    getFontRenderContext()
    {
        if (frc == null) {
            // Created once and then shared by all callers.
            frc = new FontRenderContext(null,   // affine transform
                                        false,  // anti-aliasing
                                        false   // fractional metrics
                                        );
        }
        return(frc);
    }


    /**
     * The preferred size of an indicator image.
     */
    public int
    getIndicatorSize()
    {
        return(9);
    }


    /**
     * The largest possible size of an indicator image.
     */
    public int
    getMaxIndicatorSize()
    {
        return(12);
    }


    /**
     * Each new screen is registered with the display but not made active; it becomes current only
     * through Screen.setActive.
     */
    public AppScreenUI
    createScreenUI(PhoneScreenService scrSvc,
                   PhoneScreen        scr,
                   PhoneApp           app
                   )
    {
        Screen screen = new Screen(scrSvc, scr, app);
        display.addScreen(screen);
        return(screen);
    }

    // *************************************************************** //

    /**
     * Internally, we track the key by its name and look up the key mapping.
     * Keys with names not found in the key map get a PhoneKey of type OTHER,
     * created on demand and cached in the otherKeys map.
     */
    private PhoneKey
    getPhoneKey(PhoneKeyComponent key)
    {
        if (key != null) {
            // Returns null only for a null component. Lookup is by name, so two components with
            // the same name share one PhoneKey.
            PhoneKey phoneKey = (PhoneKey)keyMap.get(key.getName());

            if (phoneKey == null) {
                if (otherKeys != null) {
                    phoneKey = (PhoneKey)otherKeys.get(key.getName());
                }

                if (phoneKey == null) {
                    // Stored immediately so later calls return this same object, which keeps set
                    // lookups such as nonRepeatableKeys consistent.
                    phoneKey = new PhoneKey(PhoneKey.Type.OTHER, key.getName());
                    if (otherKeys == null) {
                        otherKeys = new HashMap();
                    }
                    otherKeys.put(key.getName(), phoneKey);
                }
            }
            return(phoneKey);
        }
        return(null);
    }

    private ResizeHandler
    getResizeHandler()
    {
        if (resizeHandler == null) {
            resizeHandler = new ResizeHandler(this);
        }
        return(resizeHandler);
    }

    private
    synchronized void
    createPropertyChangeSupport()
    {
        if (propChange == null) {
            propChange = new PropertyChangeSupport(this);
        }
    }

    /**
     * Returns true only if there is an active screen whose non-empty event map has an action for
     * this key and gesture; the action then runs at once. A null key, no active screen or no
     * mapping does nothing and returns false.
     */
    private boolean
    fireKeyGestureEvent(PhoneKeyComponent key, int gesture)
    {
        if (key != null) {
            if (currentScreen != null) {
                if (Trace.Debug.isEnabled()) {
                    Trace.Debug.println(key + ": " + PhoneGesture.getGestureName(gesture));
                }
                PhoneEventMap eventMap = currentScreen.scr.getEventMap();

                if ((eventMap != null) && (!eventMap.isEmpty())) {
                    PhoneKey phoneKey = getPhoneKey(key);

                    if (phoneKey != null) {
                        PhoneGesture g = PhoneGesture.getGesture(phoneKey, gesture);
                        PhoneAction action = eventMap.getAction(g);

                        if (action != null) {
                            action.perform();
                            return(true);
                        }
                    }
                }
            }
        }
        return(false);
    }



    // *********************************************** //
    /**
     * Loads a class by name, turning a ClassNotFoundException
     * into a NoClassDefFoundError.
     *
     * @param   className   the name of the class
     * @return  the class object
     */
    static
    Class
    classForName(String className)
    {
        try {
            return(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw(new NoClassDefFoundError(e.getMessage()));
        }
    }

    /**
     * Read-only Dimension-valued property with a fixed width and height.
     */
    private static class
    SizeConstant
        extends
    PropertySet.ReadonlyProperty
    {
        SizeConstant(String name, int width, int height)
        {
            // Statements cannot come before super(), so dimensionClass is filled lazily inside the
            // argument expression.
            super(name, dimensionClass==null?
                    (dimensionClass=classForName("java.awt.Dimension")): dimensionClass,
                    new Dimension(width, height),
                    false
                    );
        }

        public Object
        getValue()
        {
            // Hands out a copy, so a caller that changes the returned Dimension leaves the
            // constant unchanged.
            return(((Dimension)super.getValue()).clone());
        }

    }

    /**
     * Tracks which skin key the pointer is over: on a change it fires gesture 2 for the key left
     * and gesture 1 for the key entered.
     */
    private class
    MouseEventHandler
        implements
    MouseMotionListener
    {
        private PhoneKeyComponent overKey;

        private void
        handleMouseEvent(MouseEvent e)
        {
            if (currentScreen != null) {
                PhoneKeyComponent newKey = null;
                int n = keys.length;
                PhoneKeyComponent key;

                // The first key in array order whose transformed shape contains the point wins
                // when shapes overlap.
                for (int i=0;i<n;i++) {
                    key = keys[i];

                    if (key.getTransformedShape().contains(e.getX(), e.getY())) {
                        newKey = key;
                        break;
                    }
                }
                if (overKey != newKey) {
                    // fireKeyGestureEvent ignores null, so moving in from empty space fires only
                    // gesture 1, and moving out to empty space fires only gesture 2.
                    fireKeyGestureEvent(overKey, 2);
                    fireKeyGestureEvent(newKey, 1);
                    overKey = newKey;
                }
            }
        }

        public void
        mouseDragged(MouseEvent e)
        {
            handleMouseEvent(e);
        }

        public void
        mouseMoved(MouseEvent e)
        {
            handleMouseEvent(e);
        }
    }

    /**
     * Press and release logic for skin keys. Example: press and release "2" within 1200 ms and its
     * gesture 256 is held back; press "2" again in time and it fires gesture 32 instead of 16. If
     * a different key is pressed instead, "2" first gets its 256.
     */
    private class
    PhoneKeyHandler
        implements
    PhoneKeyListener
    {
        public void
        phoneKeyPressed(PhoneKeyComponent key)
        {
            pressedKey = key;

            boolean doubleClicking = false;

            // A quick second press counts as a multi-click only for keys whose alpha or numeric
            // character map has more than one character; other keys fire gesture 16 on every
            // press.
            if (key == lastPressedKey) {
                PhoneKey phoneKey = getPhoneKey(key);
                String alphaKeys = phoneKey.getAlphaCharacterMap();

                if (alphaKeys != null && alphaKeys.length() > 1) {
                    doubleClicking = true;
                } else {
                    String numKeys = phoneKey.getNumericCharacterMap();
                    if (numKeys != null && numKeys.length() > 1) {
                        doubleClicking = true;
                    }
                }
            }

            // Flushes the held-back release of the previous key before the new key's press
            // gesture, so gestures reach the event map in press order.
            if ((lastPressedKey != null) && (lastPressedKey != key)) {
                fireKeyGestureEvent(lastPressedKey,
                                    256);
                lastPressedKey = null;
            }

            if (doubleClicking) {
                fireKeyGestureEvent(key, 32);
            } else {
                fireKeyGestureEvent(key, 16);
            }
            // Both timers restart from this press, opening a new multi-click window and a new hold
            // measurement.
            multiClickTimer.restart();
            repeatTimer.restart();
        }

        /**
         * Inside the multi-click window the release gesture is held back in lastPressedKey for
         * MultiClickTimer or the next press; after the window it is fired now.
         */
        public void
        phoneKeyReleased(PhoneKeyComponent key)
        {
            if (multiClickTimer.isRunning()) {
                lastPressedKey = pressedKey;
            } else {
                // A held repeatable key gets its gesture 256 from the repeat timer.
                if (!repeatTimer.isRunning()) {
                    fireKeyGestureEvent(pressedKey, 256);
                }
                lastPressedKey = null;
            }
            pressedKey = null;
        }
    }

    /**
     * Re-runs updateFrameSize. Switching the flag off records the current size. Switching it on
     * corrects the frame only once its size next differs from lastKnownFrameSize.
     */
    private class
    PreserveAspectRatioListener
        implements
    PropertyChangeListener
    {
        public void
        propertyChange(PropertyChangeEvent pce)
        {
            getResizeHandler().updateFrameSize();
        }
    }
    private class
    KeyEventHandler
        implements
    KeyListener
    {
        /**
         * Looks up the event's KeyStroke in the active screen's event map. On a match it performs
         * the action, consumes the event and clears pending skin-key click state, so no held-back
         * gesture 256 fires afterwards.
         */
        private boolean
        handleKeyEvent(KeyEvent event)
        {
            if (currentScreen != null) {
                PhoneEventMap eventMap = currentScreen.scr.getEventMap();

                if ((eventMap != null) && (!eventMap.isEmpty())) {
                    KeyStroke s = KeyStroke.getKeyStrokeForEvent(event);

                    if (s != null) {
                        PhoneAction action = eventMap.getAction(s);

                        if (action != null) {
                            action.perform();
                            event.consume();
                            multiClickTimer.stop();
                            lastPressedKey = null;
                            pressedKey = null;
                            return(true);
                        }
                    }
                }
            }
            return(false);
        }


        public void
        keyTyped(KeyEvent e)
        {
            // Typed keys skip the event map and go straight to the screen's KeyListener, if any.
            if (currentScreen != null) {
                KeyListener k = currentScreen.scr.getKeyListener();

                if (k != null) {
                    k.keyTyped(e);
                }
            }
        }

        public void
        keyPressed(KeyEvent e)
        {
            if (currentScreen != null) {
                // An explicit KeyStroke mapping is tried first, so it takes priority over the
                // Enter fallback below.
                if (handleKeyEvent(e) == false) {
                   // Without a skin select key, Enter fires NAV_SELECT gesture 16; if that runs an
                   // action, the screen's KeyListener does not see the event.
                   if ((haveSelectKey == false) &&
                        (e.getKeyCode() == KeyEvent.VK_ENTER)) {
                        PhoneEventMap eventMap = currentScreen.scr.getEventMap();

                        if ((eventMap != null) && (!eventMap.isEmpty())) {
                            PhoneAction action = eventMap.getAction(PhoneGesture.getGesture(PhoneKey.NAV_SELECT,
                                                                 16));

                            if (action != null) {
                                action.perform();
                                return;
                            }
                        }
                    }

                    KeyListener k = currentScreen.scr.getKeyListener();

                    if (k != null) {
                        k.keyPressed(e);
                    }
                }
            }
        }

        public void
        keyReleased(KeyEvent e)
        {
            if (currentScreen != null) {
                if (handleKeyEvent(e) == false) {
                    KeyListener k = currentScreen.scr.getKeyListener();

                    if (k != null) {
                        k.keyReleased(e);
                    }
                }
            }
        }
    }

    /**
     * Fires once, 1200 ms after the last skin key press; it delivers any held-back release gesture
     * 256 and closes the multi-click window.
     */
    private class
    MultiClickTimer
        implements ActionListener
    {
        public void
        actionPerformed(ActionEvent e)
        {
            if (lastPressedKey != null) {
                fireKeyGestureEvent(lastPressedKey,
                                    256);
            }
            lastPressedKey = null;
        }
    }

    /**
     * Hold example for a repeatable key: press at 0 ms, tick at 800 fires gesture 64, ticks at
     * 950, 1100, 1250 and 1400 fire 128. On release at 1500 nothing fires yet; the tick at 1550
     * fires 256 and stops the timer.
     */
    private class
    RepeatTimer
        implements ActionListener
    {
        /**
         * The key that last got repeat gestures; it and repeatCount are reset only when its 256 is
         * fired.
         */
        private PhoneKeyComponent   lastRepeatKey;
        private int                 repeatCount = 0;

        public void
        actionPerformed(ActionEvent e)
        {
            // The held key changed or was released since the last tick, so its release gesture is
            // delivered here rather than by phoneKeyReleased.
            if ((lastRepeatKey != null) &&
                (lastRepeatKey != pressedKey)) {
                fireKeyGestureEvent(lastRepeatKey,
                                    256);
                lastRepeatKey = null;
                repeatCount = 0;
            }

            if (pressedKey != null) {
                // repeatCount is 0 only on the first tick of a hold, so gesture 64 fires once per
                // hold.
                if (repeatCount == 0) {
                    fireKeyGestureEvent(pressedKey,
                                        64);
                }

                PhoneKey phoneKey = getPhoneKey(pressedKey);
                // OTHER keys are never in the set, so they always repeat.
                boolean repeatable = !nonRepeatableKeys.contains(phoneKey);

                if (repeatable) {
                    if (repeatCount > 0) {
                        fireKeyGestureEvent(pressedKey,
                                            128);
                    }

                    lastRepeatKey = pressedKey;
                    repeatCount++;
                } else {
                    repeatTimer.stop();
                }
            } else {
                repeatTimer.stop();
            }
        }
    }

    /**
     * Per-screen handle given out by createScreenUI; any number may exist, and its change
     * notifications act only while it is currentScreen.
     */
    private class
    Screen
        implements
    AppScreenUI,
    PhoneScreenContext
    {

        private PhoneScreenService  svc;
        private PhoneScreen         scr;
        private PhoneApp            app;

        Screen(PhoneScreenService svc,
                 PhoneScreen scr,
                 PhoneApp    app
               )
        {
            this.svc = svc;
            this.scr = scr;
            this.app = app;
        }

        public PhoneRuntime
        getRuntime()
        {
            return(svc.getAppService().getRuntime());
        }

        public PhoneScreen
        getScreen()
        {
            return(scr);
        }

        public PhoneApp
        getApp()
        {
            return(app);
        }


        public boolean
        isActive()
        {
            return(this == currentScreen);
        }

        /**
         * Updates currentScreen and clears all key timing state before the hidden and shown
         * callbacks, so no pending gesture from the old screen fires afterwards. It keeps the
         * value setRedraw returns and passes it back in finally, even if shown throws.
         */
        public void
        setActive()
        {
            if (currentScreen != this) {
                PhoneScreen oldScreen = null;

                if (currentScreen != null) {
                    oldScreen = currentScreen.scr;
                }
                currentScreen = this;
                display.setCurrentScreen(this);
                multiClickTimer.stop();
                repeatTimer.stop();
                lastPressedKey = null;
                pressedKey = null;

                // call hidden before shown
                if (oldScreen != null) {
                    oldScreen.hidden();
                }

                boolean wasRedraw = svc.setRedraw(false);

                try {
                    svc.repaint(null);
                    scr.shown();
                } finally {
                    svc.setRedraw(wasRedraw);
                }
            }
        }

        /**
         * The rectangle argument is ignored; the whole display area of the skin is repainted.
         */
        public void
        repaint(Rectangle r)
        {
            if (currentScreen == this) {
                Rectangle r1 = display.getDisplayBounds();
                gui.repaintPhone(r1.x, r1.y, r1.width, r1.height, false);
            }
        }

        public void
        statusIndicatorsChanged()
        {
            if (currentScreen == this) {
                display.updateIndicators();
            }
        }

        /**
         * phone key actions changed
         */
        public void
        screenEventMapChanged()
        {
            if (currentScreen == this) {
                display.updateSoftKeyActions();
            }
        }


        public void
        screenTitleChanged()
        {
            if (currentScreen == this) {
                display.updateTitle();
            }
        }


        /**
         * Scrolling indicator has changed.
         */
        public void
        scrollUpdate()
        {
            if (currentScreen == this) {
                display.updateScrollIndicators();
            }
        }


        /**
         * Only unregisters the screen from the display; currentScreen is left as it is.
         */
        public void
        dispose()
        {
            display.removeScreen(this);
        }
    }


    /**
     * Static nested class that reaches the frame, skin and size state through appUi.
     */
    private static class
    ResizeHandler
        extends
    ComponentAdapter
    {
        private final PhoneAppUI appUi;

        ResizeHandler(PhoneAppUI appUi)
        {
            this.appUi = appUi;
        }

        public void
        componentResized(ComponentEvent e)
        {
            updateFrameSize();
        }

        /**
         * With pref 200x400, ratio 0.5, and last size 200x400: dragging the width to 300 leaves
         * the height unchanged, so height is fixed to 600. A height-only drag fixes the width to
         * height*0.5. When both change, a current ratio above 0.5 (too wide) corrects the width.
         */
        private void
        updateFrameSize()
        {
            if (appUi.getPreserveAspectRatio() == true) {
                Dimension dim = appUi.frame.getSize();

                if (!dim.equals(appUi.lastKnownFrameSize)) {
                    Dimension pref = appUi.gui.getComponent().getPreferredSize();
                    double ratio = (double)pref.width / (double)pref.height;
                    boolean fixWidth;

                    if (dim.width == appUi.lastKnownFrameSize.width) {
                        fixWidth = true;

                    } else if (dim.height == appUi.lastKnownFrameSize.height) {
                        fixWidth = false;

                    } else {  // use current ratio to determine correction
                        double currentRatio = (double)dim.width /
                                            (double)dim.height;

                        fixWidth = currentRatio > ratio;
                    }
                    if (fixWidth) {
                        int fixedW = (int)((double)dim.height * ratio);

                        if (fixedW != dim.width) {
                            // The new size is recorded before setSize, so the resize event that
                            // setSize triggers finds equal sizes and does not correct again.
                            appUi.lastKnownFrameSize.setSize(fixedW, dim.height);
                            appUi.frame.setSize(appUi.lastKnownFrameSize);
                        }
                    } else {
                        int fixedH = (int)((double)dim.width / ratio);

                        if (fixedH != dim.height) {
                            appUi.lastKnownFrameSize.setSize(dim.width, fixedH);
                            appUi.frame.setSize(appUi.lastKnownFrameSize);
                        }
                    }
                }
            }      else {// keep track of the frame size for when the property is set
                if (appUi.lastKnownFrameSize.width != appUi.frame.getWidth() ||
                    appUi.lastKnownFrameSize.height != appUi.frame.getHeight()) {
                    appUi.lastKnownFrameSize = appUi.frame.getSize();
                }
            }
        }
    }


    /**
     * JFrame whose setTitle also fires a "title" property-change event with the old and new
     * titles.
     */
    private static class
    Frame1dot3
        extends JFrame
    {
        Frame1dot3()
        {
            super();
        }

        public void
        setTitle(String newTitle)
        {
            String oldTitle = getTitle();
            super.setTitle(newTitle);
            firePropertyChange("title", oldTitle, newTitle);
        }
    }


    /**
     * Filled on first use by the SizeConstant constructor and reused afterwards.
     */
    static Class dimensionClass;
}
