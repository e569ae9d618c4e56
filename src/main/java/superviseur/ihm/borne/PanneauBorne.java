package superviseur.ihm.borne;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Cette classe dessine un panneau de borne.
 * Lorsqu'il est cliqu&eacute;, il envoie un ActionEvent "selectBorne" &agrave; ses listeners
 * Il est lui-m&ecirc;me compos&eacute; de deux LedSim, d'une InOutAnime et de quelques labels
 *
 * @see LedSim
 */
public class PanneauBorne extends JPanel {
  private int numBorne;
  private String nomBorne;

  /**
   * These flags only record the last doSelect, doAppel and setDefaut values. The LEDs do not read
   * them.
   */
  private boolean selected, appel, defaut;

  // le texte indiquant le motif de defaut
  private String txtDefaut;

  /**
   * Copy-on-write: add and remove install a modified clone instead of editing the vector. Dispatch
   * can therefore walk the reference it read, even if a listener adds or removes itself meanwhile.
   * Being transient, the list is not serialized.
   */
  private transient Vector listeners; // Vecteur pour les listeners

  private Color colorSelected = new Color(255,  0, 0);
  /**
   * Same color as the initial background of labelNumero.
   */
  private Color colorNotSelected = new Color(145,  0, 0);

  // juste pour le nom de la borne
  private JLabel labelNom = new JLabel();
  
  // les LED appel et defaut
  private LedSim ledAppel = new LedSim(2,1);
  /**
   * ledAppel is yellow with the doorbell sound. ledDefaut is red with the alarm sound, which loops
   * while the LED blinks.
   */
  private LedSim ledDefaut = new LedSim(0,3);

  private JLabel labelDefaut = new JLabel();
  private JLabel labelAppel = new JLabel();
  private JPanel panelInterieur = new JPanel();

  // le numero de la borne
  private JLabel labelNumero = new JLabel();

  // l'image par elle-m&ecirc;me
  private InOutAnime inOutAnime = new InOutAnime();

  // des couleurs de bordures
  private Border etchedBorder;
  private Border bevelBorder;

  public PanneauBorne() {
    // Default name "borne0" and number 0.
    this("borne0", 0);
  }

  /**
   * cons.
   * @param nomBorne le nom &agrave; afficher
   * @param numBorne le num&eacute;ro
   */
  public PanneauBorne(String nomBorne,int numBorne) {
    super();

    this.nomBorne = nomBorne;
    this.numBorne = numBorne;

    try {
      init();
    } catch(Exception exception) {
      exception.printStackTrace();
    }

    // Runs after init, replacing the placeholder texts that init puts in labelNom and labelNumero.
    labelNom.setText(nomBorne);
    labelNumero.setText(Integer.toString(numBorne));
    // Lets getDefaut return an empty string, not null, before the first setDefaut.
    txtDefaut = "";
  }


  /**
   * Initialisation du JPanel o&ugrave; l'image doit &ecirc;tre dessin&eacute;e
   */
  private void init() throws Exception {
    etchedBorder = BorderFactory.createEtchedBorder(Color.white,Color.lightGray);
    bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(133, 133, 133), new Color(174, 174, 174));

    this.setBackground(new Color(172, 172, 172));
    this.setBorder(BorderFactory.createEtchedBorder());
    this.setMaximumSize(new Dimension(115, 120));
    this.setMinimumSize(new Dimension(115, 120));
    this.setPreferredSize(new Dimension(115, 120));
    // With no layout manager, every child needs setBounds, or it keeps a zero size and is not
    // visible. The 115 x 120 size set above is what these bounds fit into.
    this.setLayout(null);
    this.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        this_mousePressed(e);
      }
    });
    
    panelInterieur.setBorder(BorderFactory.createLoweredBevelBorder());
    panelInterieur.setMinimumSize(new Dimension(10, 10));
    panelInterieur.setPreferredSize(new Dimension(10, 10));
    panelInterieur.setBounds(new Rectangle(7, 7, 100, 65));
    panelInterieur.setLayout(null);

    labelNom.setBackground(Color.lightGray);
    labelNom.setHorizontalAlignment(SwingConstants.CENTER);
    labelNom.setText("123456789012");
    labelNom.setBounds(new Rectangle(4, 2, 95, 18));
    labelDefaut.setFont(new Font("Dialog", 0, 10));
    labelDefaut.setHorizontalAlignment(SwingConstants.LEFT);
    labelDefaut.setHorizontalTextPosition(SwingConstants.LEFT);
    labelDefaut.setText("Défaut");
    labelDefaut.setVerticalAlignment(SwingConstants.BOTTOM);
    labelDefaut.setVerticalTextPosition(SwingConstants.BOTTOM);
    labelDefaut.setBounds(new Rectangle(27, 42, 36, 17));
    labelAppel.setFont(new Font("Dialog", 0, 10));
    labelAppel.setHorizontalAlignment(SwingConstants.LEFT);
    labelAppel.setHorizontalTextPosition(SwingConstants.LEFT);
    labelAppel.setText("Appel");
    labelAppel.setVerticalAlignment(SwingConstants.BOTTOM);
    labelAppel.setVerticalTextPosition(SwingConstants.BOTTOM);
    labelAppel.setBounds(new Rectangle(28, 23, 34, 16));
    ledAppel.setBorder(bevelBorder);
    ledAppel.setBounds(new Rectangle(10, 24, 15, 15));
    ledDefaut.setBorder(bevelBorder);
    ledDefaut.setBounds(new Rectangle(10, 44, 15, 15));
    labelNumero.setBackground(new Color(145, 0, 0));
    labelNumero.setForeground(Color.white);
    labelNumero.setBorder(etchedBorder);
    labelNumero.setOpaque(true);
    labelNumero.setHorizontalAlignment(SwingConstants.CENTER);
    labelNumero.setText("20");
    labelNumero.setBounds(new Rectangle(67, 26, 27, 25));
    inOutAnime.setAlignmentY(Component.TOP_ALIGNMENT);
    inOutAnime.setHorizontalAlignment(SwingConstants.CENTER);
    inOutAnime.setHorizontalTextPosition(SwingConstants.CENTER);
    // Sits below the inner panel, which ends at y 72 (7 + 65).
    inOutAnime.setBounds(new Rectangle(8, 74, 99, 44));

    panelInterieur.add(labelNom, null);         panelInterieur.add(ledAppel, null);
    panelInterieur.add(labelAppel, null);         panelInterieur.add(labelDefaut, null);
    panelInterieur.add(ledDefaut, null);         panelInterieur.add(labelNumero, null);

    this.add(inOutAnime, null);
    this.add(panelInterieur, null);
  }

  void this_mousePressed(MouseEvent e) {
    // The event id carries the borne number rather than ACTION_PERFORMED, so listeners can read it
    // with getID().
    ActionEvent actionEvt = new ActionEvent(this, numBorne, "selectBorne");
    fireActionPerformed(actionEvt);
  }

  public int getNumBorne() {
    return numBorne;
  }

  public String getNomBorne() {
    return nomBorne;
  }

  /**
   * Permet de mettre en &eacute;vidence la borne
   * @param yes boolean true si s&eacute;lectionn&eacute;
   */
  public void doSelect(boolean yes) {
    selected = yes;

    if(selected) {
      labelNumero.setBackground(colorSelected);
    }
    else {
      labelNumero.setBackground(colorNotSelected);
    }
  }

  /**
   * Retourne la s&eacute;lection de la borne
   * @return true, si la borne est s&eacute;lectionn&eacute;e
   */
  public boolean isSelected() {
    return selected;
  }

  /**
   * affiche ou retire l'image d'alarme de la borne
   */
  public void doAlarme(boolean on) {
    inOutAnime.doAlarme(on);
  }

  /**
   * Lance l'animation de passage
   *
   * @param entree : true pour une entr&eacute;e, false pour une sortie
   */
  public void doPassage(boolean entree) {
    inOutAnime.doPassage(entree);
  }

  /**
   * signale un appel par le clignotement de la LED appel
   *
   * @param appel boolean
   */
  public void doAppel(boolean appel) {
    this.appel = appel;
    // Passing false does not darken the LED at once: it finishes on the next blink tick.
    ledAppel.astable(appel);
  }

  /**
   * ne fait rien
   */
  public void doAfficheAutorisation(boolean on) {
  }

  /**
   * indique si la borne a un appel en attente
   */
  public boolean isAppel() {
    return appel;
  }

  /**
   * positionne le défaut de la borne, qui fait clignoter la LED defaut, et son motif
   */
  public void setDefaut(boolean on,String txt)  {
    defaut = on;
    ledDefaut.astable(on);
    // The text is stored even when on is false.
    txtDefaut = txt;
  }

  /**
   * retourne le texte indiquant le motif de defaut
   */
  public String getDefaut() {
    return txtDefaut;
  }

  /**
   * indique si la borne a un défaut
   */
  public boolean isDefaut()  {
      return defaut;
  }

  /**
   * arr&ecirc;te tout...
   */
  public void stop() {
    ledAppel.stop();
    ledDefaut.stop();
    inOutAnime.stop();
    // No more selectBorne events are sent after this. A later addActionListener starts a new list.
    listeners = null;
  }

  public synchronized void removeActionListener(ActionListener l) {
    // The vector is cloned only when the listener is really present.
    if((listeners != null) && listeners.contains(l)) {
      Vector v = (Vector)listeners.clone();
      v.removeElement(l);
      listeners = v;
    }
  }

  public synchronized void addActionListener(ActionListener l) {
    Vector v = listeners == null ? new Vector(2) : (Vector)listeners.clone();
    // A duplicate listener is ignored, and the current list is then left untouched.
    if(!v.contains(l)) {
      v.addElement(l);
      listeners = v;
    }
  }

  /**
   * Methode g&eacute;rant la distribution des &eacute;venements.
   * G&egrave;re l'&eacute;v&eacute;nement en cours de mani&egrave;re unicast (&agrave; un seul listener) ou multicast (&agrave; plusieurs listeners).
   *
   * @param e L'&eacute;v&eacute;nement re&ccedil;u.
   */
  protected void fireActionPerformed(ActionEvent e)  {
    if (listeners != null)  {
      // Works on the vector read at this moment. Changes made by listeners during dispatch take
      // effect at the next event.
      Vector currentListeners = listeners ;
      int cnt = currentListeners.size();

      for (int i = 0; i < cnt; i++)  {
        ((ActionListener)currentListeners.elementAt(i)).actionPerformed(e);
      }
    }
  }

} //PanneauBorne
