package velledex.ihm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.Properties;

import java.awt.Frame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import velledex.net.FauxSuperviseur;

public class VelleDexTest {
  FauxSuperviseur faux;
  int port;

  @Before
  public void setUp() throws Exception {
    faux = new FauxSuperviseur();
    port = FauxSuperviseur.portLibre();
  }

  @After
  public void tearDown() throws Exception {
    faux.arrete();
  }

  private Frame frame(String title) {
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++) {
      if (frames[i].isDisplayable() && title.equals(frames[i].getTitle())) return frames[i];
    }
    return null;
  }

  @Test
  public void helpIsPrinted() {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed));
    try {
      assertNull(VelleDex.getProperties(new String[] {"-h"}));
    } finally {
      System.setOut(out);
    }
    assertTrue(printed.toString().contains("[properties_file]"));
  }

  @Test
  public void startsFromItsPropertiesFileAndStops() throws Exception {
    File file = File.createTempFile("gardien", ".properties");
    file.deleteOnExit();
    FileWriter writer = new FileWriter(file);
    writer.write("urlsuperviseur=" + faux.url() + "\nnumeroport=" + port + "\n");
    writer.close();
    assertEquals(Integer.toString(port), VelleDex.getProperties(new String[] {file.getPath()}).getProperty("numeroport"));
    File[] descripteurs = new File("/proc/self/fd").listFiles();
    for (int i = 0; i < descripteurs.length; i++) {
      assertFalse(file.getCanonicalPath().equals(descripteurs[i].getCanonicalPath()));
    }

    VelleDex.main(new String[] {file.getPath()});

    String url = "http://" + InetAddress.getLocalHost().getHostAddress() + ":" + port;
    assertEquals("registerGardien [true, " + url + "]", faux.appels.elementAt(0));
    assertNotNull(frame("Supervision Gardien"));
    VelleDex.AppletContainer container = (VelleDex.AppletContainer) frame("Tableau de bord gardien");

    container.applet.stop();
    container.dispose();
    assertEquals("registerGardien [false, " + url + "]", faux.dernierAppel());
    assertNull(frame("Supervision Gardien"));
  }

  private VelleDex dansUnePage(final Properties page, final URL documentBase) {
    VelleDex applet = new VelleDex();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return documentBase; }
      public URL getCodeBase() { return documentBase; }
      public String getParameter(String name) { return page.getProperty(name); }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) {}
    });
    applet.init();
    return applet;
  }

  @Test
  public void inAPageTheParametersComeFromThePage() throws Exception {
    Properties page = new Properties();
    page.setProperty("urlsuperviseur", faux.url());
    page.setProperty("numeroport", Integer.toString(port));
    VelleDex applet = dansUnePage(page, new URL("http://127.0.0.1:" + faux.port + "/gardien.html"));

    assertEquals("registerGardien [true, http://127.0.0.1:" + port + "]", faux.appels.elementAt(0));
    applet.stop();
    // the page is left a second time
    applet.stop();
  }

  @Test
  public void aPortThatIsNoNumberGivesTheDefault() throws Exception {
    Properties page = new Properties();
    page.setProperty("urlsuperviseur", faux.url());
    page.setProperty("numeroport", "sept");
    VelleDex applet = dansUnePage(page, new URL("file:/gardien.html"));
    assertEquals("registerGardien [true, http://" + InetAddress.getLocalHost().getHostAddress() + ":7081]", faux.appels.elementAt(0));
    applet.stop();
  }
}
