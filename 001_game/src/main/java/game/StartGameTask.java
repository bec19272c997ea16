/*
 * Starts a game after checking the player with the server. It first asks the server whether demo
 * mode is on. In demo mode it validates the stored demo identity with the offline chips.
 * Otherwise, if the game is unlocked online, it validates the online user, refreshes the money
 * from the server and copies it into the chip count. On success it marks the online session
 * started, creates a GameThread on the game canvas, starts it and shows the canvas. Failed
 * validation leads to the demo form or the unlock-code form, and network errors lead to an error
 * message; in each of these cases no thread is started.
 */
package game;

import java.rmi.RemoteException;

import javax.xml.rpc.JAXRPCException;

import logic.GameThread;

import org.netbeans.microedition.util.Executable;

final class StartGameTask implements Executable {

    private final Tongits tongits;

    StartGameTask(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void execute() {
        //Before anything, check for DEMO mode / server connection
        try {
            // Error code 12 marks failures up to demo validation, and 13 marks failures on the
            // online path, which tells the two phases apart in the message.
            Tongits.setDemoMode(tongits, tongits.getMobileClient().gameIsDemoMode("9999"));
        } catch (RemoteException e1) {
            this.tongits.errorMsg("Network connection problem: 12");
            return;
        } catch (JAXRPCException jaxrpce) {
            this.tongits.errorMsg("No network connection: 12");
            return;
        }

        if (Tongits.isDemoMode(tongits)) {
            // A demo id of 0 sends the player to the demo form without any validation call.
            if (Tongits.getDemoId(tongits) == 0) {
                this.tongits.switchDisplayable(null, this.tongits.getDemoForm());
                return;
            }
            final UserData tempGCounter = new UserData();
            //re-validate the offline level and user on the server
            final int gameCount = tempGCounter.getGameCounter(); //read game counter
            boolean isVerified;
            try {
                isVerified = tongits.getMobileClient().validateUser(Tongits.getDemoId(tongits), Tongits.getDemoName(tongits), Tongits.getDemoPin(tongits), Tongits.getGameSpeed(tongits), gameCount, Tongits.getChips(tongits));
            } catch (RemoteException e1) {
                this.tongits.errorMsg("Network connection problem: 12");
                return;
            } catch (JAXRPCException jaxrpce) {
                this.tongits.errorMsg("No network connection: 12");
                return;
            }

            if (!isVerified) {
                this.tongits.switchDisplayable(null, this.tongits.getDemoForm());
                return;
            }

            //continue to play when server indicates it's ok to proceed...
            Tongits.setOnlineStarted(tongits, true);
            // The demo id becomes the user id for the game that follows.
            Tongits.setUserId(tongits, Tongits.getDemoId(tongits));
            // The game thread is stored before getGameThread is read. The canvas is shown only
            // after the thread has started.
            Tongits.setGameThread(tongits, new GameThread(tongits.getTongitsGameCanvas(), tongits));
            Thread threadGamePlay = new Thread(Tongits.getGameThread(tongits));
            threadGamePlay.start();
            this.tongits.switchDisplayable(null, this.tongits.getTongitsGameCanvas());
        } else if (!Tongits.isDemoMode(tongits)) {
            // Outside demo mode and not online, the unlock alert is shown over the unlock-code
            // form and no server call is made.
            if (!Tongits.isOnline(tongits)) {
                this.tongits.switchDisplayable(this.tongits.getGameUnlockedAlert(), this.tongits.getUnlockCodeForm());
                Tongits.getUnlockAlert(tongits).setString("Unlock the Online Game First");
                return;

            } else if (Tongits.isOnline(tongits)) {
                try {
                    //re-validate the online user on the server before playing
                    final UserData tempGCounter = new UserData();
                    final int gameCount = tempGCounter.getGameCounter(); //read game counter
                    //read the local online money
                    tempGCounter.loadUserData(2);
                    // Online chips come from UserData record 2 and are what the server checks in
                    // validateUser.
                    Tongits.setOnlineChips(tongits, tempGCounter.getOnlineMoney());
                    boolean isVerified = tongits.getMobileClient().validateUser(Tongits.getUserId(tongits), Tongits.getUserName(tongits), tongits.userPin, Tongits.getGameSpeed(tongits), gameCount, Tongits.getOnlineChips(tongits));
                    if (isVerified) {
                        // After validation, the server's figure replaces the local online chips.
                        // The plain chip count is set to the same value so the game uses it.
                        Tongits.setOnlineChips(tongits, tongits.getMobileClient().getUserMoney(Tongits.getUserId(tongits), "444444")); //refresh online money from server
                        Tongits.setChips(tongits, Tongits.getOnlineChips(tongits));

                        Tongits.setOnlineStarted(tongits, true);
                        Tongits.reloadUserRecord(tongits);

                        Tongits.setGameThread(tongits, new GameThread(tongits.getTongitsGameCanvas(), tongits));
                        Thread threadGamePlay = new Thread(Tongits.getGameThread(tongits));
                        threadGamePlay.start();
                        this.tongits.switchDisplayable(null, this.tongits.getTongitsGameCanvas());
                    } else {
                        this.tongits.switchDisplayable(this.tongits.getGameUnlockedAlert(), this.tongits.getUnlockCodeForm());
                        Tongits.getUnlockAlert(tongits).setString("Unlock the Online Game First");
                        return;
                    }
                } catch (RemoteException ex) {
                    this.tongits.errorMsg("Network connection problem: 13");
                    return;
                } catch (JAXRPCException ex) {
                    this.tongits.errorMsg("No network connection: 13");
                    return;
                }
            }
        }
    }
}
