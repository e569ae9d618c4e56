package clock.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ClockBeanTest {

    @Test
    public void timeOutFiresDoTimerAndAClickSwitchesTheFace() throws Exception {
        firesDoTimerAndSwitchesOnAClick(new ClockBean());
    }

    @Test
    public void aClockReadBackRunsAgain() throws Exception {
        ClockBean saved = new ClockBean();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(saved);
        saved.stop();
        firesDoTimerAndSwitchesOnAClick((ClockBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
    }

    private void firesDoTimerAndSwitchesOnAClick(ClockBean clock) throws Exception {
        final BlockingQueue events = new ArrayBlockingQueue(10);
        clock.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                events.offer(e.getActionCommand());
            }
        });
        clock.setTimeOut(1);
        assertEquals("doTimer", events.poll(3, TimeUnit.SECONDS));
        // -1 switches the events off
        clock.setTimeOut(-1);
        events.clear();
        assertNull(events.poll(1500, TimeUnit.MILLISECONDS));

        assertTrue(clock.isAnalog());
        final Vector repainted = new Vector();
        RepaintManager manager = RepaintManager.currentManager(clock);
        RepaintManager.setCurrentManager(new RepaintManager() {
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                repainted.add(c);
            }
        });
        try {
            clock.dispatchEvent(new MouseEvent(clock, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
        } finally {
            RepaintManager.setCurrentManager(manager);
        }
        assertFalse(clock.isAnalog());
        assertTrue(repainted.contains(clock));
        clock.stop();
    }

    @Test
    public void aBackImageIsTakenAsSoonAsItIsSet() {
        ClockBean clock = new ClockBean();
        clock.setBackImage("cadran.gif");
        assertEquals("cadran.gif", clock.getBackImage());
        clock.stop();
    }

    @Test
    public void aFullHourChimesOnceWhateverTheRepaints() throws Exception {
        ClockBean clock = new ClockBean();
        clock.setHourChime(true);
        final int[] plays = new int[1];
        Field chimeClip = ClockBean.class.getDeclaredField("chimeClip");
        chimeClip.setAccessible(true);
        chimeClip.set(clock, new AudioClip() {
            public void play() { plays[0]++; }
            public void loop() {}
            public void stop() {}
        });
        paintAt(clock, new GregorianCalendar(2026, 11, 12, 10, 0, 0), 3);
        assertEquals(1, plays[0]);
    }

    @Test
    public void theHourHandIsOutlinedInItsOwnColor() throws Exception {
        ClockBean clock = new ClockBean();
        clock.setHHandColor(Color.red);
        clock.setMHandColor(Color.blue);
        // at 3:45:45 the hour hand points to the right, the minute and second hands to the left
        BufferedImage image = paintAt(clock, new GregorianCalendar(2026, 11, 12, 3, 45, 45), 1);
        for (int x = 140; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                Color color = new Color(image.getRGB(x, y));
                assertFalse(color.getBlue() > color.getRed() + 40);
            }
        }
    }

    /** Paints a stopped clock, 200 pixels a side, showing the given time. */
    private BufferedImage paintAt(ClockBean clock, GregorianCalendar time, int times) throws Exception {
        clock.stop();
        Field lastTimeMillis = ClockBean.class.getDeclaredField("lastTimeMillis");
        lastTimeMillis.setAccessible(true);
        lastTimeMillis.setLong(clock, time.getTimeInMillis());
        JFrame frame = new JFrame();
        clock.setPreferredSize(new Dimension(200, 200));
        frame.getContentPane().add(clock);
        frame.pack();
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // on the event thread, after the resize that pack() queued there
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int i = 0; i < times; i++) {
                    clock.paint(image.getGraphics());
                }
            }
        });
        frame.dispose();
        return image;
    }
}
