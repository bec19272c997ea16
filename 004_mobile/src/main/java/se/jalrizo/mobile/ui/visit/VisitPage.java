package se.jalrizo.mobile.ui.visit;

import java.util.Vector;

import net.sourceforge.floggy.persistence.FloggyException;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.CheckBox;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.ScrollPane;
import org.kalmeo.kuix.widget.TabFolder;
import org.kalmeo.kuix.widget.TabItem;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.Widget;
import org.kalmeo.util.worker.Worker;

import se.jalrizo.mobile.SessionHandler;
import se.jalrizo.mobile.TmCmd;
import se.jalrizo.mobile.TmMIDlet;
import se.jalrizo.mobile.VisitHandler;
import se.jalrizo.mobile.dm800.data.PersonInfo;
import se.jalrizo.mobile.dm800.data.Service;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.storage.VisitStorage;
import se.jalrizo.mobile.ui.AbstractBasePage;
import se.jalrizo.mobile.ui.Container;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmAlerts;
import se.jalrizo.mobile.ui.TmWorkerTask;
import se.jalrizo.mobile.ui.alarm.MonitoredAlarmsPage;
import se.jalrizo.mobile.util.CalendarUtil;

/**
 * The page that carries out a visit: the person's details, and the services to tick. Starting
 * the visit, and ending it, are reported to the server; the ticked services are reported as the
 * visit ends. While the visit goes on, End Visit is the only command.
 */
public class VisitPage extends AbstractBasePage {

	private Visit visit;

	public static VisitPage get() {
		return TmMIDlet.get().getVisitPage();
	}

	public Visit getVisit() {
		return visit;
	}

	public void setVisit(Visit visit) {
		this.visit = visit;
	}

	protected void populateScreen(Screen screen) {
		PersonInfo p = visit.pInfo;
		setTitle(p != null ? p.getName() : Texts.VALUE_NOT_AVAILABLE);

		TabFolder tabFolder = new TabFolder();
		screen.add(tabFolder);

		TabItem infoTab = new TabItem();
		infoTab.setLabel(Texts.TAB_INFO);
		tabFolder.addTabItem(infoTab);
		ScrollPane infoPane = new ScrollPane();
		infoTab.add(infoPane);
		Container info = new Container(true);
		addLabelAndValue(info, Texts.LABEL_VISIT, visit.getName());
		addLabelAndValue(info, Texts.LABEL_START_TIME, visit.getStartTime() != null ? CalendarUtil.getFormattedDateTime(visit.getStartTime()) : null);
		if (p != null) {
			addLabelAndValue(info, Texts.LABEL_ROUTEDESC, p.routeDescription);
			addLabelAndValue(info, Texts.LABEL_DOORCODE, p.doorCode);
			addLabelAndValue(info, Texts.LABEL_KEYINFO, p.keyInfo);
			addLabelAndValue(info, Texts.LABEL_HEALTHINFO, p.importantNotes);
		}
		infoPane.add(info);

		TabItem servicesTab = new TabItem();
		tabFolder.addTabItem(servicesTab);
		ScrollPane servicesPane = new ScrollPane();
		servicesPane.setUseMarkers(false);
		servicesTab.add(servicesPane);
		Container services = new Container(true);
		if (visit.isFinished()) {
			// A finished visit shows what was performed; it can no longer be changed.
			servicesTab.setLabel(Texts.TAB_PERFORMED);
			for (int i = 0; i < visit.performedServices.size(); i++) {
				services.add(new Text().setText(((Service) visit.performedServices.elementAt(i)).name));
			}
			if (visit.performedServices.isEmpty()) {
				services.add(new Text().setText(Texts.VALUE_NO_PERFORMED_VISITS));
			}
		} else {
			servicesTab.setLabel(Texts.TAB_SERVICES);
			services.add(getServicesCheckboxes(VisitHandler.get().getServiceList(), "all_svcs_rg", visit.performedServices, null));
		}
		servicesPane.add(services);

		if (!visit.isStarted()) {
			addLeftCommand(TmCmd.StartVisit);
			addRightCommand(TmCmd.Back);
		} else if (!visit.isFinished()) {
			tabFolder.setCurrentTabItem(servicesTab);
			addLeftCommand(TmCmd.EndVisit);
		} else {
			addRightCommand(TmCmd.Back);
		}
	}

	private static void addLabelAndValue(Widget w, String label, String value) {
		Text l = new Text();
		l.parseAuthorStyle("font-style: bold;");
		l.setText(label);
		w.add(l);
		w.add(new Text().setText(value != null ? value : Texts.VALUE_NOT_AVAILABLE));
	}

	public boolean onMessage(Object identifier, Object[] arguments) {
		boolean hasArgument = arguments != null && arguments.length > 0;
		if (TmCmd.StartVisit.equals(identifier) && !hasArgument) {
			startVisit();
			return false;
		} else if (TmCmd.EndVisit.equals(identifier)) {
			endVisit(hasArgument);
			return false;
		} else if (TmCmd.SelectItem.equals(identifier) && hasArgument) {
			Service s = new Service();
			s.id = arguments[0].toString();
			Vector all = VisitHandler.get().getServiceList();
			if (all.indexOf(s) != -1 && visit.performedServices.indexOf(s) == -1) {
				s.copy((Service) all.elementAt(all.indexOf(s)));
				visit.performedServices.addElement(s);
			}
			return false;
		} else if (TmCmd.UnselectItem.equals(identifier) && hasArgument) {
			Service s = new Service();
			s.id = arguments[0].toString();
			visit.performedServices.removeElement(s);
			return false;
		}
		return super.onMessage(identifier, arguments);
	}

	/** Starts the shown visit and reports it. */
	void startVisit() {
		visit.timeStarted = CalendarUtil.getTime();
		VisitHandler.get().reportVisit(visit, 1);
		show(true);
	}

	/**
	 * Ends the shown visit: reports its services and its end, keeps it among the finished visits
	 * and goes back to the list. A visit shorter than 30 seconds is ended only once confirmed.
	 */
	public void endVisit(boolean confirmed) {
		if (!confirmed && (CalendarUtil.getTime().getTime() - visit.timeStarted.getTime()) / 1000L < 30L) {
			TmAlerts.alertConfirmation(Texts.ALERT_ENDVISIT_CONFIRMATION, TmCmd.getActionString(TmCmd.EndVisit, "Confirmed"), null);
			return;
		}
		visit.timeFinished = CalendarUtil.getTime();
		VisitHandler.get().reportVisit(visit, 2);
		VisitHandler.get().reportVisit(visit, 3);
		VisitStorage.get().save(visit);
		if (SessionHandler.get().getSettings().isActionMode()) {
			PlannedVisitsPage.get().showLoading();
		} else {
			MonitoredAlarmsPage.get().showLoading();
		}
	}

	/** Opens the planned visit with this key and starts it (from an NFC tag's popup). */
	public void startPlannedVisit(String key) {
		Visit v = VisitHandler.get().findPlannedVisitByKey(key);
		if (v != null) {
			setVisit(v);
			if (!v.isStarted()) {
				startVisit();
			} else {
				show(true);
			}
		}
	}

	/** Opens a new unplanned visit to the person with this key. */
	public void newUnplannedVisit(String personKey) {
		Visit v = new Visit();
		v.personKey = personKey;
		v.pInfo = VisitHandler.get().findPersonInfoByKey(personKey);
		v.startTime = CalendarUtil.getTime();
		setVisit(v);
		show(true);
	}

	/** Shows the visit once it is loaded with its person; a visit that cannot be loaded is not shown. */
	public void loadAndShowVisit(final Visit visitToLoad) {
		TmAlerts.alertBlocking(Texts.ALERT_LOADING_DATA);
		Kuix.getCanvas().revalidateAsSoonAsPossible();
		Worker.instance.pushTask(new TmWorkerTask() {
			public boolean runProtected() {
				if (!visitToLoad.isFullyLoaded()) {
					try {
						visitToLoad.loadFully();
					} catch (FloggyException ex) {
						TmAlerts.hideCurrentAlert();
						return true;
					}
				}
				setVisit(visitToLoad);
				show(true);
				return true;
			}
		});
	}

	/**
	 * One check box per service, ticked when it is among the selected; ticking one sends
	 * SelectItem(service id), unticking UnselectItem(service id).
	 */
	public static Widget getServicesCheckboxes(Vector allServices, String groupId, Vector selected, Object unused) {
		Container group = new Container(true);
		group.setId(groupId);
		for (int i = 0; i < allServices.size(); i++) {
			Service s = (Service) allServices.elementAt(i);
			CheckBox box = new CheckBox();
			box.add(new Text().setText(s.name));
			box.setSelected(selected != null && selected.contains(s));
			box.setOnSelect(TmCmd.getActionString(TmCmd.SelectItem, s.id));
			box.setOnUnselect(TmCmd.getActionString(TmCmd.UnselectItem, s.id));
			group.add(box);
		}
		return group;
	}
}
