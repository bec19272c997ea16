/*
 * Handles the load-chips button on the options screen. Offline, it first asks the server whether
 * demo mode is on. In demo mode it tops the chip count back up to 1000 when it has fallen below
 * 200 and reports the result on the options label; outside demo mode it opens the unlock-code
 * form. Online, it opens the buy-chips form with an empty code field. A failed server query shows
 * an error and stops before any chips change.
 */
package game;

import java.rmi.RemoteException;

import javax.xml.rpc.JAXRPCException;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class LoadChipsAction implements SVGActionListener {

    private final Tongits tongits;

    LoadChipsAction(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void actionPerformed(SVGComponent svgc) {
        String offlineMsg;

        if (Tongits.peekOptionsLabel(tongits) != null) {
            // Progress text is shown first; in demo mode it is later replaced by the outcome
            // message.
            Tongits.peekOptionsLabel(tongits).setText("Checking/Loading chips...");
        }

        if (!Tongits.isOnline(tongits)) {
            //ask the server whether DEMO mode is on
            try {
                Tongits.setDemoMode(this.tongits, this.tongits.getMobileClient().gameIsDemoMode("9999"));
            } catch (RemoteException e1) {
                this.tongits.errorMsg("Network connection problem: 14");
                return;
            } catch (JAXRPCException jaxrpce) {
                this.tongits.errorMsg("No network connection: 14");
                return;
            }

            if (Tongits.isDemoMode(this.tongits)) {
                // The chip count is refreshed from the stored record before the threshold test, so
                // the check uses the saved value.
                Tongits.reloadUserRecord(tongits);
                // Example: 150 chips becomes 1000 and is saved; 200 or more is kept and reported
                // as enough.
                if (Tongits.getChips(tongits) < 200) {
                    Tongits.setChips(tongits, 1000);

                    //new chips are saved
                    UserData newUserObj = new UserData();
                    newUserObj.getNumberOfRecord();

                    try {
                        // Record 1 holds offline money; loadUserData(1) reads it back as
                        // getOfflineMoney. A save failure is reported, but the in-memory 1000 and
                        // the success message still stand.
                        newUserObj.saveUserData(1, 1000, "");
                    } catch (Exception e2) {
                        this.tongits.errorMsg(e2);
                    }

                    //show the new chips message
                    offlineMsg = "1000 new chips loaded to your account.";
                    if (Tongits.peekOptionsLabel(tongits) != null) {
                        Tongits.peekOptionsLabel(tongits).setText(offlineMsg);
                    }
                } else {
                    offlineMsg = "Your chips: " + Tongits.getChips(tongits) + " is still sufficient.";
                    // Narrow screens get a shorter word so the message fits the label.
                    if (Tongits.getScreenWidth(tongits) == 240) {
                        offlineMsg = "Your chips: " + Tongits.getChips(tongits) + " is still enough.";
                    }
                    if (Tongits.peekOptionsLabel(tongits) != null) {
                        Tongits.peekOptionsLabel(tongits).setText(offlineMsg);

                    }
                }
            } else {
                this.tongits.switchDisplayable(null, this.tongits.getUnlockCodeForm());
            }
        } else {
            this.tongits.switchDisplayable(null, this.tongits.getBuyChipsForm());
            // The code field is cleared after switching, so the form always opens empty.
            Tongits.getChipCodeField(tongits).setString("");
        }
    }
}
