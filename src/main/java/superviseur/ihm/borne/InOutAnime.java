package superviseur.ihm.borne;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Cette classe impl&eacute;mente une animation IN/OUT affich&eacute;e dans PanneauBorne.
 * Il y a deux s&eacute;quences d'images, une pour le passage IN et une pour le passage OUT.
 * L'animation est g&eacute;r&eacute;e gr&acirc;ce &agrave; un Timer.
 * Un "blip" est &eacute;galement jou&eacute; au d&eacute;but de chaque animation.
 * Il y a une image sp&eacute;ciale pour indiquer qu'il y a une alarme sur la borne.
 *
 *
 * @see PanneauBorne
 */
public class InOutAnime extends JLabel {
  /**
   * Indices into icons. Each sequence ends on 0, so the label falls back to the idle image once
   * the animation is over.
   */
  private static final int[] PASSAGE_IN_FRAMES = {
      1, 2, 3, 4, 0
  };
  private static final int[] PASSAGE_OUT_FRAMES = {
      5, 6, 7, 8, 0
  };

  /**
   * The alarm image must stay in the last slot, because doAlarme reads it as icons.length - 1. An
   * exception during loading skips the remaining assignments, which leaves those slots null.
   */
  private static ImageIcon[] icons = new ImageIcon[10];
  static {
    try {
      icons[0] = new ImageIcon(InOutAnime.class.getResource("NoPassage.gif"));
      icons[1] = new ImageIcon(InOutAnime.class.getResource("InPassage1.gif"));
      icons[2] = new ImageIcon(InOutAnime.class.getResource("InPassage2.gif"));
      icons[3] = new ImageIcon(InOutAnime.class.getResource("InPassage3.gif"));
      icons[4] = new ImageIcon(InOutAnime.class.getResource("InPassage4.gif"));
      icons[5] = new ImageIcon(InOutAnime.class.getResource("OutPassage1.gif"));
      icons[6] = new ImageIcon(InOutAnime.class.getResource("OutPassage2.gif"));
      icons[7] = new ImageIcon(InOutAnime.class.getResource("OutPassage3.gif"));
      icons[8] = new ImageIcon(InOutAnime.class.getResource("OutPassage4.gif"));
      icons[9] = new ImageIcon(InOutAnime.class.getResource("AlarmOn.gif"));
    } catch(Exception exp) {
      System.out.println("defaut chargement images: " + exp.toString());
    }
  }

  private int[] currentFrames;
  private int frameIndex;
  private Timer timer;

  private AudioClip audioClip;

  /**
   * cons. default
   */
  public InOutAnime() {
    try {
      init();
    } catch(Exception exception) {
      exception.printStackTrace();
    }

    // c'est a ce niveau qu'est gere le fait d'alterner le rafraichissement
    // de l'image et son non rafraichissement.
    // Une image sur deux tops du timer est affichee.
    Action updateImageAction = new AbstractAction() {
      boolean shouldDraw = false;

      /**
       * Appel&eacute; &agrave; chaque top du Timer
       */
      public void actionPerformed(ActionEvent actionEvent) {
        // Only every second 100 ms tick shows a frame. From a fresh start, the five frames appear
        // at 200, 400, 600, 800 and 1000 ms, and the timer stops on the tick at 1200 ms.
        shouldDraw = !shouldDraw;
        if(shouldDraw == false) {
          return;
        }

        // sinon...
        if(frameIndex < currentFrames.length) {
          // frameIndex is shared by both sequences, so a new doPassage resets it and the new
          // sequence starts from its first frame.
          setIcon(icons[currentFrames[frameIndex++]]);
        } else {
          timer.stop();
        }
      } // Action
    };
    // currentFrames is still null at this point. The timer is only started by startAnimation,
    // which runs after doPassage has set it.
    timer = new Timer(100, updateImageAction);
  }

  private void init() throws Exception {
    // If this fails, the constructor catches the exception and audioClip stays null. startPlaying
    // and stopPlaying both check for that.
    audioClip = Applet.newAudioClip(InOutAnime.class.getResource("blip.au"));
    setIcon(icons[0]);
    repaint();
  }

  /**
   * positionne l'etat d'alarme selon le boolean pass&eacute;
   * @param on si true, affiche AlarmOn.gif
   */
  public void doAlarme(boolean on) {
    if(on) {
      // A running animation is not stopped here, so its next frame can replace the alarm image.
      setIcon(icons[icons.length - 1]);
    }
    else {
      setIcon(icons[0]);
    }
  }

  public void doPassage(boolean entree) {
    currentFrames = entree ? PASSAGE_IN_FRAMES : PASSAGE_OUT_FRAMES;
    startAnimation();
  }

  private void startAnimation() {
    frameIndex = 0;
    // There is only ever one timer. A second passage during an animation restarts the sequence
    // instead of adding another timer.
    if(timer.isRunning() == false) {
      timer.start();
    }
    startPlaying();
  }

  /**
   * joue le son, s'il a pu &ecirc;tre charg&eacute;
   */
  void startPlaying() {
    if(audioClip != null) {
      audioClip.play();
    }
  }

  /**
   * arr&ecirc;te le son, s'il a pu &ecirc;tre charg&eacute;
   */
  void stopPlaying() {
    if(audioClip != null) {
      audioClip.stop();
    }
  }

  /**
   * arrete le clignotement et desactive l'horloge.
   */
  public void stop() {
    // The icon is left as it is, so the current frame stays on screen.
    if(timer.isRunning()) {
      timer.stop();
    }
    stopPlaying();
  }
} //classe
