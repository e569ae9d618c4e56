/*
 * Connects the guard interface to a remote supervisor over XML-RPC in both directions. The
 * constructor binds a server socket and starts an RpcServer thread whose dispatcher routes a fixed
 * set of incoming calls to the Gardien. It then points an RpcClient at the supervisor, registers
 * this guard's URL and hands the initial bornes state to the Gardien. The public outbound methods
 * wrap their arguments in a Vector, call the supervisor method of the same name, and log any
 * failure or null reply instead of throwing. shutDown undoes the setup in reverse order.
 */
package velledex.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.Vector;

import net.alvolio.xmlrpc.Dispatcher;
import net.alvolio.xmlrpc.Method;
import net.alvolio.xmlrpc.RpcClient;
import net.alvolio.xmlrpc.RpcException;
import net.alvolio.xmlrpc.RpcServer;

import superviseur.ihm.gardien.CdeGardien;
import superviseur.ihm.gardien.Gardien;

public class Superviseur implements CdeGardien {
    
    /**
     * These three sizes and the two timeouts below are passed, in this order, to the RpcServer
     * constructor.
     */
    private static final int MIN_THREADS = 4;

    private static final int MAX_THREADS = 8;

    private static final int QUEUE_SIZE = 6;

    private static final int CONNECTION_TIMEOUT = 120000;

    private static final int SOCKET_TIMEOUT = 120000;

    /**
     * rpcServer and serverThread stay null when the server cannot be created, and shutDown checks
     * for that.
     */
    private RpcServer rpcServer;
    private Thread serverThread;
    private int port;
    private RpcClient rpcClient;
    /**
     * Null after a rejected setURLSuperviseur; besides getUrlSuperviseur, it is read only by
     * logError.
     */
    private String urlSuperviseur;
    /**
     * The address registered with the supervisor at construction and unregistered in shutDown.
     */
    private String urlGardien;
    private Gardien gardien;

    public Superviseur(String superUrl, int port , String myIpAdresse) throws Exception {
        // A zero or negative port leaves this.port at 0, so the ServerSocket below binds any free
        // port.
        if (port>0) this.port = port;
        urlGardien = "http://"+myIpAdresse + ":" + port;
        // The Gardien is created before the server starts, because every registered RPC handler
        // forwards to it.
        gardien = new Gardien(this);
        try {
            ServerSocket socket = new ServerSocket(this.port) ;
            // The URL is rebuilt from the port actually bound: with a requested port of 0, it
            // carries the port the system picked rather than 0.
            urlGardien = "http://"+myIpAdresse + ":" + socket.getLocalPort();
            rpcServer = new RpcServer(socket, MIN_THREADS,
            MAX_THREADS,
            QUEUE_SIZE,
            CONNECTION_TIMEOUT,
            SOCKET_TIMEOUT);

            registerMethods(rpcServer.getDispatcher());
            serverThread = new Thread(rpcServer);
            // As a non-daemon thread, the server keeps the JVM running until shutDown stops it or
            // the process exits.
            serverThread.setDaemon(false);
            serverThread.start();
        }
        catch(Exception e) {
            // If binding or starting the server fails, only a message is printed. The object still
            // works as a client, and urlGardien keeps the requested port.
            System.out.println ("creation server impossible: "+ e.getMessage());
         }
        // Let's start the client:
        rpcClient = new RpcClient();
        rpcClient.setKeepAlive(false);

        // The client needs its URL before registerGardien below can reach the supervisor.
        this.setURLSuperviseur(superUrl);
        
        // The state is fetched only after a successful registration, otherwise the Gardien gets
        // null; it can also get null from a failed getStateBornes.
        if (registerGardien(urlGardien,true)) gardien.setStateBorne(this.getStateBornes());
        else gardien.setStateBorne(null);
    }

    /**
    * methode shutDown --  applique la procédure d'arret de la class
    *
    **/

    public void shutDown(int timeout){
       // Unregisters first while the client still works, then stops the server. It spins without
       // sleeping until the server thread has ended, and only then stops the Gardien. Failures in
       // the first two steps are printed and do not interrupt the sequence.
       try {
           registerGardien(urlGardien, false);
        }
       catch (Exception e){e.printStackTrace();};
        try {
           if (rpcServer != null) rpcServer.shutDown();
        }
        catch (IOException e) {e.printStackTrace();}
        while (serverThread != null && serverThread.isAlive())
        {}
        gardien.stop();
    }
    

    /**
    * methode getUrlSuperviseur  -- recupere l'url associée a 
    * RPC du superviseur
    * 
    * param none
    * return url
    *
    **/

    public String getUrlSuperviseur(){
        return urlSuperviseur;
     }

    /**
    * methode SetURLSuperviseur  -- change l'url RPC du superviseur
    * 
    * param url -- url de la prochaine url superviseur a RPC
    * return boolean
    *
    **/
    
    public boolean setURLSuperviseur (String url){
       // The stored URL changes only when rpcClient.setUrl accepts the new one. A rejected URL
       // clears the stored value to null and returns false.
       boolean b = true;
       try {
           rpcClient.setUrl(url);
           urlSuperviseur = url;
         }
      catch (Exception e){
           urlSuperviseur = null;
           b = false;
           System.err.println("Exception in client: "+e);
           e.printStackTrace();
       }
       return b;
     }



   /**
    * Register all our RPC methods with the Dispatcher.
    *
    * return void
    **/
   private void registerMethods(Dispatcher d) {
       // Twelve handlers are added; each reports its RPC name through getName and forwards to the
       // Gardien.
       d.addMethod(new AddBorne());
       d.addMethod(new SuppBorne());
       d.addMethod(new SupAllBornes());
       d.addMethod(new SelectBorne());
       d.addMethod(new SetNombreVehiculesMax());
       d.addMethod(new SetNombreVehicules());
       d.addMethod(new DoPassage());
       d.addMethod(new DoAppel());
       d.addMethod(new Alarme());
       d.addMethod(new DefautBorne());
       d.addMethod(new SetBoutonEclairage());
       d.addMethod(new DoAfficheAutorisation());
   }


    /**
     * methode registerGardien
	* enregistre ou desenregistre ce gardien aupres du superviseur
	* 
	* param url  -- url du gardien
	* param mode -- enregistrement ou desenregistrement
	* return boolean
	**/
	
	public  boolean registerGardien (String url, boolean mode) {
		boolean b = false;
		Vector params = new Vector();
		// Parameter order is mode then url, for example (true, urlGardien) to register and (false,
		// urlGardien) to unregister.
		params.addElement(new Boolean(mode));
		params.addElement(url);
		try{
			Object result = rpcClient.execute("registerGardien",params);
			// Any failure returns false: a transport error, a null reply (NullPointerException) or
			// a non-Boolean reply (ClassCastException) all land in the catch.
			b = ((Boolean)result).booleanValue();
		}
		catch(Exception e){
			logError(e, "registerGardien");
		}
		return b;
	}
	

    /**
     * methode getStateBornes --
     *
     * return Hashtable
     */
    public Hashtable getStateBornes() {
	Hashtable b = null;
	Vector params = new Vector();
	try {
	    // Sent with no parameters; a reply that is not a Hashtable fails the cast and yields null,
	    // like any other error.
	    Object result = rpcClient.execute("getStateBornes",params);
	    b = (Hashtable)result;
	}
	catch(Exception e) {
	    logError(e, "getStateBornes");
  	}
	return b;
    }
   
    /**
     * methode eclairageAllBornes -
     *
     * param mode -- eclairage de toutes les bornes
     * return void
     */
    public void eclairageAllBornes (boolean mode) {
    	Vector params = new Vector();
	    params.addElement(new Boolean(mode));
	try {
	    Object result = rpcClient.execute("eclairageAllBornes",params);
	    // Only a null reply counts as failure, as in every outbound call below; any non-null reply
	    // is accepted without looking at its value.
	    if (result == null) throw new Exception("pas de réponse");
	} catch (Exception e) {
	    logError(e, "eclairageAllBornes");
	}
      }

    /**
    * methode processAlarme    --
    * 
    * param mode   -- activer ou desactiver le mode alarme
    * return void
    *
    **/

    public void processAlarme (boolean mode){
	Vector params = new Vector();
	params.addElement(new Boolean(mode));
	try{
	    Object result = rpcClient.execute("processAlarme",params);
	    if (result == null) throw new Exception("pas de réponse");
	}
	catch (Exception e){logError(e,"processAlarme");}
      }

   
   /**
    * AppelGardien    -- 
    * 
    * param numBorne
    * param mode
    * return void
    */
    
   public  void appelGardien (int numBorne, boolean mode)  {
      Vector params = new Vector();
      params.addElement(new Integer(numBorne));
      params.addElement(new Boolean(mode));
      try {
	  Object x = rpcClient.execute("appelGardien",params);
	  if (x == null) {
	      throw new Exception("pas de réponse");
	  }
      }
      catch(Exception e)  {logError(e,"appelGardien");}
   }

    /**
     * affiche message -- 
     * 
     * param numBorne
     * param mess  -- message
     * return void
     **/

    public  void afficheMessage (int numBorne, String mess) {
	Vector params = new Vector();
	params.addElement(new Integer(numBorne));
	params.addElement(mess);
	try{
	    Object x = rpcClient.execute("afficheMessage",params);
	    if (x == null) {
		throw new Exception("pas de réponse");
	    }
	}
	catch(Exception e)  {
	    logError(e,"afficheMessage");
	}
    }

    /**
    * autoriseEntree -- 
    * 
    * param borne    -- numero de borne
    * return void
    **/

    public  void autoriseEntree (int borne){
	Vector params = new Vector();
	params.addElement(new Integer(borne));
	try{
	    Object x = rpcClient.execute("autoriseEntree",params);
	    if (x == null) {
		throw new Exception("pas de réponse");
	    }
	}
	catch(Exception e)  {
	    logError(e,"autoriseEntree");}
      }

    /**
    * DefautBorne -- 
    * 
    * param mode
    * param numBorne  -- numero de la borne
    * return void
    *
    **/

    public  void defautBorne(boolean mode,int numBorne, String  infosDefaut) {
       Vector params = new Vector();
       params.addElement(new Boolean(mode));
       params.addElement(new Integer(numBorne));
       params.addElement(infosDefaut);
       try {
           Object x = rpcClient.execute("defautBorne",params);
           if (x == null) {throw new Exception("pas de réponse");}
      }
      catch(Exception e)
      {logError(e,"defautBorne");
      }
    }

    /**
    * logError   --
    * 
    * param e
    * param phrase
    * return void
    **/
    
    private final void logError(Exception e, String phrase)
    {
	// The message names the supervisor URL, which prints as null after a rejected
	// setURLSuperviseur.
	System.err.println("Execution de la méthode: "+phrase+" impossible sur la borne dont l'url est: "+urlSuperviseur+"  ["+e.toString()+"]");
    }


    /**
     * Handles the incoming addBorne call: it expects a String name, then an Integer number,
     * forwards both to the Gardien and answers true. As in every handler here, only a wrong
     * parameter type becomes a BADPARAMTYPE RpcException. A missing parameter raises
     * ArrayIndexOutOfBoundsException from elementAt, and this handler does not convert it.
     */
    private class AddBorne extends Method {
      private static final String METHOD_NAME = "addBorne";
	  // Get an outer 'this' reference:
	  private final Superviseur superviseur = Superviseur.this;

	  public String getName() 	  {
	      return METHOD_NAME;
	  }

	  public Object execute(Vector params) throws RpcException {   
	      try {	
		  String nomBorne = (String)params.elementAt(0);
		  int borne = ((Integer)params.elementAt(1)).intValue();
		  superviseur.gardien.addBorne(nomBorne,borne);
		  return new Boolean(true);
	      }
	      catch(ClassCastException e) {	
		  throw new RpcException(RpcException.BADPARAMTYPE);
	      }
	  }
		
	}


    //-------------------------------------------------------------------	

    /**
     * class SuppBorne -- 
     * 
     */
    private class SuppBorne extends Method {
	/**
	 * Expects a single Integer borne number, passed to Gardien.supBorne.
	 */
	private static final String METHOD_NAME = "suppBorne";
	private final Superviseur superviseur = Superviseur.this;

	public String getName () {
	    return METHOD_NAME; 
	}

	public Object execute(Vector params) throws RpcException {   
	    try {	
		int nBorne = ((Integer)params.elementAt(0)).intValue();
		superviseur.gardien.supBorne(nBorne);
		return new Boolean(true);
	    }
	    catch(ClassCastException e) {	
		throw new RpcException(RpcException.BADPARAMTYPE);
	    }
	}
    }
    
//-------------------------------------------------------------------	
    
    private class SupAllBornes extends Method
    {
	/**
	 * Reads no parameters; any sent are ignored.
	 */
	private static final String METHOD_NAME = "supAllBornes";
	// Get an outer 'this' reference:
	private final Superviseur superviseur = Superviseur.this;
	
	public String getName()
	{
	    return METHOD_NAME;
	}
	
	public Object execute(Vector params) throws RpcException
	{   try
		{	
		    superviseur.gardien.supAllBornes();
		    return new Boolean(true);
		}
		catch(ClassCastException e)
		{
		throw new RpcException(RpcException.BADPARAMTYPE);
		}
	}
	
    }
    
//-------------------------------------------------------------------	
    
    private class SelectBorne extends Method {
	/**
	 * Expects one Integer borne number for Gardien.selectBorne.
	 */
	private static final String METHOD_NAME = "selectBorne";
	private final Superviseur superviseur = Superviseur.this;
	
	public String getName()
	{
	    return METHOD_NAME;
	}
	
	public Object execute(Vector params) throws RpcException
	{   try
		{	
		    int nBorne = ((Integer)params.elementAt(0)).intValue();
		    superviseur.gardien.selectBorne(nBorne);
		    return new Boolean(true);
		}
		catch(ClassCastException e)
		{
		throw new RpcException(RpcException.BADPARAMTYPE);
		}
	}
	
    }
    
//-------------------------------------------------------------------	
    
    private class SetNombreVehiculesMax extends Method
    {
	/**
	 * Expects one Integer, handed unchanged to the Gardien with no range check here.
	 */
	private static final String METHOD_NAME = "setNombreVehiculesMax";
	// Get an outer 'this' reference:
	private final Superviseur superviseur = Superviseur.this;
	
	public String getName()
	{
	    return METHOD_NAME;
	}
	
	public Object execute(Vector params)    throws RpcException
	{   try
		{	
		    int nombre = ((Integer)params.elementAt(0)).intValue();
		    superviseur.gardien.setNombreVehiculesMax(nombre);
		    return new Boolean(true);
		}
		catch(ClassCastException e)
		{
		throw new RpcException(RpcException.BADPARAMTYPE);
		}
	}
	
    }
    
//-------------------------------------------------------------------	
    
    private class SetNombreVehicules extends Method
    {
	/**
	 * Expects one Integer, handed unchanged to Gardien.setNombreVehicules.
	 */
	private static final String METHOD_NAME = "setNombreVehicules";
	// Get an outer 'this' reference:
	private final Superviseur superviseur = Superviseur.this;
	
	public String getName()
	{
	    return METHOD_NAME;
	}
	
	public Object execute(Vector params)    throws RpcException
	{   try
		{	
		    int nombre = ((Integer)params.elementAt(0)).intValue();
		    superviseur.gardien.setNombreVehicules(nombre);
		    return new Boolean(true);
		}
		catch(ClassCastException e)
		{
		throw new RpcException(RpcException.BADPARAMTYPE);
		}
	}
	
    }
    
//-------------------------------------------------------------------	
    
    private class DoPassage extends Method {
      /**
       * Expects three parameters in order: Integer borne number, Integer nombreVehicules, Boolean
       * entree; for example [3, 1, true] calls doPassage(3, 1, true).
       */
      private static final String METHOD_NAME = "doPassage";
      private final Superviseur superviseur = Superviseur.this;

      public String getName() {
          return METHOD_NAME;
      }

      public Object execute(Vector params) throws RpcException  {   
          try {	
              int numBorne = ((Integer)params.elementAt(0)).intValue();
              int nombreVehicules = ((Integer)params.elementAt(1)).intValue();
              boolean entree = ((Boolean)params.elementAt(2)).booleanValue();
              superviseur.gardien.doPassage(numBorne, nombreVehicules, entree);
              return new Boolean(true);
          }
      catch(ClassCastException e) {
          throw new RpcException(RpcException.BADPARAMTYPE);
	  }
      }
	
    }
    
//-------------------------------------------------------------------	
    
    private class DoAppel extends Method
    {
	/**
	 * Expects an Integer borne number, then a Boolean flag.
	 */
	private static final String METHOD_NAME = "doAppel";
	// Get an outer 'this' reference:
	private final Superviseur superviseur = Superviseur.this;
	
	public String getName()
	{
	    return METHOD_NAME;
	}
	
	public Object execute(Vector params)    throws RpcException
	{   try
		{	
		    int numBorne = ((Integer)params.elementAt(0)).intValue();
		    boolean on = ((Boolean)params.elementAt(1)).booleanValue();
		    superviseur.gardien.doAppel(numBorne, on);
		    return new Boolean(true);
		}
		catch(ClassCastException e)
		{
		throw new RpcException(RpcException.BADPARAMTYPE);
		}
	}
	
    }
    
//-------------------------------------------------------------------	
    
    private class Alarme extends Method
    {
	/**
	 * The parameter order differs from the other handlers: a Boolean flag first, then a String
	 * nomPoste, then the Integer borne number.
	 */
	private static final String METHOD_NAME = "alarme";
	// Get an outer 'this' reference:
	private final Superviseur superviseur = Superviseur.this;
	
	public String getName()
	{
	    return METHOD_NAME;
	}
	
	public Object execute(Vector params)    throws RpcException
	{   try
		{	
		    boolean on = ((Boolean)params.elementAt(0)).booleanValue();
		    String nomPoste = (String)params.elementAt(1);
		    int numBorne = ((Integer)params.elementAt(2)).intValue();
		    superviseur.gardien.alarme(on, nomPoste, numBorne);
		    return new Boolean(true);
		}
		catch(ClassCastException e)
		{
		throw new RpcException(RpcException.BADPARAMTYPE);
		}
	}
	
    }
    
//-------------------------------------------------------------------	
    
    private class DefautBorne extends Method
    {
	/**
	 * Reads Boolean, Integer, String in the same order that the outbound defautBorne method sends
	 * them.
	 */
	private static final String METHOD_NAME = "defautBorne";
	// Get an outer 'this' reference:
	private final Superviseur superviseur = Superviseur.this;
	
	public String getName()
	{
	    return METHOD_NAME;
	}
	
	public Object execute(Vector params)    throws RpcException
	{   try
		{	
		    boolean on = ((Boolean)params.elementAt(0)).booleanValue();
		    int numBorne = ((Integer)params.elementAt(1)).intValue();
		    String txtDefaut = (String)params.elementAt(2);
		    superviseur.gardien.setDefautBorne(on, numBorne, txtDefaut);
		    return new Boolean(true);
		}
		catch(ClassCastException e)
		{
		throw new RpcException(RpcException.BADPARAMTYPE);
		}
	}
	
    }
    
//-------------------------------------------------------------------	
    
    private class SetBoutonEclairage extends Method
    {
	/**
	 * Expects a single Boolean.
	 */
	private static final String METHOD_NAME = "setBoutonEclairage";
	// Get an outer 'this' reference:
	private final Superviseur superviseur = Superviseur.this;
	
	public String getName()
	{
	    return METHOD_NAME;
	}
	
	public Object execute(Vector params)    throws RpcException
	{   try
		{	
		    boolean b = ((Boolean)params.elementAt(0)).booleanValue();
		    superviseur.gardien.setBoutonEclairage(b);
		    return new Boolean(true);
		}
		catch(ClassCastException e)
		{
		throw new RpcException(RpcException.BADPARAMTYPE);
		}
	}
	
    }
    
//-------------------------------------------------------------------
    
    private class DoAfficheAutorisation extends Method
    {
	/**
	 * Registered under the short name doAffAut, so callers must use that name. It expects an
	 * Integer borne number, then a Boolean.
	 */
	private static final String METHOD_NAME = "doAffAut";
	// Get an outer 'this' reference:
	private final Superviseur superviseur = Superviseur.this;
	
	public String getName()
	{
	    return METHOD_NAME;
	}
	
	public Object execute(Vector params)    throws RpcException
	{   try
		{	
		    int numBorne = ((Integer)params.elementAt(0)).intValue();
		    boolean on = ((Boolean)params.elementAt(1)).booleanValue();
		    superviseur.gardien.doAfficheAutorisation(numBorne,on);
		    return new Boolean(true);
		}
		catch(ClassCastException e)
		{
		throw new RpcException(RpcException.BADPARAMTYPE);
		}
	}
	
    }
    
//-------------------------------------------------------------------	

	public boolean canExit() {
		return false;
	}
	
	/**
	 * Ignores status and does nothing.
	 */
	public void exit(int status) {
	};
    
}
