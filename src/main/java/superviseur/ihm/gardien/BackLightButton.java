package superviseur.ihm.gardien;

import java.awt.Color;

import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Toggle button whose background shows its on / off state.
 */
public class BackLightButton extends JToggleButton {

	/** Constructs a new BackLightButton. */
	public BackLightButton() {
		super();
		try {
			initialize();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Initialize the button.
	 */
	private void initialize() throws Exception {
		// This dark green is shown until the first state change.
		setBackground(new Color(0, 130, 0));
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				onStateChanged(e);
			}
		});
	}

	// enfonce / desenfonce => on / off
	void onStateChanged(ChangeEvent e) {
		boolean onOff = isSelected();
		if (onOff) {
			setBackground(Color.green);
		} else {
			setBackground(Color.green.darker().darker());
		}
	}
}
