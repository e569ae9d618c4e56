package clock.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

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

        assertTrue(clock.isAnalog());
        clock.dispatchEvent(new MouseEvent(clock, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
        assertFalse(clock.isAnalog());
        clock.stop();
    }
}
