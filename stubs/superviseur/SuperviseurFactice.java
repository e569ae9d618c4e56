/*
 * Stand-in for the parking supervisor, another program that is not part of this project.
 * It plays the supervisor's side for the guard's dashboard (velledex.ihm.VelleDex), over
 * the project's own XML-RPC library: it answers the calls of velledex.net.Superviseur,
 * printing each one, and sends every line typed on its standard input to the registered
 * dashboards as a call: the method name, then its arguments (whole numbers sent as int,
 * true/false as boolean, the rest as strings), e.g. "addBorne Entree 1", "doPassage 1 12 true".
 * The state that getStateBornes answers is kept from what it received and sent.
 *
 * SuperviseurFactice [port]      (port 7080 by default)
 */
package superviseur;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.Vector;

import net.alvolio.xmlrpc.Dispatcher;
import net.alvolio.xmlrpc.Method;
import net.alvolio.xmlrpc.RpcClient;
import net.alvolio.xmlrpc.RpcException;
import net.alvolio.xmlrpc.RpcServer;

public class SuperviseurFactice {

    private static final String[] METHODES = { "registerGardien", "getStateBornes", "eclairageAllBornes",
        "processAlarme", "appelGardien", "afficheMessage", "autoriseEntree", "defautBorne" };

    // les url des gardiens enregistres
    private Vector gardiens = new Vector();
    // l'etat que lit PanneauGardien.setStateBorne
    private Hashtable etat = new Hashtable();
    private Vector bornes = new Vector();

    public SuperviseurFactice() {
        etat.put("nbvmax", new Integer(50));
        etat.put("nbv", new Integer(0));
        etat.put("eclairage", Boolean.FALSE);
        etat.put("alarme", Boolean.FALSE);
        etat.put("bornes", bornes);
    }

    public static void main(String[] args) throws Exception {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 7080;
        SuperviseurFactice superviseur = new SuperviseurFactice();
        RpcServer rpcServer = new RpcServer(new ServerSocket(port), 4, 8, 6, 120000, 120000);
        Dispatcher d = rpcServer.getDispatcher();
        for (int i = 0; i < METHODES.length; i++) {
            d.addMethod(superviseur.new Appel(METHODES[i]));
        }
        new Thread(rpcServer).start();
        System.out.println("Superviseur factice sur le port " + port);

        BufferedReader entree = new BufferedReader(new InputStreamReader(System.in));
        for (String ligne = entree.readLine(); ligne != null; ligne = entree.readLine()) {
            String[] mots = ligne.trim().split("\\s+");
            if (mots[0].length() > 0) superviseur.envoie(mots);
        }
    }

    /**
     * envoie une ligne tapee a tous les gardiens enregistres
     */
    private void envoie(String[] mots) {
        Vector params = new Vector();
        for (int i = 1; i < mots.length; i++) {
            if (mots[i].matches("-?\\d+")) params.addElement(new Integer(mots[i]));
            else if (mots[i].equals("true") || mots[i].equals("false")) params.addElement(Boolean.valueOf(mots[i]));
            else params.addElement(mots[i]);
        }
        retient(mots[0], params);
        Vector urls;
        synchronized (this) {
            urls = (Vector) gardiens.clone();
        }
        for (int i = 0; i < urls.size(); i++) {
            try {
                Object reponse = new RpcClient((String) urls.elementAt(i)).execute(mots[0], params);
                System.out.println(urls.elementAt(i) + " -> " + ((reponse == null) ? "pas de réponse" : reponse));
            } catch (RpcException e) {
                System.out.println(urls.elementAt(i) + " -> faute " + e.getCode() + " " + e.getMessage());
            } catch (Exception e) {
                System.out.println(urls.elementAt(i) + " -> " + e);
            }
        }
    }

    /**
     * garde dans l'etat ce qu'un appel recu ou envoye change
     */
    private synchronized void retient(String methode, Vector p) {
        try {
            if (methode.equals("addBorne") && borne(p.elementAt(1)) == null) {
                Hashtable b = new Hashtable();
                b.put("numero", (Integer) p.elementAt(1));
                b.put("nom", (String) p.elementAt(0));
                b.put("appel", Boolean.FALSE);
                b.put("defaut", Boolean.FALSE);
                b.put("txtDefaut", "");
                bornes.addElement(b);
            }
            else if (methode.equals("suppBorne")) bornes.removeElement(borne(p.elementAt(0)));
            else if (methode.equals("supAllBornes")) bornes.removeAllElements();
            else if (methode.equals("setNombreVehiculesMax")) etat.put("nbvmax", (Integer) p.elementAt(0));
            else if (methode.equals("setNombreVehicules")) etat.put("nbv", (Integer) p.elementAt(0));
            else if (methode.equals("doPassage")) etat.put("nbv", (Integer) p.elementAt(1));
            else if (methode.equals("doAppel") || methode.equals("appelGardien")) metBorne(p.elementAt(0), "appel", (Boolean) p.elementAt(1));
            else if (methode.equals("doAffAut") && ((Boolean) p.elementAt(1)).booleanValue()) metBorne(p.elementAt(0), "appel", Boolean.FALSE);
            else if (methode.equals("defautBorne")) {
                metBorne(p.elementAt(1), "defaut", (Boolean) p.elementAt(0));
                metBorne(p.elementAt(1), "txtDefaut", (String) p.elementAt(2));
            }
            else if (methode.equals("setBoutonEclairage") || methode.equals("eclairageAllBornes")) etat.put("eclairage", (Boolean) p.elementAt(0));
            else if (methode.equals("alarme") || methode.equals("processAlarme")) etat.put("alarme", (Boolean) p.elementAt(0));
        } catch (RuntimeException e) {
            System.out.println("paramètres de " + methode + " incorrects: " + e);
        }
    }

    private Hashtable borne(Object numero) {
        for (int i = 0; i < bornes.size(); i++) {
            Hashtable b = (Hashtable) bornes.elementAt(i);
            if (b.get("numero").equals(numero)) return b;
        }
        return null;
    }

    private void metBorne(Object numero, String cle, Object valeur) {
        Hashtable b = borne(numero);
        if (b != null) b.put(cle, valeur);
    }

    /**
     * un appel du gardien au superviseur
     */
    private class Appel extends Method {
        private final String nom;

        Appel(String nom) {
            this.nom = nom;
        }

        public String getName() {
            return nom;
        }

        public Object execute(Vector params) throws RpcException {
            System.out.println("<- " + nom + " " + params);
            synchronized (SuperviseurFactice.this) {
                if (nom.equals("getStateBornes")) return etat;
                if (nom.equals("registerGardien")) {
                    gardiens.removeElement(params.elementAt(1));
                    if (((Boolean) params.elementAt(0)).booleanValue()) gardiens.addElement(params.elementAt(1));
                }
                else retient(nom, params);
            }
            return Boolean.TRUE;
        }
    }
}
