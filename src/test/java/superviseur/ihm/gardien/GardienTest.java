package superviseur.ihm.gardien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.alvolio.xmlrpc.RpcClient;
import net.alvolio.xmlrpc.RpcException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import clock.bean.ClockBean;
import superviseur.ihm.borne.PanneauBorne;
import velledex.net.FauxSuperviseur;
import velledex.net.Superviseur;

/**
 * Le tableau de bord tel que VelleDex le cree, face a un superviseur joue par le test.
 */
public class GardienTest {
	FauxSuperviseur faux;
	int port;
	Superviseur superviseur;
	Gardien gardien;
	RpcClient client;

	@Before
	public void setUp() throws Exception {
		faux = new FauxSuperviseur();
		Hashtable borne = new Hashtable();
		borne.put("numero", new Integer(3));
		borne.put("nom", "Entrée");
		borne.put("appel", Boolean.TRUE);
		borne.put("defaut", Boolean.TRUE);
		borne.put("txtDefaut", "Ticket");
		faux.etat = new Hashtable();
		faux.etat.put("nbvmax", new Integer(40));
		faux.etat.put("nbv", new Integer(10));
		faux.etat.put("eclairage", Boolean.TRUE);
		faux.etat.put("alarme", Boolean.FALSE);
		faux.etat.put("bornes", new Vector(Arrays.asList(borne)));
		demarre(faux.url());
	}

	private void demarre(String urlSuperviseur) throws Exception {
		port = FauxSuperviseur.portLibre();
		superviseur = new Superviseur(urlSuperviseur, port, "localhost");
		gardien = null;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isDisplayable() && "Supervision Gardien".equals(frames[i].getTitle()))
				gardien = (Gardien) ((JFrame) frames[i]).getContentPane().getComponent(0);
		}
		client = new RpcClient("http://localhost:" + port);
	}

	@After
	public void tearDown() throws Exception {
		if (superviseur != null) superviseur.shutDown(100);
		faux.arrete();
	}

	private void appelle(String methode, Object... params) throws RpcException {
		assertEquals(Boolean.TRUE, client.execute(methode, new Vector(Arrays.asList(params))));
	}

	@Test
	public void startRegistersAndShowsTheSupervisorsState() {
		assertEquals("registerGardien [true, http://localhost:" + port + "]", faux.appels.elementAt(0));
		assertEquals("getStateBornes []", faux.appels.elementAt(1));
		assertEquals(40, gardien.getNombreVehiculesMax());
		assertEquals("30", gardien.jLabel1.getText());
		assertTrue(gardien.getBoutonEclairage());
		assertFalse(gardien.boutonAlarme.isSelected());
		PanneauBorne borne = gardien.getBorne(3);
		assertEquals("Entrée", borne.getNomBorne());
		assertTrue(borne.isAppel());
		assertTrue(borne.isDefaut());
		assertEquals("Ticket", borne.getDefaut());
		// the titles are laid out at their size
		assertTrue(gardien.bevelText1.getWidth() >= gardien.bevelText1.getPreferredSize().width);
		assertTrue(gardien.bevelText2.getWidth() >= gardien.bevelText2.getPreferredSize().width);
	}

	@Test
	public void withNoSupervisorTheDefaultsAreShown() throws Exception {
		superviseur.shutDown(100);
		demarre("http://localhost:" + FauxSuperviseur.portLibre());
		assertEquals(50, gardien.getNombreVehiculesMax());
		assertEquals(0, gardien.getNombreVehicules());
		assertEquals("50", gardien.jLabel1.getText());
		assertEquals(0, gardien.jPanel2.getComponentCount());
	}

	@Test
	public void terminals() throws Exception {
		appelle("addBorne", "Sortie", new Integer(4));
		appelle("addBorne", "Autre", new Integer(4));
		assertEquals(2, gardien.jPanel2.getComponentCount());
		assertEquals("Sortie", gardien.getBorne(4).getNomBorne());

		appelle("selectBorne", new Integer(4));
		assertEquals("4", gardien.jLabelNumeroBorne.getText());
		assertEquals("Sortie", gardien.jLabelNomBorne.getText());
		assertTrue(gardien.getBorne(4).isSelected());

		PanneauBorne borne = gardien.getBorne(3);
		borne.dispatchEvent(new MouseEvent(borne, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
		assertEquals("3", gardien.jLabelNumeroBorne.getText());
		assertEquals("Entrée", gardien.jLabelNomBorne.getText());
		assertEquals("Ticket", gardien.jLabelTxtDefaut.getText());
		assertFalse(gardien.getBorne(4).isSelected());

		appelle("suppBorne", new Integer(4));
		assertNull(gardien.getBorne(4));
		assertEquals(1, gardien.jPanel2.getComponentCount());
		appelle("supAllBornes");
		assertEquals(0, gardien.jPanel2.getComponentCount());
		assertEquals("", gardien.jLabelNumeroBorne.getText());
	}

	@Test
	public void aTerminalAddedBeforeThePanelIsLaidOut() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gardien.jPanel2.setSize(0, 0);
				gardien.addBorne("Sortie", 4);
			}
		});
		assertEquals("Sortie", gardien.getBorne(4).getNomBorne());
	}

	@Test
	public void occupancy() throws Exception {
		appelle("setNombreVehiculesMax", new Integer(20));
		assertEquals("10", gardien.jLabel1.getText());
		appelle("setNombreVehicules", new Integer(15));
		assertEquals("5", gardien.jLabel1.getText());
		assertFalse(gardien.completLabel.isComplet());
		appelle("doPassage", new Integer(3), new Integer(20), Boolean.TRUE);
		assertEquals(20, gardien.getNombreVehicules());
		assertEquals("0", gardien.jLabel1.getText());
		assertTrue(gardien.completLabel.isComplet());
		appelle("doPassage", new Integer(3), new Integer(19), Boolean.FALSE);
		assertFalse(gardien.completLabel.isComplet());
	}

	@Test
	public void callsSelectAndStop() throws Exception {
		appelle("doAffAut", new Integer(3), Boolean.TRUE);
		assertFalse(gardien.getBorne(3).isAppel());
		appelle("doAppel", new Integer(3), Boolean.TRUE);
		assertTrue(gardien.getBorne(3).isAppel());
		assertSame(gardien.getBorne(3), gardien.activeBorne);
	}

	@Test
	public void alarmFaultAndLighting() throws Exception {
		appelle("alarme", Boolean.TRUE, "poste", new Integer(3));
		assertTrue(gardien.boutonAlarme.isSelected());
		assertTrue(gardien.boutonAlarme.timer.isRunning());
		appelle("alarme", Boolean.FALSE, "poste", new Integer(3));
		assertFalse(gardien.boutonAlarme.timer.isRunning());

		appelle("defautBorne", Boolean.TRUE, new Integer(3), "Papier");
		assertTrue(gardien.getBorne(3).isDefaut());
		assertEquals("Papier", gardien.jLabelTxtDefaut.getText());
		assertTrue(gardien.boutonRazDefaut.isEnabled());

		appelle("setBoutonEclairage", Boolean.FALSE);
		assertFalse(gardien.getBoutonEclairage());
	}

	@Test
	public void badCallsAnswerFaults() {
		try {
			client.execute("addBorne", new Vector(Arrays.asList(new Integer(3), "Entrée")));
			fail("no fault");
		} catch (RpcException e) {
			assertEquals(RpcException.BADPARAMTYPE, e.getCode());
		}
		try {
			client.execute("ouvreTout", new Vector());
			fail("no fault");
		} catch (RpcException e) {
			assertEquals(RpcException.NOSUCHMETHOD, e.getCode());
		}
	}

	@Test
	public void theGuardsButtonsReachTheSupervisor() throws Exception {
		gardien.jTextFieldMessage.setText("Bonjour");
		gardien.boutonAfficher.doClick();
		assertEquals("getStateBornes []", faux.dernierAppel());

		gardien.selectBorne(3);
		gardien.jTextFieldMessage.setText("Sortie par la rampe B");
		assertFalse(gardien.jTextFieldMessage.getInputVerifier().verify(gardien.jTextFieldMessage));
		gardien.boutonAfficher.doClick();
		assertEquals("afficheMessage [3, Sortie par la ra]", faux.dernierAppel());

		gardien.boutonAutoriser.doClick();
		assertEquals("autoriseEntree [3]", faux.dernierAppel());
		gardien.boutonEclairage.doClick();
		assertEquals("eclairageAllBornes [false]", faux.dernierAppel());
		gardien.boutonRazDefaut.doClick();
		assertEquals("defautBorne [false, 3, ]", faux.dernierAppel());
		superviseur.appelGardien(3, true);
		assertEquals("appelGardien [3, true]", faux.dernierAppel());

		gardien.boutonAlarme.doClick();
		assertEquals("processAlarme [true]", faux.dernierAppel());
		gardien.boutonAutoriser.doClick();
		assertEquals("processAlarme [true]", faux.dernierAppel());

		gardien.setNombreVehicules(40);
		gardien.jTextFieldMessage.setText("Complet");
		gardien.boutonAfficher.doClick();
		assertEquals("processAlarme [true]", faux.dernierAppel());
	}

	@Test
	public void closingTheGardienWindowAloneDoesNothing() throws Exception {
		gardien.frame.dispatchEvent(new WindowEvent(gardien.frame, WindowEvent.WINDOW_CLOSING));
		assertTrue(gardien.frame.isDisplayable());
		appelle("selectBorne", new Integer(3));
	}

	@Test
	public void withItsPortTakenTheDashboardStillShutsDown() throws Exception {
		Superviseur second = new Superviseur(faux.url(), port, "localhost");
		second.shutDown(100);
		assertEquals("registerGardien [false, http://localhost:" + port + "]", faux.dernierAppel());
	}

	@Test
	public void onPortZeroItRegistersThePortItServesOn() throws Exception {
		superviseur.shutDown(100);
		superviseur = new Superviseur(faux.url(), 0, "localhost");
		String enregistrement = (String) faux.appels.elementAt(faux.appels.size() - 2);
		String url = enregistrement.substring("registerGardien [true, ".length(), enregistrement.length() - 1);
		assertEquals(Boolean.TRUE, new RpcClient(url).execute("selectBorne", new Vector(Arrays.asList(new Integer(3)))));
	}

	@Test
	public void shutDownUnregistersAndStopsTheServer() throws Exception {
		ClockBean horloge = (ClockBean) gardien.jPanel7.getComponent(0);
		final BlockingQueue tops = new ArrayBlockingQueue(10);
		horloge.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tops.offer(e);
			}
		});
		horloge.setTimeOut(1);
		superviseur.shutDown(100);
		superviseur = null;
		assertEquals("registerGardien [false, http://localhost:" + port + "]", faux.dernierAppel());
		assertFalse(gardien.frame.isDisplayable());
		// the clock is stopped too
		tops.clear();
		assertNull(tops.poll(1500, TimeUnit.MILLISECONDS));
		try {
			new Socket("localhost", port).close();
			fail("the server still listens");
		} catch (ConnectException e) {
		}
	}
}
