/*
 * Refreshes and shows the chip-leader board. It re-validates the current player with the server,
 * fetches the leader list for a level id, loads it into the Tongits object, redraws the board and
 * switches to its canvas. A network failure at any server call shows an error message and returns
 * before the board is redrawn.
 */
package game;

import java.rmi.RemoteException;

import javax.xml.rpc.JAXRPCException;

import org.netbeans.microedition.util.Executable;

final class LoadChipLeadersTask implements Executable {

    private final Tongits tongits;

    LoadChipLeadersTask(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void execute() {
        // Level id sent to getChipLeaders. It ends up as the user id unless the demo branch below
        // replaces it with the demo id.
        int level = 0;
        if (Tongits.getUserId(tongits) != 0) {
            level = Tongits.getUserId(tongits);
        }

        try {
            //re-validate the user on the server before loading the chip leaders
            final UserData tempGCounter = new UserData();
            final int gameCount = tempGCounter.getGameCounter(); //read game counter
            if (Tongits.isOnline(tongits)) {
                // Online chips come from UserData record 2 and are what the server receives with
                // the online identity.
                tempGCounter.loadUserData(2);
                Tongits.setOnlineChips(tongits, tempGCounter.getOnlineMoney());
                this.tongits.getMobileClient().validateUser(Tongits.getUserId(tongits), Tongits.getUserName(tongits), this.tongits.userPin, Tongits.getGameSpeed(tongits), gameCount, Tongits.getOnlineChips(tongits));
            } else if (!Tongits.isOnline(tongits) && Tongits.getDemoId(tongits) > 0) {
                level = Tongits.getDemoId(tongits);
                tempGCounter.loadUserData(1);
                Tongits.setChips(tongits, tempGCounter.getOfflineMoney());
                this.tongits.getMobileClient().validateUser(Tongits.getDemoId(tongits), Tongits.getDemoName(tongits), Tongits.getDemoPin(tongits), Tongits.getGameSpeed(tongits), gameCount, Tongits.getChips(tongits));
            }
            this.tongits.loadScoreNames(this.tongits.getMobileClient().getChipLeaders(level, "555555"));
        } catch (RemoteException ex) {
            this.tongits.errorMsg("Network connection problem: 17");
            return;
        } catch (JAXRPCException ex) {
            this.tongits.errorMsg("No network connection: 17");
            return;
        }
        // Reached only when every server call succeeded.
        this.tongits.updateChipLeaderBoard();
        this.tongits.switchDisplayable(null, this.tongits.getSvgChipLeader1().getSvgCanvas());
    }
}
