package gui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.UIManager;

/** Text with a bevelled, embossed look: a light edge above and left of the letters, a dark one below and right.
 * Sized from its text and font like a label.
 **/
public class MBevelText extends JComponent {

  String text = "";

  /** Creates an empty bevelled text in the label font. **/
  public MBevelText() {
    setFont(UIManager.getFont("Label.font"));
  }

  /** Sets the text shown. **/
  public void setText(String t) {
    text = t;
    revalidate();
    repaint();
  }

  /** Size of the text in its font, unless a size was set. **/
  public Dimension getPreferredSize() {
    return isPreferredSizeSet() ? super.getPreferredSize() : getTextSize();
  }

  /** Size of the text in its font, like a label, unless a size was set. **/
  public Dimension getMinimumSize() {
    return isMinimumSizeSet() ? super.getMinimumSize() : getTextSize();
  }

  private Dimension getTextSize() {
    FontMetrics fm = getFontMetrics(getFont());
    Insets insets = getInsets();
    return new Dimension(fm.stringWidth(text) + 2 + insets.left + insets.right,
                         fm.getHeight() + 2 + insets.top + insets.bottom);
  }

  /** Paints the text centered, in its foreground, between its light and dark edges. **/
  protected void paintComponent(Graphics g) {
    if (isOpaque()) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    Graphics2D g2 = (Graphics2D) g;
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g2.setFont(getFont());
    FontMetrics fm = g2.getFontMetrics();
    int x = (getWidth() - fm.stringWidth(text)) / 2;
    int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
    g2.setColor(getForeground().brighter().brighter());
    g2.drawString(text, x - 1, y - 1);
    g2.setColor(getForeground().darker().darker());
    g2.drawString(text, x + 1, y + 1);
    g2.setColor(getForeground());
    g2.drawString(text, x, y);
  }
}
