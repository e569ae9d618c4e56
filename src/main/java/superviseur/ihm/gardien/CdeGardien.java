/*
 * Declares the commands the guard panel forwards to its controller: alarm, terminal messages,
 * entry, lighting, faults and exit.
 */
package superviseur.ihm.gardien;

public interface CdeGardien {

	public void processAlarme(boolean t);
	public void afficheMessage(int borne,String s);
	public void autoriseEntree(int borne);
	public void eclairageAllBornes(boolean t);
	public void defautBorne(boolean t, int numBorne, String s);

	public boolean canExit();
	public void exit(int status);
}
