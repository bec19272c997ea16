package se.jalrizo.mobile.ui;

import org.kalmeo.kuix.widget.Widget;

/**
 * The content of an alert: texts followed by buttons (UiUtil.createButton), shown with
 * TmAlerts.alertBlocking.
 */
public class PopupWithButtons extends Widget {
}
