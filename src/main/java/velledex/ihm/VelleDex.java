/*
 * Runs the guard dashboard either as a browser applet or as a desktop window, taking its settings
 * from applet parameters or a properties file. init reads the supervisor address and listening
 * port, works out the local IP address and creates the Superviseur that handles the network
 * exchanges. It then shows the resulting addresses on a PanneauApplet. For standalone use, main
 * calls setStandalone before init so that getParameter reads the properties, and AppletContainer
 * drives init, start and, on window close, stop.
 */
package velledex.ihm;

import velledex.net.Superviseur;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Properties;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class VelleDex extends JApplet {
  private Properties properties;
  private boolean standalone = false;
  private String superviseurUrl;
  private String myIpAdresse;
  private int serverPort;
  private Superviseur superviseur;
  private PanneauApplet panneau = new PanneauApplet();


  public VelleDex(){
  }


  // Look after the parameters for a named key.
  public String getParameter(String key, String def) {
    // Standalone mode reads the Properties given to setStandalone, which must have been called
    // first. Applet mode asks the host page and falls back to def when the parameter is absent.
    return standalone ? properties.getProperty(key, def) :
      (getParameter(key) != null ? getParameter(key) : def);
  }

    // Construire une Applet autonome.
  public void setStandalone(Properties properties) {
    this.properties = properties;
    standalone = true;
  }

  // Initialiser l'Applet.
  public void init() {
    try {
      // If the lookup throws, superviseurUrl stays null.
      superviseurUrl = getParameter("urlsuperviseur","http://localhost:7080");
      }
      catch (Exception e) {System.err.println ("erreur acquisition parametre: urlSuperviseur  "+e.getMessage());}
      try {
      // A value that does not parse as an int, for example "abc", makes parseInt throw, and the
      // port falls back to 7081.
      serverPort = Integer.parseInt(getParameter("numeroport","7081"));
      }
      catch (Exception e) {System.err.println ("erreur acquisition parametre: serverPort  "+e.getMessage()); serverPort = 7081;}

    try  {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
    catch(Exception e) {}
    try {
      initLayout();
    }
    catch(Exception e) {
      e.printStackTrace();
      }
    // The local IP must be known before the Superviseur is built, because it is part of the guard
    // address that Superviseur registers.
    detectLocalIp();
     try {
       superviseur = new Superviseur(superviseurUrl,serverPort,myIpAdresse);
    }
    catch (Exception e) {System.out.println ("erreur creation superviseur  "+e);};
    String urlGardien = "http://"+myIpAdresse+":"+serverPort;
    panneau.setParams(urlGardien,superviseurUrl);
  }

  private void initLayout() throws Exception{
     this.setSize(new Dimension(342,100));
     panneau.setBackground(Color.lightGray);
     panneau.setPreferredSize(new Dimension(340,100));
     getContentPane().add(panneau, BorderLayout.CENTER);
  }


  //Lancement de l'application.
  public void start() {
  }

  //Arret de l'application.
  public void stop() {
    // Unregisters the guard and stops the RPC server; clearing the field makes a second stop call
    // do nothing.
    if (superviseur != null) superviseur.shutDown(100);
    superviseur = null;
  }

  //Destruction de l'application.
  public void destroy() {
  }

  //Renvoyer les informations de cette applet.
  public String getAppletInfo() {
    return "Information applet";
  }

  //Aucune description de parametre n'est fournie.
  public String[][] getParameterInfo() {
    return null;
  }

  //demander l'adresse IP sur laquelle est connectée la machine
  //utilise pour connaitre l'interface réseau à gerer pour dialoguer 
  //avec les autres machines 

  private void detectLocalIp(){
     // Standalone mode takes the local host address. An applet loaded over HTTP opens a socket to
     // the host it came from and reads the socket's local address, which is the interface used to
     // reach that host. Any other protocol falls back to the local host address. If every attempt
     // fails, address stays empty and myIpAdresse keeps its previous value, null on the first
     // call.
     String address = "";

    if (standalone) {
      try {
        address = InetAddress.getLocalHost().getHostAddress();
       }
      catch (Exception e) {
        System.err.println(e.toString()); }
      }
    else {
    URL url = this.getDocumentBase();
    // The socket is only used when the applet was downloaded using HTTP;
    // otherwise the local host address is used.
    if (url.getProtocol().equals("http")) {
      String host = url.getHost();
      int port = url.getPort();
      // getPort returns -1 when the URL names no port, so the HTTP default 80 is used.
      if (port < 0) port = 80;

       try {
         Socket s = new Socket(host,port);
         address  = s.getLocalAddress().getHostAddress();
         s.close();
         }
       catch (IOException e) {
         System.err.println(e.toString()); }
      }
    else {
      try {
        address = InetAddress.getLocalHost().getHostAddress();
       }
      catch (Exception e) {
        System.err.println(e.toString()); }
      }
    }
    if (!(address.equals("")))
      myIpAdresse = address;
  }

  public String getMyIPAdresse(){return myIpAdresse;};

  /**
  * lancement en application standalone
  **/

  public static void main(String[] args) {
     Properties prop = getProperties(args);
     // A null result means help was printed, so nothing is started.
     if (prop == null) return;
     VelleDex applet = new VelleDex();
     applet.setStandalone(prop);
     AppletContainer frame = new AppletContainer(applet);
     Dimension ecran = Toolkit.getDefaultToolkit().getScreenSize();
     // Centres the packed frame: for example, a 1024-pixel-wide screen and a 342-pixel frame give
     // x = (1024 - 342) / 2 = 341.
     int x = (ecran.width - frame.getSize().width) / 2;
     int y = (ecran.height - frame.getSize().height) / 2;
     frame.setLocation(x, y);
     frame.setState(JFrame.ICONIFIED);
     frame.setVisible(true);
  }

  public static void help() {
    System.out.println("Tableau de bord Gardien v0.9");
    System.out.println("Copyright (C) 2000,2001,2002  Acme Logiciels.");
    System.out.println();
    System.out.println("GardienAcces [-(h)] [properties_file]");
  }

  public static Properties getProperties(String[] args) {
    boolean doHelp = false;
    String propsFile = null;
    Properties props = new Properties();

    // More than two arguments, "-h" alone, or "-h" followed by a file all print help and return
    // null. A single other argument is taken as the file; with two arguments the second is the
    // file and the first is otherwise ignored.
    if (args.length > 2) {
      doHelp = true;
    } else if (args.length == 1) {
      if ("-h".equals(args[0]))
	doHelp = true;
      else
	propsFile = args[0];
    } else if (args.length == 2) {
      propsFile = args[1];
      if ("-h".equals(args[0])) {
    doHelp = true;
      }
    } 
    
    if (doHelp) {
      help();
      return null;
    } else if (propsFile != null) {
      try {
	File f = new File(propsFile);
	// A relative path is resolved against the working directory from user.dir.
	if (! f.isAbsolute()) {
	  String current = System.getProperty("user.dir");
	  f = new File(current, f.getPath());
	}
	try (FileInputStream in = new FileInputStream(f)) {
	  props.load(in);
	}
      } catch (IOException e) {
	// On a read error the properties are still returned, so getParameter uses its defaults for any
	// key not loaded.
	System.err.print("Error reading property file '");
	System.err.print(propsFile); 
	System.err.println("'.  Using defaults.");
      } 
    }
		
    return props;
  }
    
/**
*   class récupérant l'appletet la placant dans une frame
*   et placant en lieu et place la fenetre standalone de l'applet
*
**/

  static class AppletContainer extends JFrame {
    VelleDex applet;

    AppletContainer(VelleDex applet) {
	this.applet = applet;
	setTitle("Tableau de bord gardien");
	setResizable(false);
	// init runs before pack so that pack sizes the frame around the panel init adds; start follows
	// once the window is sized.
	getContentPane().add(applet, BorderLayout.CENTER);
	applet.init();
	pack();
	applet.start();
    }

    protected void processWindowEvent(WindowEvent e) {
	// Default close handling runs first; on closing, stop unregisters the guard and shuts down the
	// server before the process exits.
	super.processWindowEvent(e);
	if (e.getID() == WindowEvent.WINDOW_CLOSING) {
	    applet.stop();
	    System.exit(0);
	}
    }
  }

}
