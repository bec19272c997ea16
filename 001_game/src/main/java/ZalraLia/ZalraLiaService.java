/*
 * Declares a Java RMI remote interface: callers reach an implementation through a stub, so every
 * method may throw RemoteException when a call fails in transit, and each argument and result
 * crosses the connection by serialization. Most methods take isdemo and nototo as their first two
 * String parameters.
 */
package ZalraLia;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ZalraLiaService extends Remote {

    public boolean validateUser(int lastgamenumber, String isdemo, String nototo, int notouser, int deviceId, int OSID) throws RemoteException;

    public void ibahinAngIbaPa(String isdemo, String nototo, int model, int address, String platform) throws RemoteException;

    public int ipasok(String isdemo, String nototo, int code, String[] loadingscreen) throws RemoteException;

    public String getOpponentName(String isdemo, String nototo) throws RemoteException;

    public int getUserMoney(int userid, String nototo) throws RemoteException;

    /**
     * Returns boxed Integer elements, which, unlike int values, may be null.
     */
    public Integer[] getOnlineNumbers(String isdemo, String nototo) throws RemoteException;

    public String validatePin(String isdemo, String nototo, int llasanadagangcheat, int kilosgame, int kilosnihipolako) throws RemoteException;

    public Integer[] kabuuan(String isdemo, String nototo) throws RemoteException;

    public String kuninAngIsa(String isdemo, String nototo, int index) throws RemoteException;

    /**
     * Takes only isdemo, with no nototo argument.
     */
    public boolean gameIsDemoMode(String isdemo) throws RemoteException;

    public String[] kuninMarami(String isdemo, String nototo) throws RemoteException;

    public String getChips(int userId, String isdemo, String nototo, int amount) throws RemoteException;

    public String validateSaglit(String isdemo, String nototo, int gameCount, int score, int meldingmarami) throws RemoteException;

    public void baguhinAngIsa(String isdemo, String nototo, int meldingagsama, String ekis) throws RemoteException;

    /**
     * Here, and in getChipLeaders, isdemo is an int rather than a String, so a caller holding the
     * String form used by the other methods must convert it first.
     */
    public String updateMoney(int isdemo, String nototo, String text, int reset, int ekis) throws RemoteException;

    public String[] getChipLeaders(int isdemo, String nototo) throws RemoteException;

    public String tagapamahala(String isdemo, String nototo, boolean pababa) throws RemoteException;

}
