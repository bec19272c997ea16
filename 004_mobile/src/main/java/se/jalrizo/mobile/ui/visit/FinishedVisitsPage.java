/*
 * Builds the screen listing the visits the visit handler has stored, and lets the user open one of
 * them. populateScreen fills the screen with either a notice text or a scroll pane with the id
 * "scrollpane" that holds one VisitListItem per stored visit. The later lookups find the pane by
 * that id. When a row gains focus, its focus action sends "VisitListItemFocus", which adds the
 * ShowVisit command. ShowVisit then walks the list for the focused row and hands its visit to
 * VisitPage.
 */
package se.jalrizo.mobile.ui.visit;

import java.util.Enumeration;
import java.util.Vector;

import org.kalmeo.kuix.widget.List;
import org.kalmeo.kuix.widget.ListItem;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.ScrollPane;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.Widget;

import se.jalrizo.mobile.EventLog;
import se.jalrizo.mobile.TmCmd;
import se.jalrizo.mobile.TmMIDlet;
import se.jalrizo.mobile.VisitHandler;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.ui.AbstractBasePage;
import se.jalrizo.mobile.ui.Texts;

public class FinishedVisitsPage extends AbstractBasePage {

    public static FinishedVisitsPage get() {
        return TmMIDlet.get().getFinishedVisitsPage();
    }

    public void populateScreen(Screen screen) {
        setTitle(Texts.TITLE_FINISHED_VISITS);

        Vector finishedVisits = VisitHandler.get().getStoredVisits();

        // With no stored visits only the notice text is added, so this screen then has no scroll
        // pane with the "scrollpane" id.
        if (finishedVisits.size() == 0) {
            Text ti = new Text();
            ti.setText(Texts.VALUE_NO_FINISHED_VISITS);

            screen.add(ti);
        } else {
            ScrollPane sp;

            sp = new ScrollPane();
            sp.setId("scrollpane");
            sp.setUseMarkers(false);
            sp.setShowScrollBar(false);

            screen.add(sp);

            List finishedVisitList = new List();
            sp.add(finishedVisitList);

            for (Enumeration e = finishedVisits.elements(); e
                    .hasMoreElements();) {
                VisitListItem li = new VisitListItem((Visit) e.nextElement());
                finishedVisitList.add(li);
            }
            // The list's first child is the first visit row, and focusing it gives the page a
            // starting selection.
            ListItem firstItem = (ListItem) finishedVisitList.getChild();
            if (firstItem != null) {
                firstItem.requestFocus();
            }
        }

        addRightCommand(TmCmd.Back);
    }

    public ScrollPane getScrollPane() {
        return (ScrollPane) screen.getWidget("scrollpane");
    }

    public ListItem getFirstListItem() {
        ScrollPane sp = getScrollPane();

        // Searches the pane's children for the one tagged "scrollpanecontainer", and takes that
        // widget's first child as the List added in populateScreen.
        Widget w = sp.getChild();
        while (w != null) {
            if (w.getTag().equals("scrollpanecontainer"))
                break;
            w = w.next;
        }
        if (w != null) {
            List list = (List) w.getChild();
            ListItem firstItem = (ListItem) list.getChild();
            return firstItem;
        }
        return null;
    }

    public ListItem getSelectedListItem() {
        // Walks the siblings from the first row and returns the first focused one. It returns null
        // if no row is focused or if the focused widget is not a ListItem. Every widget it passes
        // is written to the event log.
        Widget w = getFirstListItem();
        while (w != null) {
            EventLog.add(w.getTag() + " " + w.toString());
            if (w.isFocused()) {
                if (w instanceof ListItem) {
                    return (ListItem) w;
                }
                return null;
            }
            w = w.next;
        }
        return null;
    }

    public boolean onMessage(Object identifier, Object[] arguments) {
        if (TmCmd.ShowVisit.equals(identifier)) {
            VisitListItem item = ((VisitListItem) getSelectedListItem());
            if (item != null) {
                VisitPage.get().loadAndShowVisit(item.visit);
            }
            return false;
        } else if ("VisitListItemFocus".equals(identifier)) {
            addLeftCommand(TmCmd.ShowVisit);
            return false;
        }

        return super.onMessage(identifier, arguments);
    }

}
