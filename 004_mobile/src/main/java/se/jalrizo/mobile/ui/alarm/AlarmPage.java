/*
 * Shows one alarm on a Kuix screen and turns the user's commands on it into calls on the alarm,
 * visit, lock and call handlers. populateScreen picks an incoming layout or a recent-alarm layout
 * from the alarm's status. The recent layout splits again into a fixed three-tab DM80 view, or
 * into a view whose tabs depend on whether the alarm has a service list. The tabFolder and
 * servicesTab fields are filled while the screen is built, read later by setUiAsVisitStarted, and
 * cleared by onRemoved. loadAndShowAlarm is the entry point: it loads an alarm fully on the Kuix
 * worker before setting it on the page and showing it.
 */
package se.jalrizo.mobile.ui.alarm;

import net.sourceforge.floggy.persistence.FloggyException;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.ScrollPane;
import org.kalmeo.kuix.widget.TabFolder;
import org.kalmeo.kuix.widget.TabItem;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.Widget;
import org.kalmeo.util.worker.Worker;

import se.jalrizo.mobile.AlarmHandler;
import se.jalrizo.mobile.PhoniroHandler;
import se.jalrizo.mobile.TmCmd;
import se.jalrizo.mobile.TmMIDlet;
import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.dm800.data.Service;
import se.jalrizo.mobile.storage.AlarmInfoStorage;
import se.jalrizo.mobile.ui.Container;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmAlerts;
import se.jalrizo.mobile.ui.TmWorkerTask;
import se.jalrizo.mobile.ui.UiUtil;
import se.jalrizo.mobile.ui.visit.VisitPage;
import se.jalrizo.mobile.util.CalendarUtil;
import se.jalrizo.mobile.util.FloggyUtil;

public class AlarmPage extends AbstractAlarmPage {
    TabFolder tabFolder;
    TabItem servicesTab;

    /**
     * Answers the base page's hook with true unconditionally on this page.
     */
    boolean showPhoneNumbersAsLinks() {
        return true;
    }

    /**
     * Returns the page instance held by the MIDlet instead of creating a new page.
     */
    public static AlarmPage get() {
        return TmMIDlet.get().getAlarmPage();
    }

    public void populateScreen(final Screen screen) {
        super.populateScreen(screen);

        // Only the literal statuses "Monitored" and "Completed" get the tabbed recent-alarm
        // layout. Every other status, including a null one, gets the incoming layout, because
        // equals is called on the literal.
        if ("Monitored".equals(alarmInfo.status) || "Completed".equals(alarmInfo.status)) {
            populateRecentAlarm();
        } else {
            populateIncomingAlarm();
        }
    }

    /**
     * Builds a single scroll pane holding the optional message, the health notes, and the planned,
     * latest-visit and latest-alarm sections, then adds the command pair that fits the status.
     */
    private void populateIncomingAlarm() {
        ScrollPane scrollPane = new ScrollPane();
        scrollPane.parseAuthorStyle("layout-data: bld(center)");

        Container c;

        // The message row is left out when there is no message, while the health-notes row is
        // always added, even if the notes are null.
        if (alarmInfo.message != null) {
            c = new Container();
            c.parseAuthorStyle("layout: inlinelayout(false,left)");
            c.add(newLabelItem(Texts.LABEL_ALARM_MESSAGE));
            c.add(newValueItem(alarmInfo.message));
            scrollPane.add(c);
        }

        c = new Container();
        c.parseAuthorStyle("layout: inlinelayout(false,left)");
        c.add(newLabelItem(Texts.LABEL_HEALTHINFO));
        c.add(newValueItem(alarmInfo.personInfo.importantNotes));
        scrollPane.add(c);

        scrollPane.add(newPlannedVisitsContainer(this.alarmInfo.plannedVisits));

        scrollPane.add(newLatestVisitsContainer(this.alarmInfo.latestVisits));

        scrollPane.add(newLatestAlarmContainer(this.alarmInfo.latestAlarms));

        screen.add(scrollPane);

        // An "Unhandled" alarm offers take and reject; any other incoming status offers sign and
        // monitor instead.
        if ("Unhandled".equals(alarmInfo.status)) {
            addLeftCommand(TmCmd.TakeAlarm);
            addRightCommand(TmCmd.RejectAlarm);
        } else {
            addLeftCommand(TmCmd.SignAlarm);
            addRightCommand(TmCmd.MonitorAlarm);
        }
    }

    /**
     * Builds the layout for monitored or completed alarms. A tab folder is created on every call,
     * but it is added to the screen only in the DM80 branch or when the alarm has a service list.
     */
    private void populateRecentAlarm() {
        screen.setStyleClass("recentalarm");

        tabFolder = new TabFolder();
        tabFolder.parseAuthorStyle("layout-data: bld(center)");

        // Lock and unlock commands are added first, for both DM80 and other alarms.
        addPhoniroLockUnlockCommands(alarmInfo.personInfo);

        // DM80 alarms always get the same three tabs (overview, details, visits) and never a
        // services tab, so StartVisit is not offered for them.
        if (alarmInfo.isDm80Alarm()) {
            screen.add(tabFolder);

            final TabItem overviewTab = new TabItem();
            final TabItem detailsTab = new TabItem();
            final TabItem visitsTab = new TabItem();
            tabFolder.addTabItem(overviewTab);
            tabFolder.addTabItem(detailsTab);
            tabFolder.addTabItem(visitsTab);

            overviewTab.setLabel(Texts.TAB_OVERVIEW);
            detailsTab.setLabel(Texts.TAB_DETAILS);
            visitsTab.setLabel(Texts.TAB_VISITS);

            ScrollPane overviewContainer = new ScrollPane();

            overviewTab.add(overviewContainer);

            Container overviewItems = new Container();
            addLabelAndValueItemToWidget(overviewItems, Texts.LABEL_ANSWERED,
                                         CalendarUtil.getFormattedDateTime(
                    alarmInfo.
                    timeAnswered));

            // The closed time is shown only once it has been set; the answered time is always
            // formatted.
            if (alarmInfo.timeClosed != null) {
                addLabelAndValueItemToWidget(overviewItems, Texts.LABEL_CLOSED,
                                             CalendarUtil.
                                             getFormattedDateTime(alarmInfo.
                        timeClosed));
            }
            overviewContainer.add(overviewItems);

            overviewContainer.add(newLatestAlarmContainer(this.alarmInfo.
                    latestAlarms));

            ScrollPane detailsPane = new ScrollPane();
            detailsTab.add(detailsPane);

            Container healthInfoContainer = new Container();
            healthInfoContainer.parseAuthorStyle(
                    "layout: inlinelayout(false,left)");
            healthInfoContainer.add(newLabelItem(Texts.LABEL_HEALTHINFO));
            healthInfoContainer.add(newValueItem(alarmInfo.personInfo.
                    importantNotes));
            detailsPane.add(healthInfoContainer);

            Container doorInfoContainer = new Container();
            addLabelAndValueItemToWidget(doorInfoContainer, Texts.LABEL_DOORCODE,
                                         alarmInfo.personInfo.doorCode);
            addLabelAndValueItemToWidget(doorInfoContainer, Texts.LABEL_KEYINFO,
                                         alarmInfo.personInfo.keyInfo);
            detailsPane.add(doorInfoContainer);

            Container routeContainer = new Container();
            routeContainer.parseAuthorStyle("layout: inlinelayout(false,left)");
            routeContainer.add(newLabelItem(Texts.LABEL_ROUTEDESC));
            routeContainer.add(newValueItem(alarmInfo.personInfo.
                    routeDescription));
            detailsPane.add(routeContainer);

            // The visits tab stays empty unless at least one list exists. If only one exists, the
            // other is still passed on, so one of the two container builders receives null.
            if (alarmInfo.latestVisits != null || alarmInfo.plannedVisits != null) {

                ScrollPane visitPane = new ScrollPane();
                visitPane.add(newLatestVisitsContainer(this.alarmInfo.
                        latestVisits));
                visitPane.add(newPlannedVisitsContainer(this.alarmInfo.
                        plannedVisits));
                visitsTab.add(visitPane);

            }

            // Sign is offered only while the alarm is monitored; a completed DM80 alarm gets only
            // Call (if there is a number) and Back.
            if ("Monitored".equals(alarmInfo.status)) {
                addLeftCommand(TmCmd.SignAlarm);
            }

            // Call is offered only when the number has a non-blank character, so a number of "  "
            // trims to length 0 and adds no Call command.
            if (alarmInfo.personInfo.phoneNo != null && alarmInfo.personInfo.
                    phoneNo.trim().length() > 0) {
                addLeftCommand(TmCmd.Call);
            }
            addRightCommand(TmCmd.Back);
        } else {
            Widget pInfoContainer;
            // With a service list the details go into an "info" tab; without one, no tab folder is
            // shown and a plain widget laid out to fill the centre holds the details.
            if (alarmInfo.serviceList != null) {
                // Tab
                screen.add(tabFolder);
                TabItem tab = new TabItem();
                tab.setLabel(Texts.TAB_INFO);
                tabFolder.addTabItem(tab);

                pInfoContainer = tab;
            } else {
                // Ingen tab
                pInfoContainer = new Widget();
                pInfoContainer.parseAuthorStyle(
                        "layout-data: bld(center); layout: inlinelayout(false,fill); align: fill-top");
                screen.add(pInfoContainer);
            }

            ScrollPane detailsPane = new ScrollPane();
            pInfoContainer.add(detailsPane);

            Container c;

            if (alarmInfo.message != null) {
                c = new Container();
                c.parseAuthorStyle("layout: inlinelayout(false,left)");
                c.add(newLabelItem(Texts.LABEL_ALARM_MESSAGE));
                c.add(newValueItem(alarmInfo.message));
                detailsPane.add(c);
            }

            Container routeContainer = new Container();
            routeContainer.parseAuthorStyle("layout: inlinelayout(false,left)");
            routeContainer.add(newLabelItem(Texts.LABEL_ROUTEDESC));
            routeContainer.add(newValueItem(alarmInfo.personInfo.
                    routeDescription));
            detailsPane.add(routeContainer);

            Container doorInfoContainer = new Container();
            addLabelAndValueItemToWidget(doorInfoContainer, Texts.LABEL_DOORCODE,
                                         alarmInfo.personInfo.doorCode);
            addLabelAndValueItemToWidget(doorInfoContainer, Texts.LABEL_KEYINFO,
                                         alarmInfo.personInfo.keyInfo);
            detailsPane.add(doorInfoContainer);

            Container healthInfoContainer = new Container();
            healthInfoContainer.parseAuthorStyle(
                    "layout: inlinelayout(false,left)");
            healthInfoContainer.add(newLabelItem(Texts.LABEL_HEALTHINFO));
            healthInfoContainer.add(newValueItem(alarmInfo.personInfo.
                    importantNotes));
            detailsPane.add(healthInfoContainer);

            if (alarmInfo.serviceList != null) {


                //
                // Om larmet avslutats visas performedServices, annars visas alla tjänster med de som utförts förkryssade
                //
                if ("Completed".equals(alarmInfo.status)) {
                    TabItem performedTab = new TabItem();
                    performedTab.setLabel(Texts.TAB_PERFORMED);
                    tabFolder.addTabItem(performedTab);

                    ScrollPane performedPane = new ScrollPane();
                    performedTab.add(performedPane);

                    Container performedServices = new Container(true);
                    performedServices.add(newUnderlinedLabelItem(Texts.LABEL_PERFORMED_SERVICES));
                    // An empty performed list shows the no-performed-visits text in place of
                    // service names.
                    if (alarmInfo.performedServices.size() > 0) {
                        for (int i = 0; i < alarmInfo.performedServices.size(); i++) {
                            Service performedService = (Service) alarmInfo.
                                    performedServices.elementAt(i);


                            performedServices.add(new Text().setText(
                                    performedService.name));


                        }
                    } else {
                        performedServices.add(new Text().setText(Texts.VALUE_NO_PERFORMED_VISITS));
                    }
                    performedPane.add(performedServices);
                } else {
                    // servicesTab is assigned only here, so it is non-null only for a
                    // non-completed, non-DM80 alarm with a service list. That is the case in which
                    // StartVisit is offered below and the tab that setUiAsVisitStarted switches
                    // to.
                    servicesTab = new TabItem();
                    servicesTab.setLabel(Texts.TAB_SERVICES);
                    tabFolder.addTabItem(servicesTab);

                    ScrollPane servicesPane = new ScrollPane();
                    servicesPane.setUseMarkers(false);
                    servicesTab.add(servicesPane);

                    Container allServices = new Container(true);

                    allServices.add(VisitPage.getServicesCheckboxes(alarmInfo.serviceList,
                            "all_svcs_rg", alarmInfo.performedServices, null));

                    servicesPane.add(allServices);
                }
            } // alarmInfo.serviceList != null

            // Before a visit starts, StartVisit is offered only when a services tab exists, plus
            // Back. After it starts, EndVisit is offered while the alarm is still open; once it is
            // closed, only Back is offered.
            if (!alarmInfo.isVisitStarted()) {
                // Knappar att visa om Pågående besök ej har startats
                if (servicesTab != null) {
                    addLeftCommand(TmCmd.StartVisit);
                }
                addRightCommand(TmCmd.Back);
            } else { // isVisitStarted()
                // Knappar att visa om Pågående besök har startats

                // Avsluta visit sitter alltid till vänster
                if (alarmInfo.timeClosed == null) {
                    addLeftCommand(TmCmd.EndVisit);
                } else {
                    addRightCommand(TmCmd.Back);
                }
            }
        }
    }

    /**
     * Brings the services tab forward and replaces every command, so only EndVisit remains, plus
     * HideApplication where the platform can minimize.
     */
    private void setUiAsVisitStarted() {
        tabFolder.setCurrentTabItem(servicesTab);

        removeAllCommands();
        addLeftCommand(TmCmd.EndVisit);
        if (TmMIDlet.get().isMinimizeSupported()) {
            addRightCommand(TmCmd.HideApplication);
        }
    }

    /**
     * Dispatches on the command identifier. Each command handled here returns false, and anything
     * unmatched is passed to the superclass.
     */
    public boolean onMessage(Object identifier, Object[] arguments) {

        if (TmCmd.SignAlarm.equals(identifier)) {
            // The signing page is given this alarm before it is shown, so it signs the alarm
            // currently displayed.
            AlarmSigningPage.get().setAlarmInfo(this.alarmInfo);
            AlarmSigningPage.get().show();
            return false;
        } else if (TmCmd.StartVisit.equals(identifier) && (arguments == null || arguments.length == 0)) {
            // StartVisit(key), a planned visit picked in the NFC popup, is not this alarm's visit.

            alarmInfo.timeVisitStarted = CalendarUtil.getTime();
            // The start time is stamped before the UI switch and the report with code 1, so the
            // report carries it and EndVisit can later measure elapsed time from it.
            setUiAsVisitStarted();
            AlarmHandler.get().reportVisit(alarmInfo, 1);

            return false;
        } else if (TmCmd.EndVisit.equals(identifier)) {

            // Kontrollera tiden
            if (arguments.length == 0 && (CalendarUtil.getTime().
                    getTime() - this.alarmInfo.timeVisitStarted.
                    getTime()) / 1000L < 30L) {
                // With no arguments, ending within 30 whole seconds needs confirmation. For
                // example, 29999 ms / 1000 = 29 < 30 raises the alert, while 30000 ms gives 30 and
                // ends directly. The confirmed resend has one argument, so it skips this check.
                TmAlerts.alertConfirmation(Texts.ALERT_ENDVISIT_CONFIRMATION,
                                           TmCmd.getActionString(TmCmd.
                        EndVisit, "Confirmed"), null);
                // Going to EndVisit again with "Confirmed" as first parameter
            } else {

                // The close time is set before both reports so they carry it. Reports with codes 2
                // and 3 go out in that order, and then the monitored-alarms page is shown through
                // its loading path.
                alarmInfo.timeClosed = CalendarUtil.getTime();

                AlarmHandler.get().reportVisit(alarmInfo, 2);
                AlarmHandler.get().reportVisit(alarmInfo, 3);

                MonitoredAlarmsPage.get().showLoading();
            }
            return false;
        } else if (TmCmd.SelectItem.equals(identifier)) {

            // Looks up serviceList with a probe Service whose only set field is the selected id,
            // and ignores ids that are not found. copy is then called on the probe with the
            // matching entry, and the probe, not the list entry, is appended to performedServices.
            if (arguments != null && arguments.length > 0) {

                final String selectedGuid = arguments[0].toString();
                final Service s = new Service();
                s.id = selectedGuid;
                final int index;
                if ((index = alarmInfo.serviceList.indexOf(s)) == -1) {
                    return false;
                }
                s.copy((Service) alarmInfo.serviceList.elementAt(index));
                this.alarmInfo.performedServices.addElement(s);
            }
            return false;

        } else if (TmCmd.UnselectItem.equals(identifier)) {

            // Removal searches performedServices, not serviceList, and an id that is not there
            // does nothing. The found entry is deleted from persistent storage before it is
            // removed from the vector.
            if (arguments != null && arguments.length > 0) {
                final String unselectedGuid = arguments[0].toString();
                final Service s = new Service();
                s.id = unselectedGuid;
                final int index;
                if ((index = this.alarmInfo.performedServices.indexOf(s)) ==
                    -1) {
                    return false;
                }
                // index säger var i vektorn vi hittar elementet där vi förväntar oss att
                // hitta det, dvs. i performedServices. Men vi behöver hela Service-objektet,
                // som vi får efter nästa rad:
                final Service unselectedService = (Service) this.alarmInfo.
                        performedServices.
                        elementAt(index);
                FloggyUtil.deletePersistable(unselectedService);
                this.alarmInfo.performedServices.removeElementAt(index);
            }
            return false;

        } else if (TmCmd.UnlockDoor.equals(identifier)) {
            // The alert is raised before the unlock request, which is addressed by the person's
            // key; locking follows the same order.
            TmAlerts.alert(Texts.ALERT_UNLOCKING, 10000);
            PhoniroHandler.get().unlock(alarmInfo.personInfo.getKey());
            return false;

        } else if (TmCmd.LockDoor.equals(identifier)) {
            TmAlerts.alert(Texts.ALERT_LOCKING, 10000);
            PhoniroHandler.get().lock(alarmInfo.personInfo.getKey());
            return false;

        } else if (TmCmd.RejectAlarm.equals(identifier)) {
            // Rejecting tells the handler first and then returns to the previous page.
            AlarmHandler.get().rejectCurrentAlarm();
            showPrevious();
            return false;

        } else if (TmCmd.TakeAlarm.equals(identifier)) {
            // Taking the alarm only notifies the handler; this page stays shown.
            AlarmHandler.get().takeCurrentAlarm();
            return false;

        } else if (TmCmd.MonitorAlarm.equals(identifier)) {
            // Monitoring makes no handler call and simply returns to the previous page.
            showPrevious();
            return false;

        } else if (TmCmd.Call.equals(identifier)) {
            // A number passed with the command takes precedence over the person's stored number.
            // The stored number is checked by length without trimming, unlike the check that adds
            // the Call command.
            if (arguments != null && arguments.length > 0) {
                String phoneNumber = arguments[0].toString();
                UiUtil.call(phoneNumber);
                askCallResult();
            } else {
                if (this.alarmInfo.personInfo.phoneNo != null && this.alarmInfo.
                    personInfo.phoneNo.length() > 0) {
                    UiUtil.call(this.alarmInfo.personInfo.phoneNo);
                    askCallResult();
                } else {
                    TmAlerts.alert(Texts.ALERT_MISSING_PHONE_NUMBER);
                }
            }
            return false;

        } else if (TmCmd.CallFinishedCorrectly.equals(identifier)) {
            AlarmHandler.get().finishCurrentAlarm();
            return false;

        } else if (TmCmd.CallFailed.equals(identifier)) {
            AlarmHandler.get().notifyCentralCallFailed();
            return false;

        } else {
            return super.onMessage(identifier, arguments);
        }
    }

    /**
     * Drops the page-specific widgets before the superclass teardown, so a later build starts with
     * no services tab and cannot offer StartVisit from an earlier alarm. The alarm handler's timer
     * tasks are cancelled last.
     */
    public void onRemoved() {
        tabFolder = null;
        servicesTab = null;
        super.onRemoved();
        AlarmHandler.get().cancelTimerTasks();
    }

    public void loadAndShowAlarm(AlarmInfo ai) {
        // A blocking loading alert is raised and a revalidation requested before the task is
        // queued, so the alert is up while the alarm loads on the worker.
        TmAlerts.alertBlocking(Texts.ALERT_LOADING_DATA);
        Kuix.getCanvas().revalidateAsSoonAsPossible();
        Worker.instance.pushTask(new TmWorkerTask() {
            public boolean runProtected() {
                // instanceof is false for null, so a null alarm only dismisses the loading alert.
                if (ai instanceof AlarmInfo) {
                    if (!ai.isFullyLoaded()) {
                        // If the full load fails, the alarm is removed from storage and from the
                        // monitored list, and the alert is hidden without showing the page.
                        try {
                            ai.loadFully();
                        } catch (FloggyException ex) {
                            AlarmInfoStorage.get().deleteAlarmInfo(ai);
                            AlarmHandler.get().getMonitoredAlarms().removeElement(
                                    ai);
                            TmAlerts.hideCurrentAlert();
                            return true;
                        }
                    }
                    // The loaded alarm is set on the page before show is called, so the page is
                    // built from fully loaded data.
                    AlarmPage.this.setAlarmInfo(ai);
                    AlarmPage.this.show(true);
                } else {
                    TmAlerts.hideCurrentAlert();
                }
                return true;
            }
        });
    }

}
