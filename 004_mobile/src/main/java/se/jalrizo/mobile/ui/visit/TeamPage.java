/*
 * Lets the user pick a team from the session's team list before visit data is requested.
 * populateScreen builds one ListItem per team, using the team id as the widget id, and focuses the
 * first row. teamList is kept so that SelectTeam can read the focused row, and onRemoved clears
 * it.
 */
package se.jalrizo.mobile.ui.visit;

import java.util.Enumeration;
import java.util.Vector;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.List;
import org.kalmeo.kuix.widget.ListItem;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.ScrollPane;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.Widget;

import se.jalrizo.mobile.SessionHandler;
import se.jalrizo.mobile.TmCmd;
import se.jalrizo.mobile.TmMIDlet;
import se.jalrizo.mobile.VisitHandler;
import se.jalrizo.mobile.dm800.data.Team;
import se.jalrizo.mobile.ui.AbstractBasePage;
import se.jalrizo.mobile.ui.LoginPage;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmAlerts;

public class TeamPage extends AbstractBasePage {

	List teamList;

	public static TeamPage get() {
		return TmMIDlet.get().getTeamPage();
	}

	protected void populateScreen(Screen screen) {
		setTitle(Texts.TITLE_GROUP_SELECTION);

		ScrollPane sp = new ScrollPane();
		sp.setUseMarkers(false);
		screen.add(sp);

		teamList = new List();

		sp.add(teamList);

		Vector teams = SessionHandler.get().getTeamList();

		for (Enumeration e = teams.elements(); e.hasMoreElements();) {
			Team team = (Team) e.nextElement();

			ListItem li = new ListItem();
			li.add(new Text().setText(team.name));
			li.setId(team.id);
			teamList.add(li);
		}

		if (teamList.getChild() != null) {
			teamList.getChild().requestFocus();
		}

		addLeftCommand(TmCmd.SelectTeam);
		addRightCommand(TmCmd.Cancel);
	}

	public boolean onMessage(Object identifier, Object[] arguments) {
		if (TmCmd.SelectTeam.equals(identifier)) {
			// The focused row's id is the team id. After the blocking alert is shown, the visit
			// handler is asked for that team's data. This branch does not return early, so the
			// message also reaches super.onMessage.
			Widget focusedWidget = teamList.getFocusManager().getFocusedWidget();
			if (focusedWidget instanceof ListItem) {
				ListItem li = (ListItem) focusedWidget;
				String teamId = li.getId();

				TmAlerts.alertBlocking(Texts.ALERT_LOADING_DATA);
				Kuix.getCanvas().revalidateAsSoonAsPossible();

				VisitHandler.get().requestRequiredData(teamId);

			}
		} else if (TmCmd.Cancel.equals(identifier)) {
			// Cancel logs out only when the previous page is the login page and a session is still
			// logged in; in every other case it goes back to the previous page.
			if (this.previousPage == LoginPage.get() && SessionHandler.get().isLoggedIn()) {
				// came here straight from login: log out again
				SessionHandler.get().logoutUser();
			} else {
				showPrevious();
			}
			return false;
		}
		return super.onMessage(identifier, arguments);
	}

	public void onRemoved() {
		teamList = null;

		super.onRemoved();
	}
}
