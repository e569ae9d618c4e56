package velledex.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.Vector;

import net.alvolio.xmlrpc.Method;
import net.alvolio.xmlrpc.RpcServer;

/**
 * Le superviseur du parking tel que les tests le jouent: un RpcServer sur un port libre
 * qui note les appels recus ("nom [params]") et repond etat a getStateBornes.
 */
public class FauxSuperviseur {
    public final Vector appels = new Vector();
    public Hashtable etat;
    public final int port;
    private final RpcServer rpcServer;

    public FauxSuperviseur() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        rpcServer = new RpcServer(socket, 4, 8, 6, 120000, 120000);
        String[] noms = { "registerGardien", "getStateBornes", "eclairageAllBornes", "processAlarme",
            "appelGardien", "afficheMessage", "autoriseEntree", "defautBorne" };
        for (int i = 0; i < noms.length; i++) {
            final String nom = noms[i];
            rpcServer.getDispatcher().addMethod(new Method() {
                public String getName() {
                    return nom;
                }

                public Object execute(Vector params) {
                    appels.addElement(nom + " " + params);
                    return nom.equals("getStateBornes") ? etat : Boolean.TRUE;
                }
            });
        }
        new Thread(rpcServer).start();
    }

    public String url() {
        return "http://localhost:" + port;
    }

    public Object dernierAppel() {
        return appels.isEmpty() ? null : appels.lastElement();
    }

    public void arrete() throws IOException {
        rpcServer.shutDown();
    }

    public static int portLibre() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}
