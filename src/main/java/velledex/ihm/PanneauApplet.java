/*
 * Builds a fixed-size Swing panel that shows two captioned address values under a title and a
 * small badge, and lets the caller replace the two values. The outer panel places the title, the
 * badge and an inner bordered panel by absolute position. The inner panel lays out a two-by-two
 * grid of captions and values with GridBagLayout. setParams changes only the text of the two value
 * labels.
 */
package velledex.ihm;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class PanneauApplet extends JPanel {
  JPanel jPanel3 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JLabel jLabel10 = new JLabel();
  TitledBorder titledBorder1;
  JLabel jLabel2 = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * Any exception from building the components is printed and swallowed, so construction never
   * fails but may leave the panel partly built.
   */
  public PanneauApplet() {
    try{
	initComponents();
	}
    catch (Exception e){e.printStackTrace();}
  }

  private void initComponents() throws Exception {
    titledBorder1 = new TitledBorder("");
    // With no layout manager, each child is drawn only where its setBounds rectangle puts it, so
    // the title, the badge and the inner panel all need explicit bounds.
    this.setLayout(null);
    jPanel3.setBackground(new Color(255, 255, 200));
    jPanel3.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel3.setBounds(new Rectangle(17, 39, 308, 48));
    jPanel3.setLayout(gridBagLayout1);
    jLabel1.setText("URL locale");
    jLabel4.setText("URL superviseur");
    jLabel6.setBackground(Color.lightGray);
    jLabel6.setText("http://172.20.3.73:7081");
    jLabel9.setText("http://172.20.3.0:7080/rpc");
    jLabel10.setBackground(Color.gray);
    jLabel10.setForeground(Color.cyan);
    jLabel10.setBorder(BorderFactory.createEtchedBorder());
    jLabel10.setOpaque(true);
    jLabel10.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel10.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel10.setText("Net Control");
    jLabel10.setBounds(new Rectangle(18, 10, 81, 21));
    // Style 1 is Font.BOLD.
    jLabel2.setFont(new java.awt.Font("Dialog", 1, 14));
    jLabel2.setForeground(Color.white);
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setText("Paramètres Interface Gardien");
    jLabel2.setBounds(new Rectangle(103, 9, 221, 22));
    this.setBackground(Color.lightGray);
    this.setBorder(BorderFactory.createEtchedBorder());
    // Column 0 holds the captions and column 1 the values: row 0 is the local address and row 1
    // the supervisor address. The last two arguments add internal width and height padding to each
    // label.
    jPanel3.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(3, 4, 0, 0), 54, 0));
    jPanel3.add(jLabel4, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 4, 3, 0), 22, 2));
    jPanel3.add(jLabel9, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 3, 0), 45, 3));
    jPanel3.add(jLabel6, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(3, 0, 0, 0), 58, 0));
    this.add(jLabel2, null);
    this.add(jLabel10, null);
    this.add(jPanel3, null);
  }

  /**
   * Overwrites the value labels: the first argument goes to row 0 (local) and the second to row 1
   * (supervisor).
   */
  public void setParams(String urlLocale,String urlSuperviseur){
     jLabel6.setText(urlLocale);
     jLabel9.setText(urlSuperviseur);
  }

}
