package ZalraLia;

import java.rmi.Remote;

/**
 * Remote is a marker interface, so every method here is a possible remote call. Most methods take
 * isdemo as a String, but updateMoney and getChipLeaders take it as an int, and getUserMoney takes
 * none.
 */
public interface ZalraLiaService extends Remote {

    public boolean validateUser(int lastgamenumber, String isdemo, String nototo, int notouser, int deviceId, int OSID) ;

    public void ibahinAngIbaPa(String isdemo, String nototo, int model, int address, String platform) ;

    public int ipasok(String isdemo, String nototo, int code, String[] loadingscreen) ;

    public String getOpponentName(String isdemo, String nototo) ;

    public int getUserMoney(int userid, String nototo) ;

    public Integer[] getOnlineNumbers(String isdemo, String nototo) ;

    public String validatePin(String isdemo, String nototo, int llasanadagangcheat, int kilosgame, int kilosnihipolako) ;

    public Integer[] kabuuan(String isdemo, String nototo) ;

    public String kuninAngIsa(String isdemo, String nototo, int index) ;

    public boolean gameIsDemoMode(String isdemo) ;

    public String[] kuninMarami(String isdemo, String nototo) ;

    public String getChips(int userId, String isdemo, String nototo, int amount) ;

    public String validateSaglit(String isdemo, String nototo, int gameCount, int score, int meldingmarami) ;

    public void baguhinAngIsa(String isdemo, String nototo, int meldingagsama, String ekis) ;

    public String updateMoney(int isdemo, String nototo, String text, int reset, int ekis) ;

    public String[] getChipLeaders(int isdemo, String nototo) ;

    public String tagapamahala(String isdemo, String nototo, boolean pababa) ;

}
