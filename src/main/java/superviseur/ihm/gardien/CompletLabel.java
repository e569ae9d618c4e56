/*
 * Shows a "full" indicator: a fixed icon normally, and once setComplet(true) is called, a 400 ms
 * timer alternates two images while a sound loops. setComplet(false) stops the timer, restores the
 * normal icon and stops the sound. A mouse click only silences the sound and leaves the blinking
 * running until setComplet(false). stop() and finalize() halt both the timer and the sound. The
 * timer and the clip are created in the constructor even when initialize() throws, so they exist
 * before any public method runs.
 */
package superviseur.ihm.gardien;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.Timer;

public class CompletLabel extends JLabel {
	private ImageIcon normalIcon;
	private ImageIcon completIcon1;
	private ImageIcon completIcon2;
	private Timer blinkTimer;
	private AudioClip soundtrack = null;
	private boolean complet;

	/** 
	 * Constructor: create the label with its blinking timer and its
	 * alarm sound.
	 */
	public CompletLabel() {
		super();
		try {
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}

		//////////////////////////////////////////////////////////////
		// clignotement
		/**
		 * The timer causes this action to be executed at regular intervals.
		 */
		Action updateImageAction = new AbstractAction() {
			// Flipped on each tick, so the first tick shows completIcon1 and the next shows
			// completIcon2.
			boolean shouldDraw = false;
			/**
			 * When the timer fires, shouldDraw is toggled and the icon
			 * alternates between the two "complet" images.
			 */
			public void actionPerformed(ActionEvent e) {
				shouldDraw = !shouldDraw;
				if (shouldDraw)
					setIcon(completIcon1);
				else
					setIcon(completIcon2);
			}
		};
		blinkTimer = new Timer(400, updateImageAction);
		String filename = "watch_alarm.au";
		URL url = AlarmButton.class.getResource(filename);
		soundtrack = Applet.newAudioClip(url); 
	}

	/** Initialize the label. */
	private void initialize() throws Exception {

		//////////////////////////////////////////////////////////////
		// load icon
		normalIcon = new ImageIcon(CompletLabel.class.getResource("nocomplet1.gif"));
		completIcon1 = new ImageIcon(CompletLabel.class.getResource("complet1.gif"));
		completIcon2 = new ImageIcon(CompletLabel.class.getResource("complet2.gif"));

		// The label's size is fixed to the normal icon's dimensions, whatever size the blinking
		// images have.
		int w = normalIcon.getIconWidth();
		int h = normalIcon.getIconHeight();

		setMaximumSize(new Dimension(w, h));
		setMinimumSize(new Dimension(w, h));
		setPreferredSize(new Dimension(w, h));
		setIcon(normalIcon);

		// listeners
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				onMouseClicked(e);
			}
		});
	}

	public boolean isComplet() {
		return complet;
	}

	/**
	 * public pour lancer ou arrêter le blink 
	 */
	public void setComplet(boolean t) {
		complet = t;
		// Start and stop are guarded by isRunning, so repeated calls with the same value never
		// restart the timer.
		if (!complet) {
			if (blinkTimer.isRunning()) {
				blinkTimer.stop();
			}
			setIcon(normalIcon);
			stopSound();
		} else {
			if (!blinkTimer.isRunning()) {
				blinkTimer.start();
			}
			startSound();
		}
	}

	private void startSound() {
		if (soundtrack != null) {
			soundtrack.loop();
		}
	}

	private void stopSound() {
		if (soundtrack != null) {
			soundtrack.stop();
		}
	}

	/**
	 * Silences the sound only; the icon keeps blinking and complet stays true.
	 */
	void onMouseClicked(MouseEvent e) {
		stopSound();
	}

	public void stop() {
		finalize();
	}

	/**
	 * free resources.
	 */
	protected void finalize() {
		if (blinkTimer.isRunning()) {
			blinkTimer.stop();
		}
		stopSound();
	}
}
