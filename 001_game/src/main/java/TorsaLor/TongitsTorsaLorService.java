/*
 * Declares the remote game calls as an interface extending Remote, each throwing RemoteException;
 * the SOAP stub in this package implements it, so callers can code against this type alone.
 */
package TorsaLor;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface TongitsTorsaLorService extends Remote {

    public abstract void removeFromGame(String userID, String gamePin) throws RemoteException;

    public abstract int startGame(String playerID, int mode, String gamePin) throws RemoteException;

    public abstract String getP1Avatar(int game) throws RemoteException;

    public abstract String getP2Name(int game) throws RemoteException;

    public abstract boolean postMove(String playerId, String initCards, String gamePin) throws RemoteException;

    public abstract boolean checkOpponentStatus(String roomID) throws RemoteException;

    /**
     * The stub sends rating under the wire element name levelId and imagebyte as avatarByte.
     */
    public abstract String initPlayer(String rating, String imagebyte, int dest, String gamePin) throws RemoteException;

    public abstract String getOppMove(String userID) throws RemoteException;

    public abstract String getP2Avatar(int game) throws RemoteException;
    
}
