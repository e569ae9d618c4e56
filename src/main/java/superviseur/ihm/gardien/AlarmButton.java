package superviseur.ihm.gardien;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.Timer;

/**
 * This is bouton pour visuliser l'etat de l'alarme et de la desactiver
 * elle gere l'activation et la desactivation du clignotement de l'icone
 * et joue un klaxon pendant l'alarme
 */
public class AlarmButton extends JToggleButton {

	ImageIcon off;
	ImageIcon on;

	Timer timer;
	AudioClip soundtrack;

	/** Construct an AlarmButton. */
	public AlarmButton() {
		super();
		try {
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}

		//////////////////////////////////////////////////////////////
		// clignotement de l'icone
		/**
		 * The timer causes this action to be executed at regular intervals.
		 */
		Action updateImageAction = new AbstractAction() {
			// Starts false, so the first tick shows the off icon, since the on icon is already the
			// selected icon.
			boolean shouldDraw = false;
			/**
			 * When the timer fires, shouldDraw is toggled and the selected
			 * icon alternates between the off and on images.
			 */
			public void actionPerformed(ActionEvent e) {
				shouldDraw = !shouldDraw;
				if (shouldDraw)
					setSelectedIcon(off);
				else
					setSelectedIcon(on);
			}
		};
		// Each tick swaps the selected icon, so with 300 ms per tick one off/on blink cycle takes
		// 600 ms.
		timer = new Timer(300, updateImageAction);
		String filename = "klaxon-1.au";
		URL url = AlarmButton.class.getResource(filename);
		soundtrack = Applet.newAudioClip(url);
	}

	/** Initialize the AlarmButton. */
	private void initialize() throws Exception {

		//////////////////////////////////////////////////////////////
		// load icons
		off = new ImageIcon(AlarmButton.class.getResource("AlarmeOffN1.gif"));
		on = new ImageIcon(AlarmButton.class.getResource("AlarmeOnN2.gif"));

		setEnabled(true);
		setMaximumSize(new Dimension(95, 55));
		setMinimumSize(new Dimension(95, 55));
		setPreferredSize(new Dimension(95, 55));
		setIcon(off);
		setSelectedIcon(on);

		//////////////////////////////////////////////////////////////
		// listeners
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onActionPerformed(e);
			}
		});

	}

	// bouton appuye ou desappuye
	void onActionPerformed(ActionEvent e) {
		// The state after the click decides the alarm: a press that selects the button starts it,
		// a click that releases it stops it.
		boolean t = isSelected();
		applyAlarm(t);
	}

	/**
	 * activation de l'alarm
	 */
	public void setAlarme(boolean a) {
		// setSelected fires no ActionEvent, so onActionPerformed is not reached and applyAlarm is
		// called here directly.
		setSelected(a);
		applyAlarm(a);
	}

	/**
	 * activation de l'alarm, clignotement et joue le alarm klaxon
	 * sur un boolean de blinking
	 */
	private void applyAlarm(boolean a) {
		if (a) {
			// The timer is started only when not running, so a repeated activation keeps the blink
			// going.
			if (!timer.isRunning()) {
				timer.start();
			}
			startPlaying();
		} else {
			if (timer.isRunning()) {
				timer.stop();
			}
			stopPlaying();
		}
	}

	// lance la musique de fond
	void startPlaying() {
		if (soundtrack != null) {
			soundtrack.loop();
		}
	}

	// arrete la musiuque
	void stopPlaying() {
		if (soundtrack != null) {
			soundtrack.stop();
		}
	}

	public void stop() {
		// Calls the same cleanup that finalize runs; both only stop the timer and the sound.
		finalize();
	}

	/**
	 * free resources.
	 */
	protected void finalize() {
		if (timer.isRunning()) {
			timer.stop();
		}
		stopPlaying();
	}
}
