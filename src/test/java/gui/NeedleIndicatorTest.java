package gui;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class NeedleIndicatorTest {

  @Test
  public void aDefaultGaugeShowsItsForeground() {
    NeedleIndicator gauge = new NeedleIndicator();
    gauge.setFont(new Font("Dialog", Font.PLAIN, 10));
    Color foreground = new Color(0, 128, 255);
    gauge.setForeground(foreground);
    BufferedImage image = new BufferedImage(gauge.getWidth(), gauge.getHeight(), BufferedImage.TYPE_INT_RGB);
    gauge.paint(image.getGraphics());
    boolean shown = false;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        shown |= image.getRGB(x, y) == foreground.getRGB();
      }
    }
    assertTrue(shown);
  }
}
