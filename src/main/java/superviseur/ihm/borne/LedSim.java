package superviseur.ihm.borne;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Cet objet affiche une LED. La couleur de la led affich&eacute;e est
 * la couleur de fond du JPanel.
 * La couleur des LED est cod&eacute;e en dur dans ce fichier...
 * Une LED peut clignoter de mani&egrave;re astable &agrave; une fr&eacute;quence fixe de 1 Hz ou alors par impulsion monostable
 *
 *
 * @see PanneauBorne
 */
public class LedSim extends JPanel {
  private static final Color BRIGHT_RED = new Color(255, 50 * 2, 50 * 2);
  private static final Color BRIGHT_GREEN = new Color(50 * 2, 255, 50 * 2);
  private static final Color BRIGHT_YELLOW = new Color(255, 255, 50 * 2);
  private static final Color BRIGHT_BLUE = new Color(50 * 2, 50 * 2, 255);
  private static final Color DARK_RED = new Color(50 * 3, 0, 0);
  private static final Color DARK_GREEN = new Color(0, 50 * 2 + 15, 0);
  private static final Color DARK_YELLOW = new Color(50 * 4 + 16, 50 * 2 + 48, 0);
  private static final Color DARK_BLUE = new Color(0, 0, 50 * 3);
  /**
   * Both arrays are indexed by colorIndex in the same order: 0 red, 1 green, 2 yellow, 3 blue. For
   * example, BRIGHT_RED is (255, 100, 100) and DARK_YELLOW is (216, 148, 0).
   */
  private static final Color [] OFF_COLORS = { DARK_RED , DARK_GREEN , DARK_YELLOW , DARK_BLUE };
  private static final Color [] ON_COLORS = { BRIGHT_RED , BRIGHT_GREEN , BRIGHT_YELLOW , BRIGHT_BLUE };


  // le clip est charge au premier son joue, puis reutilise
  private AudioClip audioClip = null;
  private Timer timer;

  //
  // sert a gerer le clignotement :
  // -1 pour clignotement "infini",
  // valeur positive pour une impulsion (decrementation jusqu'a 0),
  // 0 pour arreter le clignotement au prochain top
  private int remainingCycles;

  /**
   * Stays at 0 (red) when the constructor receives a color of 4 or more.
   */
  private int colorIndex;

  // le son emis lorsqu'un clignotement commence
  // 0:muet
  // 1:doorbell
  // 2:blip
  // 3:defaut alarme (joue en boucle)
  private int soundType;

  /**
   * Set only when a soundType 3 clip is loaded. From then on the alarm sound repeats until
   * stopPlaying.
   */
  private boolean looping;

  /**
   * Constructor
   * @param couleur inscription de la couleur dans le tableau indiqu&eacute; en haut
   */
  public LedSim(int couleur , int sound) {
    soundType = sound;

    // pour etre sur qu'on ne depasse pas les 4 couleurs
    if(couleur < 4) {
      colorIndex = couleur;
    }

    try {
      init();
    } catch(Exception exception) {
      exception.printStackTrace();
    }

    Action actionListener = new AbstractAction() {
      boolean shouldDraw = false;

      public void actionPerformed(ActionEvent actionEvent) {
        // c'est a ce niveau qu'est gere le fait d'alterner
        // allumage et extinction de la LED,
        // ce qui donne l'impression d'un clignotement.
        shouldDraw = !shouldDraw;

        // Successive 500 ms ticks alternate between lit and dark, so one full blink takes 1 s.
        if(shouldDraw) {
          tick(true);
        }
        else {
          tick(false);
        }
        // a l'arret, la prochaine impulsion repart LED allumee
        if(timer.isRunning() == false) {
          shouldDraw = false;
        }
      } // Action
    };
    timer = new Timer(500, actionListener);
  }

  /**
   * Component initialization
   */
  private void init() throws Exception {
    setBackground(OFF_COLORS[colorIndex]);
    setBorder(BorderFactory.createEtchedBorder());
  }

  /**
   * Ignored while the timer runs, so that a steady command does not fight the blinking.
   */
  public final void allume() {
    if(timer.isRunning() == false) {
      setLit(true);
    }
  }

  public final void eteint() {
    if(timer.isRunning() == false) {
      setLit(false);
    }
  }

  private final void setLit(boolean allume) {
    if(allume) {
      setBackground(ON_COLORS[colorIndex]);
    }
    else {
      setBackground(OFF_COLORS[colorIndex]);
    }
  }

  /**
   * Passe la LED en mode clignotement infini &agrave; 1 Hz
   * @param go si true, lance le clignotement, sinon, l'arr&ecirc;te
   */
  public final void astable(boolean go) {
    if(go) {
      // tick never decrements -1, so the blinking goes on until astable(false).
      remainingCycles = -1;

      if(soundType > 0) {
        startPlaying();
      }

      // on ne lance qu'un seul timer!
      if(timer.isRunning() == false) {
        timer.start();
      }
    } 
    else {
      // The blinking is not cut at once: the next tick stops the timer and darkens the LED. The
      // sound, however, stops right away.
      remainingCycles = 0;
      stopPlaying();
    }
  }

  /**
   * Fait g&eacute;n&eacute;rer une petite impulsion par la LED
   */
  public final void monostable() {
    if(soundType > 0) {
      startPlaying();
    }

    // Starting from rest, the first tick at 500 ms lights the LED and brings the count to 0. The
    // tick at 1000 ms stops the timer and darkens it, giving one 500 ms pulse. Called during an
    // infinite blink, this turns the blink into a single last pulse.
    remainingCycles = 1;

    if(timer.isRunning() == false) {
      timer.start();
    }
  }

  private final void tick(boolean state) {
    // A value of 0 forces the LED dark whatever state was asked for. Negative values leave the
    // state unchanged.
    if(remainingCycles > 0) {
      --remainingCycles;
    } else if(remainingCycles == 0) {
      timer.stop();
      state = false;
    }

    setLit(state);
  }

  /**
   * charge le son au besoin, puis le joue
   */
  void startPlaying() {
    // Loaded once, from the soundType fixed at construction. Callers only get here when soundType
    // is greater than 0.
    if(audioClip == null) {
      switch(soundType) {
      case 1:
        audioClip = Applet.newAudioClip(LedSim.class.getResource("doorbell4.au"));
        break;
      case 2:
        audioClip = Applet.newAudioClip(LedSim.class.getResource("blip.au"));
        break;
      case 3:
        audioClip = Applet.newAudioClip(LedSim.class.getResource("defaut.au"));
        looping = true;
        break;
      default:
        break;
      }
    }
    if(looping) {
      audioClip.loop();
    } else {
      audioClip.play();
    }
  }

  /**
   * arr&ecirc;te le son, s'il a &eacute;t&eacute; charg&eacute;
   */
  void stopPlaying() {
    if(audioClip != null) {
      audioClip.stop();
    }
  }

  /**
   * arrete tout d'un coup
   */
  public void stop() {
    // Stops the timer and the sound. The LED keeps whatever color it currently shows.
    finalize();
  }

  protected void finalize() {
    if(timer.isRunning()) {
      timer.stop();
    }
    stopPlaying();
  }
} //class LedSim
