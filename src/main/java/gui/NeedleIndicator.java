package gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/** Gauge-drawing mechanism. 
 * Within reason the API is similar to a JSlider. It can be used in any GUI which supports Swing.
 **/
public class NeedleIndicator extends JComponent {

  int decimals = 0;

  int bevelSize = 6;

  int positionOfZero = 180;
  
  Color textColor = UIManager.getColor("controlText");
  
  /** Default colors **/
  Color defaultForegroundColor = new Color(212, 212, 212);
  Color defaultTrackingColor = new Color(166, 166, 166);
  /** Default colors **/
  Color defaultSimpleNeedleColor = Color.black;  
  /** Default colors **/
  Color defaultLargeNeedleColor = new Color(255, 255, 255);  
  /** Default colors **/
  Color defaultWarningColor = new Color(230, 230, 230);  
  /** Default colors **/
  Color defaultRedLineColor = new Color(100, 100, 100);
  /** Default colors **/
  Color defaultHightRedLineColor = new Color(128, 128, 128);
  
  // colors
  Color trackingColor = defaultTrackingColor;
  Color simpleNeedleColor = defaultSimpleNeedleColor;
  Color largeNeedleColor = defaultLargeNeedleColor;
  Color leftWarningColor = defaultWarningColor;
  Color rightWarningColor = defaultWarningColor;
  Color leftRedLineColor = defaultRedLineColor;
  Color rightRedLineColor = defaultRedLineColor;
  Color leftHightRedLineColor = defaultHightRedLineColor;
  Color rightHightRedLineColor = defaultHightRedLineColor;
  

  
  // painting Ticks 
  int minorTickSpacing = 5;
  int majorTickSpacing = 10;
  boolean shadowOnNeedle = true; 

  // states
  boolean paintTicks = true;
  boolean valuePrinted = true;
  boolean largeNeedle = false;
  boolean needlePainted = true;
  boolean trackingNeedlePainted = false;

  int needleIndicatorValue = 0;
  int startTrackingPosition = 0;
  int maximum = 100;
  int minimum = 0;
  
  int leftWarningLine = 0;
  int rightWarningLine = 25;
  boolean leftWarningLinePainted = true;
  boolean rightWarningLinePainted = true;
  
  int leftRedLine = 0;
  int rightRedLine = 100;
  boolean leftRedLinePainted = true;
  boolean rightRedLinePainted = true;
  
  int markSizeMajor = 3;
  int markSizeMinor = 2;


  /** Assigns default values to colors and creates the Gauge. **/
  public NeedleIndicator() {
    // Passing null routes through the overrides below, which substitute the look-and-feel
    // defaults.
    setBackground(null);
    setForeground(null);
    setTextColor(null);
    setSize(256, 128);
    // The 256x128 preferred size matches the 2:1 shape of a half circle.
    setPreferredSize(getSize());
    setOpaque(false);
  }

  /** Center point for arc line. Point is close to the bottom of Gauge.
  // @return (x, y)
  **/
  private Point getOriginPoint() {
    Point p = new Point();
    Insets offsets = getInsets();
    int x = offsets.left;
    int y = offsets.top;
    int w = getWidth() - offsets.right - offsets.left;
    int h = getHeight() - offsets.bottom - offsets.top;
    p.x = x + w/2;
    // The origin sits at the bottom centre of the inset area. It is raised 2 pixels when ticks are
    // painted, to leave space for the baseline strip.
    p.y = y + h;
    if (isPaintTicks()) {
      p.y -=2;
    }
    return p;
  }

  /** Returns the approximate with of a tick. Used mark max or min value. **/
  private int getTickLabelWidth() {
    // The longer of the maximum and minimum strings, measured by character count, sets the width.
    // The result is at least the font height, plus 10 pixels of padding.
    int width = markSizeMajor*2;
    FontMetrics lm = getFontMetrics(getFont());
    String maxString = "".concat(String.valueOf(getMaximum()));
    String minString = "".concat(String.valueOf(getMinimum()));
    String labelString = maxString;
    int value = getMaximum();
    if (maxString.length() < minString.length()) {
      value =  getMinimum();
      labelString = minString;
    }
    if (decimals > 0) {
      String pattern = "0.";
      float divVal = value;
      int divide = 1;
      for (int i = 0; i < decimals; i++) {
        divide *= 10;
        pattern = pattern.concat("0");
      }
      divVal = divVal / divide;
      DecimalFormat df = new DecimalFormat(pattern);
      labelString = df.format(divVal);
    }
    width += lm.stringWidth(labelString);
    if (width < lm.getHeight()) {
      width = lm.getHeight();
    }
    return width + 10;
  }

  /** Height of font. **/
  private int getFontHeight() {
    int h = getFontMetrics(getFont()).getHeight();
    return h;
  }  
  
  /** Arc radius **/
  private int getRadius() {
    int radius = 0;
    Insets offsets = getInsets();
    int w = getWidth() - 1 - offsets.right - offsets.left;
    int h = getHeight() - 1 - offsets.bottom - offsets.top;
    if (isPaintTicks()) {
      // Leave room for two label heights vertically and two label widths horizontally when ticks
      // are shown.
      h = h - getFontHeight() * 2;
      w = w - getTickLabelWidth() * 2;
    }
    // A half circle needs a width of 2r and a height of r, so the radius is the smaller of h and
    // w/2. For example, with 256x128 and no insets or ticks, this gives min(127, 127) = 127.
    if (h < (w/2)) {
      radius = h;  
    } else {
      radius = w/2;
    }
    return radius;
  }

  /** Returns the upper left point for an arc with extra space of width (insets). **/
  private Point getArcOrigin(int v) {
    Point p = getOriginPoint();
    int r = getRadius();

    // This is the top left of the full circle's bounding box, shrunk by v on every side.
    // createArcShape reduces the size by 2*v, so every arc stays concentric with the origin. For
    // example, r = 127 and v = 6 give a 242-pixel box.
    return new Point(p.x - r + v, p.y - r + v);
  }

  /** Half circle Arc2D (chord), shrunk by 'v'. **/
  private Shape createHalfArcShape(int v) {
    return createArcShape(v, 0f, 180f, Arc2D.CHORD);
  }


  /** Acr2D with width r in degree. **/
  private Shape createArcShape(int v, float start, float r, int op) {
    int ra = getRadius();
  
    Point pa = getArcOrigin(v);
    Shape s = new Arc2D.Float(pa.x, pa.y, ra*2 - v*2, ra*2 - v*2, start, r, op);
    return s;
  }

  /**Gradient paint. */
  private GradientPaint createGradient(Color startColor, Color endColor) {
    // The gradient runs diagonally from the bounding box corner over 1.5 times the radius.
    return createGradient(0, (int)(getRadius() * 1.5), startColor, endColor);
  }
  /**Gradient paint. */
  private GradientPaint createGradient(int v, int r, Color startColor, Color endColor) {
    Point pa = getArcOrigin(v);
    int x1 = pa.x;
    int y1 = pa.y;
    int x2 = pa.x + r;
    int y2 = pa.y + r;
    GradientPaint gp = new GradientPaint(x1, y1, startColor, x2, y2, endColor);
    return gp;
  }

  /** Calculate a point in a circle defined by 'angle' and 'radius'. 0 degree is on the left side. **/
  private Point polarPoint(float angle, double radius) {
    return polarPoint(angle, radius, radius, getOriginPoint());
  }
  
  /** Calculate a point in a circle defined by 'angle' and 'radiusY'. 0 degree is on the left side. **/
  private Point polarPoint(float angle, double radiusX, double radiusY, Point pp) {
    Point p = new Point();
    // The gauge angle is shifted by 180, so angle 0 lands on cos = -1 (left of the origin).
    // Because screen y grows downward, angle 90 gives sin(270) = -1, which is straight up. For
    // example, with angle 90, radius 100 and origin (128,126), the result is (128,26).
    double ca = angle + positionOfZero;
    p.x = (int)(Math.cos(ca *Math.PI/180) * radiusX) + pp.x;
    p.y = (int)(Math.sin(ca *Math.PI/180) * radiusY) + pp.y;
    // The result is clamped so that neither coordinate goes below 0.
    if (p.x < 0) {
      p.x = 0;      
    }
    if (p.y < 0) {
      p.y = 0;
    }
    return p;
  }

  /** Convert a 'value' to an arc angle. */
  private float valueToAngle(int value) {
    // Maps minimum..maximum onto 0..180 degrees, with 0 on the left. For example, minimum 0,
    // maximum 100 and value 25 give 45. If maximum equals minimum, this divides by 0f and yields
    // NaN or infinity instead of throwing. For large ranges, (value - minimum) * 100 is int
    // arithmetic and can overflow.
    return ((float)((value-getMinimum()) * 100) / (float)(getMaximum() - getMinimum())) * 180f / 100;
  }


  /** Paint 'border' marks. **/
  private void paintTicks(Graphics2D g2, int spacing, boolean majorTick) {
    if (spacing < 1) {
      return;
    }

    Color bColor = getBackground();
    int markSize = this.markSizeMinor;

    int radius = getRadius();
    
    // This iterates from minimum to maximum inclusive, one mark per spacing step. A spacing below
    // 1 is rejected above, because it would never advance the loop.
    for (int i = getMinimum(); i <= getMaximum(); i += spacing) {
      float angle = valueToAngle(i);
      boolean drawRect = false;
      if (majorTick) {
        markSize = this.markSizeMajor;
        // Red ranges take priority over warning ranges, and major ticks inside a red range use the
        // alert colours.
        if (leftRedLinePainted && (i <= getLeftRedLine())) {
          g2.setColor(leftHightRedLineColor);
        } else if (rightRedLinePainted && (i >= getRightRedLine())) {
          g2.setColor(rightHightRedLineColor);
        } else if (leftWarningLinePainted && (i <= getLeftWarningLine())) {
          g2.setColor(leftWarningColor);
        } else if (rightWarningLinePainted && (i >= getRightWarningLine())) {
          g2.setColor(rightWarningColor);
        } else {
          g2.setColor(getForeground());
        }
        drawRect = true;
      } else {
        markSize = this.markSizeMinor;
        // Minor marks are drawn in the background colour and lowered (raised = false).
        g2.setColor(bColor);
      }
      Point p = polarPoint(angle, radius + markSizeMajor + 2);
      int x = p.x - markSize;
      int y = p.y - markSize;

      int zero_i = getMinimum() - i;
      if (zero_i < 0) {
        zero_i = -zero_i;
      }
      // The nudge depends on the distance of i from the minimum in value units, and only distances
      // of 0..180 are shifted. Minor marks are never shifted.
      if ((zero_i <= 180) && (markSize == markSizeMajor)) {
        if (zero_i == 90) {
          y+=markSize/4;
          x+=markSize/4;
        } else if (zero_i < 90) {
          y+=markSize/4;
          x+=markSize/2;
        } else {
          y+=markSize/2;
          x+=markSize/4;
        }
      }
      if (drawRect) {
        g2.fillRect(x, y, markSize, markSize);
        g2.setColor(getTextColor());
        g2.setFont(getFont());
        FontMetrics fm = g2.getFontMetrics();
        String labelString = "".concat(String.valueOf(i));
        if (decimals > 0) {
          String dec = "";
          float value = i;
          String alwaysDec = "#";
          int dCount = 10;
          // Here dCount ends as 10^decimals and dec holds decimals - 1 pattern characters. Each
          // character is '#' until the spacing is not a multiple of dCount, after which it stays
          // '0'. For example, decimals 2 and spacing 10 give pattern "0.0#", so 150 prints "1.5".
          // Spacing 5 gives "0.00", so 5 prints "0.05".
          for (int j = 1; j < decimals; j++) {
            if (majorTick && (spacing % dCount != 0)) {
              alwaysDec = "0";
            }
            dec = alwaysDec + dec;
            dCount*=10;
          }
          value = value / (dCount);
          String pattern = "0.0" + dec;
          DecimalFormat df = new DecimalFormat(pattern);
          df.setDecimalFormatSymbols(new DecimalFormatSymbols(getLocale()));
          labelString = df.format(value).trim();
        }
        int w = fm.stringWidth(labelString) / 2;
        Point pa = getOriginPoint();
        // The horizontal radius uses the full font height and the vertical radius only half of it,
        // because drawString positions text by its baseline.
        Point pTick = polarPoint(angle, radius + 6 + markSize + fm.getHeight(), radius + 6 + markSize + fm.getHeight() / 2, pa);
        g2.drawString(labelString, pTick.x - w, pTick.y);
        g2.setColor(Color.darkGray);
      }
      g2.draw3DRect(x, y, markSize, markSize, drawRect);
    }

  }

  /** overwritten paintComponent. Paint Ticks and needle. **/
  protected synchronized void paintComponent(Graphics g) {
    if (g instanceof Graphics2D) {
      Graphics2D g2 = (Graphics2D)g;
      Paint storedPaint = g2.getPaint();

      g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      Color bgColor = getBackground();
      Color brighterColor = bgColor.brighter();
      Color darkerColor = bgColor.darker();

      int radius = getRadius();
      if (isPaintTicks()) {
        paintTicks(g2, minorTickSpacing, false);
        paintTicks(g2, majorTickSpacing, true);
      }
      
      // background-Gradient
      g2.setPaint(createGradient(darkerColor, brighterColor));
      g2.fill(createHalfArcShape(0));
      g2.setColor(bgColor);
      g2.fill(createHalfArcShape(bevelSize));
      
      g2.setColor(getForeground());

      float leftRedLineAngle = 0;
      if (leftRedLinePainted) {
        leftRedLineAngle = valueToAngle(getLeftRedLine());
      }
      float rightRedLineAngle = 180;
      if (rightRedLinePainted) {
        rightRedLineAngle = valueToAngle(getRightRedLine());
      }
      // Arc2D angles run counterclockwise from 3 o'clock, so gauge angle a sits at Arc2D angle 180
      // - a, which is the same direction as -180 - a. A negative extent sweeps clockwise over the
      // top, here from the left red line to the right red line. When red lines are not painted,
      // the defaults 0 and 180 make this cover the whole half disc.
      g2.fill(createArcShape(bevelSize, -180f-leftRedLineAngle, -rightRedLineAngle+leftRedLineAngle, Arc2D.PIE));      

      if (trackingNeedlePainted) {
        g2.setColor(trackingColor);
        float valueAngle = valueToAngle(getValue());
        float startAngle = valueToAngle(startTrackingPosition);
 
        // The sign of the extent follows whichever of the start and the value is larger, so the
        // sector works in both directions.
        g2.fill(createArcShape(bevelSize, -180f-startAngle, startAngle-valueAngle, Arc2D.PIE));      
      }

      // warning lines 
      if (leftWarningLinePainted) {
        g2.setColor(leftWarningColor);
        float warningAngle = valueToAngle(getLeftWarningLine());
        g2.fill(createArcShape(bevelSize, -180f-leftRedLineAngle, -warningAngle+leftRedLineAngle, Arc2D.PIE));      
      }
      if (rightWarningLinePainted) {
        g2.setColor(rightWarningColor);
        float warningAngle = valueToAngle(getRightWarningLine());
        // This starts at the right red line, and the positive extent sweeps back counterclockwise
        // to the right warning line.
        g2.fill(createArcShape(bevelSize, (-180+(-rightRedLineAngle)), rightRedLineAngle-warningAngle, Arc2D.PIE));      
      }
      // red lines
      if (rightRedLinePainted && ((rightRedLine < getMaximum()) && (rightRedLine > getMinimum()))) {
        float valueAngle = valueToAngle(getValue());
        float redAngle = valueToAngle(getRightRedLine());
        g2.setColor(rightRedLineColor);
        // This covers the area from the right end (Arc2D angle 0) up to the red line.
        g2.fill(createArcShape(bevelSize, 0f, 180-redAngle, Arc2D.PIE));
        if (getValue() > getRightRedLine()) {
          g2.setColor(rightHightRedLineColor);
          // The alert colour covers the area from the red line to the value, sweeping clockwise
          // toward the right.
          g2.fill(createArcShape(bevelSize, (180-redAngle), -valueAngle+redAngle, Arc2D.PIE));
        }
      }
      if (leftRedLinePainted && ((leftRedLine < getMaximum()) && (leftRedLine > getMinimum()))) {
        float valueAngle = valueToAngle(getValue());
        float redAngle = valueToAngle(getLeftRedLine());
        g2.setColor(leftRedLineColor);
        g2.fill(createArcShape(bevelSize, -180f, -redAngle, Arc2D.PIE));
        if (getValue() < getLeftRedLine()) {
          g2.setColor(leftHightRedLineColor);
          // This starts at the left red line, and the positive extent sweeps back toward the
          // value.
          g2.fill(createArcShape(bevelSize, (-(180f+redAngle)), redAngle-valueAngle, Arc2D.PIE));
        }
      }

      
      // paint needle
      if (needlePainted) {
        float angle = valueToAngle(getValue());
        paintNeedle(g2, angle, radius - bevelSize);
      }
      
      // cut off to deactivate over flaps
      if (isPaintTicks()) {
        g2.setColor(bgColor);
        Point p = polarPoint(0, radius);
        // This 2-pixel strip in the background colour, at the baseline from the left end across
        // 2r, hides anything drawn below the half disc.
        g2.fill(new Rectangle(p.x, p.y, radius*2, 2));
      }
      
      // overpaint
      int overPaintSize = 30;
      if (isValuePrinted()) {
        // The hub radius comes from half the label width plus the bevel. It is never smaller than
        // 30.
        overPaintSize = getTickLabelWidth()/2 + bevelSize;
      }
      if (overPaintSize < 30) {
        overPaintSize = 30;
      }

      // The gradient here runs bright to dark, opposite to the outer bevel, so the hub shades the
      // other way.
      g2.setPaint(createGradient(radius - overPaintSize, (int)(overPaintSize*2.3), brighterColor, darkerColor));

      // Shrinking by radius - overPaintSize leaves a half disc of radius overPaintSize, which
      // covers the needle base.
      g2.fill(createHalfArcShape(radius - overPaintSize));
      g2.setColor(bgColor);
      g2.fill(createHalfArcShape(radius - overPaintSize + bevelSize));

      g2.setColor(brighterColor);
      Point p2;
      Point p3;
      p2 = polarPoint(0, radius);
      p3 = polarPoint(0, overPaintSize);
      // These highlight lines run along the baseline from the rim to the hub on both sides.
      g2.drawLine(p2.x, p2.y-1, p3.x, p3.y-1);
    
      p2 = polarPoint(180, radius);
      p3 = polarPoint(180, overPaintSize);
      g2.drawLine(p2.x-1, p2.y-1, p3.x, p3.y-1);

      // value-string
      if (isValuePrinted()) {
        g2.setColor(getTextColor());
        g2.setFont(getFont());
        FontMetrics fm = g2.getFontMetrics();
        String labelString = "".concat(String.valueOf(getValue()));
        if (decimals > 0) {
          String pattern = "0.";
          float divVal = getValue();
          int divide = 1;
          for (int i = 0; i < decimals; i++) {
            divide *= 10;
            pattern = pattern.concat("0");
          }
          divVal = divVal / divide;
          DecimalFormat df = new DecimalFormat(pattern);
          df.setDecimalFormatSymbols(new DecimalFormatSymbols(getLocale()));
          labelString = df.format(divVal);
        }
        Point pa = getOriginPoint();
        // The value text is centred horizontally and sits inside the hub.
        g2.drawString(labelString, pa.x - fm.stringWidth(labelString)/2, pa.y + fm.getMaxAscent() - overPaintSize/2);
      }

      // The caller's paint is restored so the next painter sees it unchanged.
      g2.setPaint(storedPaint);
    }
    super.paintComponent(g);
  }

  /** Paint the needle in 3 ways.
  @param angle Angle in degree. Use 0 to point in 'left' a 180 to point to 'right'.
  @param radius Length of the angle.
  **/
  private void paintNeedle(Graphics2D g2, float angle, double radius) {
    Paint storedPaint = g2.getPaint();
    if (largeNeedle) {
      int[] aX = new int[4];
      int[] aY = new int[aX.length];
            
      Point p = polarPoint(angle, radius);
      aX[0] = p.x;
      aY[0] = p.y;
      // The large needle is a quadrilateral: the tip, two points 10 pixels from the origin at plus
      // and minus 45 degrees, and the origin.
      p = polarPoint(angle + 45, 10);
      aX[1] = p.x;
      aY[1] = p.y;
      p = getOriginPoint();
      aX[2] = p.x;
      aY[2] = p.y;
      p = polarPoint(angle - 45, 10);
      aX[3] = p.x;
      aY[3] = p.y;
      
      Shape shape;
      int radiusFull = getRadius();      

      if (shadowOnNeedle) {
        Color startColor = getLargeNeedleColor();
        // The gradient starts near the origin and spans radiusFull - radius pixels, which is the
        // bevel size when called from paintComponent. Past that point GradientPaint keeps the end
        // colour, so most of the needle is the darker shade.
        g2.setPaint(createGradient((int)radius, (int)(radiusFull-radius), startColor, startColor.darker()));
      } else {
        g2.setColor(getLargeNeedleColor());
      }
      shape = new Polygon(aX, aY, aX.length);
      g2.fill(shape);
      g2.setColor(Color.darkGray);
      g2.draw(shape);
      g2.setPaint(storedPaint);
    } else {
      g2.setColor(getSimpleNeedleColor());
      // The tip is kept 2 pixels short of the given length.
      Point p = polarPoint(angle, radius-2);
      Point a = getOriginPoint();
      g2.drawLine(p.x, p.y, a.x, a.y);
      g2.setPaint(storedPaint);

    }
  }  

  // -------------------------------------------------------------------------------------------------
  /** Sets the bevel size. Default 6. **/
  public void setBevelSize(int w) {
    bevelSize = w;
    repaint();
  }
  /** bevel size in pixels. **/
  public int getBevelSize() {
    return bevelSize;
  }
  /** Reset BackGroudColor, foreground and text color. **/
  public void updateUI() {
    super.updateUI();
    // Re-applying each colour replaces only the defaults, which are ColorUIResource, after a
    // look-and-feel change.
    setBackground(getBackground());
    setForeground(getForeground());
    setTextColor(getTextColor());
  }
  /** BackGroudColor. **/
  public Color getBackground() {
    return super.getBackground();  
  }

  /** BackGroudColor. **/
  public void setBackground(Color c) {
    // A null or ColorUIResource value counts as "not set by the user" and is replaced by the
    // default. This lets updateUI refresh it while keeping user colours.
    if ( c == null || ( c instanceof ColorUIResource) ) {
      c = UIManager.getColor("control");
    }
    super.setBackground(c);
  }

  /** ForegroundColor. **/
  public Color getForeground() {
    return super.getForeground();  
  }

  /** Foreground Color. **/
  public void setForeground(Color c) {
    if ( c == null || ( c instanceof ColorUIResource) ) {
      // The default is wrapped in ColorUIResource so that later calls still recognise it as a
      // default.
      c = new ColorUIResource(defaultForegroundColor);
    }
    super.setForeground(c);
  }

  /** Text Color. **/
  public Color getTextColor() {
    return textColor;  
  }

  /** Text Color. **/
  public void setTextColor(Color c) {
    if ( c == null || ( c instanceof ColorUIResource) ) {
      c = UIManager.getColor("controlText");
    }
    // Unlike the other colour setters, this one does not repaint.
    textColor = c;
  }

  
  /** Needle color (simple needle is painted, if switch is set to false). **/
  public Color getSimpleNeedleColor() {
    return simpleNeedleColor;  
  }

  /** Needle color (simple needle is painted, if switch is set to false). **/
  public void setSimpleNeedleColor(Color c) {
    if ( c == null || ( c instanceof ColorUIResource) ) {
      c = new ColorUIResource(defaultSimpleNeedleColor);
    }
    simpleNeedleColor = c;
    repaint();
  }

  /** Needle color (shapes needle is painted, if switch is set to true). **/
  public Color getLargeNeedleColor() {
    return largeNeedleColor;  
  }

  /** Needle color (shapes needle is painted, if switch is set to true). **/
  public void setLargeNeedleColor(Color c) {
    if ( c == null || ( c instanceof ColorUIResource) ) {
      c = new ColorUIResource(defaultLargeNeedleColor);
    }
    largeNeedleColor = c;
    repaint();
  }

  /** Color for red line to the left. Should contrast sight with background. **/
  public Color getLeftRedLineColor() {
    return leftRedLineColor;  
  }

  /** Color for red line to the left. Should contrast sight with background. **/
  public void setLeftRedLineColor(Color c) {
    if ( c == null || ( c instanceof ColorUIResource) ) {
      c = new ColorUIResource(defaultRedLineColor);
    }
    leftRedLineColor = c;
    repaint();
  }

  /** Color for red line to the right. Should contrast sight with background. **/
  public Color getRightRedLineColor() {
    return rightRedLineColor;  
  }

  /** Color for red line to the right. Should contrast sight with background. **/
  public void setRightRedLineColor(Color c) {
    if ( c == null || ( c instanceof ColorUIResource) ) {
      c = new ColorUIResource(defaultRedLineColor);
    }
    rightRedLineColor = c;
    repaint();
  }
  
  /** Alert color for red line to the left. **/
  public Color getLeftHightRedLineColor() {
    return leftHightRedLineColor;  
  }

  /** Alert color for red line to the left. **/
  public void setLeftHightRedLineColor(Color c) {
    if ( c == null || ( c instanceof ColorUIResource) ) {
      c = new ColorUIResource(defaultHightRedLineColor);
    }
    leftHightRedLineColor = c;
    repaint();
  }

  /** Alert  color for red line to the right. **/
  public Color getRightHightRedLineColor() {
    return rightHightRedLineColor;  
  }

  /** Alert color for red line to the right. **/
  public void setRightHightRedLineColor(Color c) {
    if ( c == null || ( c instanceof ColorUIResource) ) {
      c = new ColorUIResource(defaultHightRedLineColor);
    }
    rightHightRedLineColor = c;
    repaint();
  }
  
  /** Tracking color. **/
  public Color getTrackingColor() {
    return trackingColor;  
  }

  /** Tracking color. **/
  public void setTrackingColor(Color c) {
    if ( c == null || ( c instanceof ColorUIResource) ) {
      c = new ColorUIResource(defaultTrackingColor);
    }
    trackingColor = c;
    repaint();
  }

  /** Warning color. Should contrast sight with background. Alert color see: redLineColor. **/
  public Color getLeftWarningColor() {
    return leftWarningColor;  
  }

  /** Warning color. Should contrast sight with background. Alert color see: redLineColor. **/
  public void setLeftWarningColor(Color c) {
    if ( c == null || ( c instanceof ColorUIResource) ) {
      c = new ColorUIResource(defaultWarningColor);
    }
    leftWarningColor = c;
    repaint();
  }

  public Color getRightWarningColor() {
    return rightWarningColor;  
  }

  /** Color for warning-line. Alert color see: redLineColor. **/
  public void setRightWarningColor(Color c) {
    if ( c == null || ( c instanceof ColorUIResource) ) {
      c = new ColorUIResource(defaultWarningColor);
    }
    rightWarningColor = c;
    repaint();
  }
  

  /** if true, ticks will be painted. **/
  public boolean isPaintTicks() {
    return paintTicks;  
  }

  /** if true, ticks will be painted. **/
  public void setPaintTicks(boolean v) {
    paintTicks = v;
    repaint();
  }  

  /** If true, a String (value) will be painted. **/
  public boolean isValuePrinted() {
    return valuePrinted;  
  }

  /** If true, a String (value) will be painted. **/
  public void setValuePrinted(boolean v) {
    valuePrinted = v;
    repaint();
  }  
  
  /** set the value which is indicated by the needle. **/
  public void setValue(int v) {
    // The equality check happens before clamping.
    if (needleIndicatorValue == v) {
      return;
    }
    int newValue = v;
    
    // If maximum is below minimum, both checks apply and minimum wins.
    if (v > maximum) {
      newValue = maximum;
    }
    if (v < minimum) {
      newValue = minimum;
    }    
    
    needleIndicatorValue = newValue;
    repaint();
  }

  /** get the value which is indicated by the needle. **/
  public int getValue() {
    return needleIndicatorValue;
  }

  /** get the max value. **/
  public int getMaximum() {
    return maximum;
  }

  /** set the max value. **/
  public void setMaximum(int v) {
    maximum = v;
    if (getValue() > maximum) {
      // The value is pulled inside the new bound. Red and warning lines are never adjusted.
      setValue(maximum);
    }
    repaint();
  }

  /** get the min value. **/
  public int getMinimum() {
    return minimum;
  }

  /** set the min value. **/
  public void setMinimum(int v) {
    minimum = v;
    if (getValue() < minimum) {
      setValue(minimum);
    }
    repaint();
  }

  /** get the leftRedLine. **/
  public int getLeftRedLine() {
    return leftRedLine;
  }

  /** set the leftRedLine. **/
  public void setLeftRedLine(int v) {
    leftRedLine = v;
    repaint();
  }

  /** get the  rightRedLine. **/
  public int getRightRedLine() {
    return rightRedLine;
  }

  /** set the rightRedLine. **/
  public void setRightRedLine(int v) {
    rightRedLine = v;
    repaint();
  }


  /** get the leftWarningLine. **/
  public int getLeftWarningLine() {
    return leftWarningLine;
  }

  /** set the leftWarningLine. **/
  public void setLeftWarningLine(int v) {
    leftWarningLine = v;
    repaint();
  }

  /** get the rightWarningLine. **/
  public int getRightWarningLine() {
    return rightWarningLine;
  }

  /** set the rightWarningLine. **/
  public void setRightWarningLine(int v) {
    rightWarningLine = v;
    repaint();
  }
    
  /** get the Value for tracking needle. **/
  public int getStartTrackingPosition() {
    return startTrackingPosition;
  }

  /** set the Value for tracking needle. **/
  public void setStartTrackingPosition(int v) {
    startTrackingPosition = v;
    repaint();
  }

  /** get fraction digits. **/
  public int getDecimals() {
    return decimals;
  }

  /** set fraction digits. **/
  public void setDecimals(int v) {
    decimals = v;
    repaint();
  }

  public int getMinorTickSpacing() {
    return minorTickSpacing;
  }

  public void setMinorTickSpacing(int v) {
    minorTickSpacing = v;
    repaint();
  }

  public int getMajorTickSpacing() {
    return majorTickSpacing;
  }

  public void setMajorTickSpacing(int v) {
    majorTickSpacing = v;
    repaint();
  }

  public boolean isLargeNeedle() {
    return largeNeedle;
  }

  public void setLargeNeedle(boolean v) {
    largeNeedle = v;
    repaint();
  }

  public boolean isTrackingNeedlePainted() {
    return trackingNeedlePainted;
  }

  public void setTrackingNeedlePainted(boolean v) {
    trackingNeedlePainted = v;
    repaint();
  }

  public boolean isNeedlePainted() {
    return needlePainted;
  }

  public void setNeedlePainted(boolean v) {
    needlePainted = v;
    repaint();
  }

  public boolean isShadowOnNeedle() {
    return shadowOnNeedle;
  }

  public void setShadowOnNeedle(boolean v) {
    shadowOnNeedle = v;
    repaint();
  }

  public boolean isLeftRedLinePainted() {
    return leftRedLinePainted;
  }

  public void setLeftRedLinePainted(boolean v) {
    leftRedLinePainted = v;
    repaint();
  }

  public boolean isRightRedLinePainted() {
    return rightRedLinePainted;
  }

  public void setRightRedLinePainted(boolean v) {
    rightRedLinePainted = v;
    repaint();
  }
  
  public boolean isLeftWarningLinePainted() {
    return leftWarningLinePainted;
  }

  public void setLeftWarningLinePainted(boolean v) {
    leftWarningLinePainted = v;
    repaint();
  }

  public boolean isRightWarningLinePainted() {
    return rightWarningLinePainted;
  }

  public void setRightWarningLinePainted(boolean v) {
    rightWarningLinePainted = v;
    repaint();
  }
  
}
