package clock.bean;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * This Bean displays a clock in an analog or in a digital face.
 *
 */
public class ClockBean extends JPanel implements Runnable, Serializable {

    private transient Thread clockThread;
    private long lastTimeMillis = -1;
    private boolean analog = true;
    private Font fontText = null;
    private Color fontColor = Color.black;
    private Color hHandColor = Color.blue;
    private Color mHandColor = Color.blue;
    private Color sHandColor = Color.black;
    private Color hPointColor = Color.red;
    private Color mPointColor = Color.lightGray;
    /**
     * The default zone is taken once, at construction, and the calendar keeps it.
     */
    private String timeZoneId = TimeZone.getDefault().getID();
    private TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
    private GregorianCalendar calendar = new GregorianCalendar(timeZone);
    /**
     * Shared by the hour and minute hands. Each hand refills all four points before drawing.
     */
    private int[] polyX = new int[4];
    private int[] polyY = new int[4];
    private String backImageName;
    private transient Image backImage;
    private transient MediaTracker mediaTracker = new MediaTracker(this);
    private transient Image offscreenImage;
    private transient Vector actionListeners;
    /**
     * -1 means no action events are fired.
     */
    private int timeOut = -1;
    private int timeOutCounter;
    private boolean hourChime, halfHourChime;
    private long chimeTimeMillis = -1;
    private transient AudioClip chimeClip;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;

    /**
     * Constructs a new clock
     */
    public ClockBean() {
        // set defaults
        fontText = new Font("Helvetica", Font.PLAIN, 16);
        chimeClip = Applet.newAudioClip(ClockBean.class.getResource("bells.au"));
        dateFormat = new SimpleDateFormat("dd'-'MM'-'yyyy");
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        // register listeners
        try {
            addListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The clock thread starts as soon as the bean is built.
        start();
    }
    //------------------------------------------------------------------------------
    /** Registers component listeners. */
    private void addListeners() throws Exception {
        // component listeners
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                this_componentResized(e);
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                this_mousePressed(e);
            }
        });
    }
    //------------------------------------------------------------------------------
    /** Clock switches between analog and digital presentation. */
    void this_mousePressed(MouseEvent e) {
        // Each press toggles the mode, and the repaint shows it at once.
        analog = !analog; // change presentation mode
        repaint();
    }
    //------------------------------------------------------------------------------
    /**
     * Deliver the text font.
     * @param font the text font.
     */
    public void setFontText(Font font) {
        this.fontText = font;
        repaint();
    }

    /**
     * The text font.
     * @return the text font.
     */
    public Font getFontText() {
        return fontText;
    }

    /**
     * Deliver the text color.
     * @param color the text color.
     */
    public void setFontColor(Color color) {
        this.fontColor = color;
        repaint();
    }

    /**
     * The text font color.
     * @return the text font color.
     */
    public Color getFontColor() {
        return fontColor;
    }

    /**
     * Deliver the color of the hour hand.
     * @param color the color of the hour hand.
     */
    public void setHHandColor(Color color) {
        this.hHandColor = color;
        repaint();
    }

    /**
     * The color of the hour hand.
     * @return the color of the hour hand.
     */
    public Color getHHandColor() {
        return hHandColor;
    }

    /**
     * Deliver the color of the minute hand.
     * @param color the color of the minute hand.
     */
    public void setMHandColor(Color color) {
        this.mHandColor = color;
        repaint();
    }

    /**
     * The color of the minute hand.
     * @return the color of the minute hand.
     */
    public Color getMHandColor() {
        return mHandColor;
    }

    /**
     * Deliver the color of the second hand.
     * @param color the color of the second hand.
     */
    public void setSHandColor(Color color) {
        this.sHandColor = color;
        repaint();
    }

    /**
     * The color of the second hand.
     * @return the color of the second hand.
     */
    public Color getSHandColor() {
        return sHandColor;
    }

    /**
     * Deliver the color of the dots on the clock face related to the hour.
     * @param color the color of the dots on the clock face related to the hour.
     */
    public void setHPointColor(Color color) {
        this.hPointColor = color;
        repaint();
    }

    /**
     * The color of the dots on the clock face related to the hour.
     * @return the color of the dots on the clock face related to the hour.
     */
    public Color getHPointColor() {
        return hPointColor;
    }

    /**
     * Deliver the color of the dots on the clock face related to the minute.
     * @param color the color of the dots on the clock face related to the minute.
     */
    public void setMPointColor(Color color) {
        this.mPointColor = color;
        repaint();
    }

    /**
     * The color of the dots on the clock face related to the minute.
     * @return the color of the dots on the clock face related to the minute.
     */
    public Color getMPointColor() {
        return mPointColor;
    }

    /**
     * Deliver the background image used for the clock face. Set null to have no background image.
     * @param uri the URI reference of the background image.
     */
    public void setBackImage(String uri) {
        // A null or empty URI clears both the name and the image.
        if (!((uri != null) && (uri.length() > 0))) {
            backImageName = null;
            backImage = null;
            return;
        }
        // get the image from this class
        backImage = new ImageIcon(ClockBean.class.getResource(uri)).getImage();
        // If the image reports no positive size, the new name is not stored.
        if (!((backImage.getWidth(null) > 0) & (backImage.getHeight(null) > 0))) {
            return;
        }
        this.backImageName = uri;
        // wait till image is loaded
        if (backImage != null) {
            mediaTracker.removeImage(backImage);
        }
        // Tracking under id 0 makes waitForAll in run() hold the first tick until the image is
        // loaded.
        mediaTracker.addImage(backImage, 0);
        repaint();
    }

    /**
     * The URI reference to the background image used for the clock face.<br>
     * Null is returned, if no background image is used.
     * @return the URI reference to the background image used for the clock face.
     * Null or empty String, if no background image is used.
     */
    public String getBackImage() {
        return backImageName;
    }

    /**
     * Deliver the representation of the clock face. They are analogous, if analog is true otherwise digital.
     * @param analog true, if the clock is to display analogous otherwise digital.
     */
    public void setAnalog(boolean analog) {
        // There is no repaint here, so the change appears on the next tick.
        this.analog = analog;
    }

    /**
     * Is the clock faces analogous?
     * @return true, if the clock use analogous time representation otherwise digital.
     */
    public boolean isAnalog() {
        return analog;
    }

    /**
     * Deliver the delay time in seconds for notifying the listeners with one action event. Only,
     * when timeOut is set to a value greater than zero, the timeout event is fired. Default is -1
     * which means to switch off the action events.
     * @param timeOut the delay time in seconds for notifying the listeners.
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        // Restarts the count, so the first event comes a full timeOut after this call.
        timeOutCounter = 0;
    }

    /**
     * Gets the delay time in seconds for notifying the listeners with one action event.
     * @return the delay time in seconds for notifying the listeners with one action event.
     */
    public int getTimeOut() {
        return timeOut;
    }

    /**
     * Chime the clock bell after every full hour.
     * @param hourChime true, to chime after every full hour.
     */
    public void setHourChime(boolean hourChime) {
        this.hourChime = hourChime;
    }

    /**
     * Is the clock to chime after every full hour?
     * @return true, if the clock to chime after every full hour.
     */
    public boolean getHourChime() {
        return hourChime;
    }

    /**
     * Chime the clock bell after every half hour?
     * @param halfHourChime true, to chime after every half hour.
     */
    public void setHalfHourChime(boolean halfHourChime) {
        this.halfHourChime = halfHourChime;
    }

    /**
     * Is the clock to chime after every half hour?
     * @return true, if the clock to chime after every half hour.
     */
    public boolean getHalfHourChime() {
        return halfHourChime;
    }

    /**
     * Start the thread of this bean.
     */
    public void start() {
        // A second call while the thread exists does nothing.
        if (clockThread == null) {
            clockThread = new Thread(this);
            clockThread.setPriority(Thread.MIN_PRIORITY);
            clockThread.setName("threadClock");
            // Daemon, so a running clock never keeps the JVM alive.
            clockThread.setDaemon(true);
            clockThread.start();
        }
    }

    /**
     * Stop the thread of this bean.
     */
    public void stop() {
        if (clockThread != null) {
            clockThread = null;
            // Drops the buffer so a later start repaints at the current size.
            offscreenImage = null;
        }
        if (chimeClip != null) {
            chimeClip.stop();
        }
    }

    /**
     * The body of the thread of this bean.
     */
    public void run() {
        // wait, till the background image loaded
        try {
            // When interrupted here, the thread ends without ever ticking.
            mediaTracker.waitForAll();
        } catch (InterruptedException e) {
            return;
        }
        // The loop runs only while this thread is still clockThread. stop() clears the field, so
        // the thread ends after its current sleep, and a later start() creates a new thread.
        while (Thread.currentThread() == clockThread) {
            long currentTimeMillis = System.currentTimeMillis();
            tick();
            // paint reads this value, so it is stored only after tick() has run for the same
            // instant.
            lastTimeMillis = currentTimeMillis;
            repaint();
            // wait till next second
            long waitMillis = 1001 - currentTimeMillis % 1000;
            try {
                Thread.sleep(waitMillis);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    /**
     * Paints the clock.
     * @param graphics the graphics context.
     */
    public void paint(Graphics graphics) {
        super.paint(graphics);
        Insets insets = getInsets();
        // Drawing sizes exclude the border insets, and the buffer is drawn offset by the left and
        // top insets.
        int w = getWidth() - insets.left - insets.right;
        int h = getHeight() - insets.top - insets.bottom;
        Dimension dimension = new Dimension(w, h);
        Date date = new Date(lastTimeMillis);
        calendar.setTime(date);
        // The buffer is kept between paints. Resizing and stop() clear it, so it is recreated at
        // the current inner size.
        if (offscreenImage == null) {
            offscreenImage = createImage(dimension.width, dimension.height);
        }
        // get the current time values
        int hour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
        int minute = calendar.get(GregorianCalendar.MINUTE);
        int second = calendar.get(GregorianCalendar.SECOND);
        // Chimes only at second 0 of minute 0 (if hourChime is set) or minute 30 (if halfHourChime
        // is set).
        boolean chime = second == 0 & ((minute == 0 & hourChime) | (minute == 30 & halfHourChime));
        // Paint can run several times for the same tick (resize, expose). Comparing against
        // chimeTimeMillis plays the clip once per tick.
        if (chime & chimeClip != null & chimeTimeMillis != lastTimeMillis) {
            chimeTimeMillis = lastTimeMillis;
            chimeClip.play();
        }
        Graphics2D offscreenGC = (Graphics2D) offscreenImage.getGraphics();
        offscreenGC.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // draw background
        drawBackground(offscreenGC, dimension);
        // paint the clock face
        int xMid = dimension.width >> 1;
        int yMid = dimension.height >> 1;
        if (analog) {
            // analog representation
            double angle;
            double radius;
            double radiusBottom;
            // paint the hour hand
            angle = Math.PI * (hour / 6.0 + minute / 360.0);
            // All radii are fractions of half the shorter side, so the face fits the largest
            // centred square. On a 200x100 area this is 50, giving an hour hand of 32.5 px.
            radius = Math.min(xMid, yMid) * 0.65;
            radiusBottom = Math.min(xMid, yMid) * 0.065;
            // This builds a kite shape. Point 0 is the tail, 4 * radiusBottom behind the centre;
            // points 1 and 3 sit radiusBottom to each side; point 2 is the tip at radius. x adds
            // sin and y subtracts cos because screen y grows downward.
            polyX[0] = (int) Math.round(xMid - 4 * radiusBottom * Math.sin(angle));
            polyX[1] = (int) Math.round(xMid - radiusBottom * Math.cos(angle));
            polyX[2] = (int) Math.round(xMid + radius * Math.sin(angle));
            polyX[3] = (int) Math.round(xMid + radiusBottom * Math.cos(angle));
            polyY[0] = (int) Math.round(yMid + 4 * radiusBottom * Math.cos(angle));
            polyY[1] = (int) Math.round(yMid - radiusBottom * Math.sin(angle));
            polyY[2] = (int) Math.round(yMid - radius * Math.cos(angle));
            polyY[3] = (int) Math.round(yMid + radiusBottom * Math.sin(angle));
            // main color
            offscreenGC.setColor(hHandColor);
            offscreenGC.fillPolygon(polyX, polyY, 4);
            // first line
            if (hour >= 0 & hour <= 6 | hour >= 12 & hour <= 18) {
                offscreenGC.setColor(hHandColor.darker().darker());
            } else {
                offscreenGC.setColor(Color.black);
            }
            offscreenGC.drawLine(polyX[0], polyY[0], polyX[1], polyY[1]);
            offscreenGC.drawLine(polyX[1], polyY[1], polyX[2], polyY[2]);
            // second line
            if (hour >= 0 & hour <= 6 | hour >= 12 & hour <= 18) {
                offscreenGC.setColor(Color.black);
            } else {
                offscreenGC.setColor(hHandColor.darker().darker());
            }
            offscreenGC.drawLine(polyX[2], polyY[2], polyX[3], polyY[3]);
            offscreenGC.drawLine(polyX[3], polyY[3], polyX[0], polyY[0]);
            // paint minute hand
            radius = Math.min(xMid, yMid) * 0.8;
            radiusBottom = Math.min(xMid, yMid) * 0.065;
            // At 30 min 0 s this gives PI, pointing straight down. The seconds let the hand creep
            // between minutes.
            angle = Math.PI * (minute / 30.0 + second / 1800.0);
            // The minute hand's tail is longer than the hour hand's: 5 instead of 4 times
            // radiusBottom.
            polyX[0] = (int) Math.round(xMid - 5 * radiusBottom * Math.sin(angle));
            polyX[1] = (int) Math.round(xMid - radiusBottom * Math.cos(angle));
            polyX[2] = (int) Math.round(xMid + radius * Math.sin(angle));
            polyX[3] = (int) Math.round(xMid + radiusBottom * Math.cos(angle));
            polyY[0] = (int) Math.round(yMid + 5 * radiusBottom * Math.cos(angle));
            polyY[1] = (int) Math.round(yMid - radiusBottom * Math.sin(angle));
            polyY[2] = (int) Math.round(yMid - radius * Math.cos(angle));
            polyY[3] = (int) Math.round(yMid + radiusBottom * Math.sin(angle));
            // main color
            offscreenGC.setColor(mHandColor);
            offscreenGC.fillPolygon(polyX, polyY, 4);
            // first line
            if (minute < 30) {
                offscreenGC.setColor(mHandColor.darker());
            } else {
                offscreenGC.setColor(Color.black);
            }
            offscreenGC.drawLine(polyX[0], polyY[0], polyX[1], polyY[1]);
            offscreenGC.drawLine(polyX[1], polyY[1], polyX[2], polyY[2]);
            // second line
            if (minute < 30) {
                offscreenGC.setColor(Color.black);
            } else {
                offscreenGC.setColor(mHandColor.darker());
            }
            offscreenGC.drawLine(polyX[2], polyY[2], polyX[3], polyY[3]);
            offscreenGC.drawLine(polyX[3], polyY[3], polyX[0], polyY[0]);
            // paint second hand
            radius = Math.min(xMid, yMid) * 0.8;
            radiusBottom = Math.min(xMid, yMid) * 0.1;
            double radiusTop = Math.min(xMid, yMid) * 0.2;
            // The line runs from radiusTop behind the centre to radius in front. The hub oval
            // drawn next has diameter radiusBottom.
            angle = Math.PI * second / 30.0;
            offscreenGC.setColor(sHandColor);
            offscreenGC.drawLine(
                    (int) Math.round(xMid - radiusTop * Math.sin(angle)), (int) Math.round(yMid + radiusTop * Math.cos(angle)),
                    (int) Math.round(xMid + radius * Math.sin(angle)), (int) Math.round(yMid - radius * Math.cos(angle)));
            offscreenGC.setColor(Color.black);
            offscreenGC.fillOval((int) Math.round(xMid - radiusBottom / 2), (int) Math.round(yMid - radiusBottom / 2),
                    (int) Math.round(radiusBottom), (int) Math.round(radiusBottom));
        } else {
            // digital representation
            // the font and color used for the digital text
            offscreenGC.setFont(fontText);
            offscreenGC.setColor(fontColor);
            // the format of the date
            String dateStr = dateFormat.format(calendar.getTime());
            String timeStr = timeFormat.format(calendar.getTime());
            FontMetrics fontMetrics = offscreenGC.getFontMetrics();
            // Baselines sit at one and two thirds of the height; a height of 120 gives 40 and 80.
            // Each string is centred by its measured width.
            int yHeight = dimension.height / 3;
            int yDate = yHeight;
            int yTime = 2 * yHeight;
            int xDate = (dimension.width - fontMetrics.stringWidth(dateStr)) / 2;
            int xTime = (dimension.width - fontMetrics.stringWidth(timeStr)) / 2;
            offscreenGC.drawString(dateStr, xDate, yDate);
            offscreenGC.drawString(timeStr, xTime, yTime);
        }
        offscreenGC.dispose();
        graphics.drawImage(offscreenImage, insets.left, insets.top, null);
    }

    //------------------------------------------------------------------------------
    /**
     * Draws the background of the clock.
     * @param graphics where to draw.
     */
    private void drawBackground(Graphics graphics, Dimension dimension) {
        // erase the background
        graphics.setColor(getBackground());
        // draw the background
        if (isOpaque()) {
            graphics.setColor(getBackground());
        } else {
            // When not opaque, the buffer is filled with the parent's background, because the
            // buffered image covers the whole area.
            graphics.setColor(getParent().getBackground());
        }
        graphics.fillRect(0, 0, dimension.width, dimension.height);
        boolean isBackImage = false;
        if (backImage != null) {
            // The image counts only once its width and height are known to be positive. Otherwise
            // the drawn dots are shown instead.
            isBackImage = (backImage.getWidth(this) > 0) & (backImage.getHeight(this) > 0);
        }
        // Dots are drawn only in analog mode and only when there is no usable image.
        if (isBackImage) {
            int side = Math.min(dimension.width, dimension.height);
            // The image is scaled to a centred square of the shorter side. On 200x100 that is
            // 100x100 at x = 50.
            graphics.drawImage(backImage, (dimension.width - side) >> 1, (dimension.height - side) >> 1, side, side,
                    Color.white, this);
        } else if (analog) {
            // paint clock face background
            int xMid = dimension.width >> 1;
            int yMid = dimension.height >> 1;
            double radius = Math.min(xMid, yMid) * 0.9;
            // the size of the dots
            int dotSide = (int) Math.round(radius / 10);
            // paint the hour dots
            for (int i = 1; i <= 12; i++) {
                // Hour dots are placed counterclockwise from 3 o'clock, with y flipped. i = 3
                // gives angle 0 (right), and i = 12 gives -1.5 PI, which is straight up.
                double angle = Math.PI * (0.5 - i / 6.0);
                int xOut = (int) Math.floor(xMid + radius * Math.cos(angle));
                int yOut = (int) Math.floor(yMid - radius * Math.sin(angle));
                graphics.setColor(hPointColor);
                graphics.fill3DRect(xOut - dotSide / 2, yOut - dotSide / 2, dotSide, dotSide, true);
            }
            // paint the minute dots, but not the hour dots
            dotSide = (int) Math.round(radius / 16.0);
            for (int i = 1; i <= 60; i++) {
                // Every fifth position already holds an hour dot.
                if (i % 5 == 0) {
                    continue;
                }
                double angle = Math.PI * i / 30.0;
                int xOut = (int) Math.floor(xMid + radius * Math.cos(angle));
                int yOut = (int) Math.floor(yMid - radius * Math.sin(angle));
                graphics.setColor(mPointColor);
                graphics.fill3DRect(xOut - dotSide / 2, yOut - dotSide / 2, dotSide, dotSide, false);
            }
        }
    }
    //------------------------------------------------------------------------------
    /** Discard the buffer image, if component size changed. */
    void this_componentResized(ComponentEvent e) {
        // the buffer image is recreated on the next paint
        offscreenImage = null;
    }
    //------------------------------------------------------------------------------
    /** Handle timeout processing. */
    private void tick() {
        // next timer tick?
        if (timeOut > 0) {
            // One tick is about one second. With timeOut 5, events fire on ticks 5, 10, 15 and so
            // on. A value of 0 or less disables them.
            timeOutCounter += 1;
            if (timeOutCounter == timeOut) {
                timeOutCounter = 0; // reset counter
                // notification of the listeners that the timer has stepped
                fireActionPerformed(new ActionEvent(this, 0, "doTimer"));
            }
        }
    }
    //------------------------------------------------------------------------------
    /**
     * Removes the specified action listener so that it no longer receives action events from this ClockBean.
     * This method performs no function, nor does it throw an exception, if the listener
     * specified by the argument was not previously added to this ClockBean.
     * Action events are provided for notification purposes.
     * @param listener the action listener be removed.
     */
    public synchronized void removeActionListener(ActionListener listener) {
        if ((actionListeners != null) && actionListeners.contains(listener)) {
            // The current vector is never modified in place, because fireActionPerformed may be
            // iterating it.
            Vector vector = (Vector) actionListeners.clone();
            vector.removeElement(listener);
            actionListeners = vector;
        }
    }
    //------------------------------------------------------------------------------
    /**
     * Adds the specified action listener to receive action events from this ClockBean.
     * Action events are provided for notification purposes.
     * @param listener the action listener.
     */
    public synchronized void addActionListener(ActionListener listener) {
        // Copy on write: a new vector replaces the old one under the lock. Adding a listener that
        // is already registered changes nothing.
        Vector vector = (actionListeners == null) ? new Vector(2) : (Vector) actionListeners.clone();
        if (!vector.contains(listener)) {
            vector.addElement(listener);
            actionListeners = vector;
        }
    }
    //------------------------------------------------------------------------------
    /**
     * Sends an action event to all registered listeners. This method is called automatically by the ClockBean.
     * The event passed as <i>e</i> is also passed to the listeners.
     * @param e the event to be fired.
     */
    protected void fireActionPerformed(ActionEvent e) {
        if (actionListeners != null) {
            // The reference is read once without the lock. Adds or removes during dispatch apply
            // from the next event on.
            Vector vector = actionListeners;
            int size = vector.size();
            for (int i = 0; i < size; i++) {
                ((ActionListener) vector.elementAt(i)).actionPerformed(e);
            }
        }
    }
    //------------------------------------------------------------------------------
    /**
     * Saves the clock.
     * @param oo the object stream.
     */
    private void writeObject(ObjectOutputStream oo) throws IOException {
        // Only non-transient fields are written; the thread, images, clip and action listeners are
        // left out.
        oo.defaultWriteObject();
    }
    //------------------------------------------------------------------------------
    /** Reads the clock, then restores what is not saved and starts it. */
    private void readObject(ObjectInputStream oi) throws IOException, ClassNotFoundException {
        // Transient fields come back empty, so the clip, tracker, image, mouse and resize
        // listeners, and thread are rebuilt here. Action listeners are transient and are not
        // restored.
        oi.defaultReadObject();
        chimeClip = Applet.newAudioClip(ClockBean.class.getResource("bells.au"));
        mediaTracker = new MediaTracker(this);
        setBackImage(backImageName);
        try {
            addListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
        start();
    }
//------------------------------------------------------------------------------
}
