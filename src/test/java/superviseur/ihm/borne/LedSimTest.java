package superviseur.ihm.borne;

import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

public class LedSimTest {

  @Test
  public void aPulseAfterABlinkingStoppedLightsTheLed() throws Exception {
    final Exception[] failure = new Exception[1];
    final Color[] colors = new Color[2];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          LedSim led = new LedSim(0, 0);
          Field timer = LedSim.class.getDeclaredField("timer");
          timer.setAccessible(true);
          // the timer's ticks, one by one
          ActionListener top = ((Timer) timer.get(led)).getActionListeners()[0];
          colors[0] = led.getBackground();
          led.astable(true);
          top.actionPerformed(null);
          top.actionPerformed(null);
          led.astable(false);
          // stopped on a tick that would have lit it
          top.actionPerformed(null);
          led.monostable();
          top.actionPerformed(null);
          colors[1] = led.getBackground();
          led.stop();
        } catch (Exception e) {
          failure[0] = e;
        }
      }
    });
    if (failure[0] != null) throw failure[0];
    assertFalse(colors[0].equals(colors[1]));
  }
}
