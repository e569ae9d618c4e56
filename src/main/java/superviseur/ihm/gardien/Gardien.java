package superviseur.ihm.gardien;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Ce container fait la jonction entre l'IHM du Gardien (PanneauGardien)
 * et son controleur (CdeGardien)
 */

public class Gardien extends PanneauGardien {
	protected GardienContainer frame;
	protected CdeGardien cdeGardien;

	static {
		// If the system look and feel cannot be set, the error is ignored and the default one
		// stays.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}
	}

	public Gardien(CdeGardien cdeG) {
		super();
		cdeGardien = cdeG;
		buildFrame();
	}

	private void buildFrame() {
		frame = new GardienContainer();
		boolean isApplet = false;
		// checkExit(0) checks whether System.exit is allowed; a SecurityException means no exit
		// right, handled as an applet.
		try {
			SecurityManager sm = System.getSecurityManager();
			if (sm != null) {
				sm.checkExit(0);
			}
		} catch (SecurityException se) {
			isApplet = true;
		}

		// sans droit de sortie, la fermeture par X ne fait rien
		frame.setDefaultCloseOperation(
			isApplet ? JFrame.DO_NOTHING_ON_CLOSE : JFrame.EXIT_ON_CLOSE);
		frame.setTitle("Supervision Gardien");
		// add this in the center
		frame.getContentPane().add(Gardien.this, BorderLayout.CENTER);

		// try to adjust container size to this panel
		frame.setResizable(false);
		frame.pack();
		// get the minimum size
		setMinimumSize(getSize());
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Places the window in the top-right corner of the screen.
		frame.setLocation(d.width - frame.getSize().width, 0);
		frame.show();
	}

	public void stop() {
		// The panel is stopped before its frame is disposed.
		super.stop();
		frame.dispose();
	}

	//////////////////////////////////////////////////////////////
	// Container
	class GardienContainer extends JFrame {

		/**
		 * super.processWindowEvent is not called, so closing is decided only by canExit and exit
		 * here.
		 */
		protected void processWindowEvent(WindowEvent e) {
			if (e.getID() == WindowEvent.WINDOW_CLOSING) {
				if (canExit())
					exit(0);
			}
			if (e.getID() == WindowEvent.WINDOW_ICONIFIED) {
			}
		}
	}
	public boolean canExit() {
		return cdeGardien.canExit();
	}
	public void exit(int s) {
		cdeGardien.exit(s);
	}

	//////////////////////////////////////////////////////////////
	// interface de CdeGardien
	public void processAlarme(boolean t) {
		cdeGardien.processAlarme(t);
	}
	//affiche un msg sur borne donnee
	public void afficheMessage(int borne, String s) {
		cdeGardien.afficheMessage(borne, s);
	}
	//autorisation d'ouvrir la barriere sur la borne donnee
	public void autoriseEntree(int borne) {
		cdeGardien.autoriseEntree(borne);
	}
	//eclairage de toutes les bornes
	public void eclairageAllBornes(boolean t) {
		cdeGardien.eclairageAllBornes(t);
	}
	//defaut de la borne donnee
	public void defautBorne(boolean t, int numBorne, String s) {
		cdeGardien.defautBorne(t, numBorne, s);
	}

	/**
	 * Pour adapter automatiquement la hauteur du container graphique
	 * en fonction de la hauteur du panneau des bornes
	 */
	public void resize() {
		Insets insets = frame.getInsets();
		Dimension initial = getMinimumSize();
		int heightPannelBornes = getHeightPannelBornes();
		// Example: minimum height 300, bornes panel 120, insets 30 and 8 give a frame 458 high.
		frame.setSize(
			initial.width,
			initial.height + heightPannelBornes + insets.top + insets.bottom);
		frame.validate();
	}
}
