/*
 * Fills a template chosen by the TaskMessage's runtime type. An AlarmTaskMessage uses the alarm
 * template. A VisitTaskMessage uses the visit template, with its status choosing the RegType and
 * the content of $CustomTag. Any other type, including null, makes getData return null.
 */
package se.jalrizo.mobile.dm800;

import se.jalrizo.mobile.data.AlarmTaskMessage;
import se.jalrizo.mobile.data.TaskMessage;
import se.jalrizo.mobile.data.VisitTaskMessage;
import se.jalrizo.mobile.util.StringUtil;

/**
 * Builds the TaskMessage XML by placeholder substitution. DateTime is always sent empty. Values
 * are inserted with their XML markup characters escaped.
 */
public class TaskMessagePost
	extends Post {
	private static final String ALARM_TASK_TEMPLATE = "<TaskMessage><PersonKey><AlarmCode>$AlarmCode</AlarmCode></PersonKey><AlarmNr>$AlarmNr</AlarmNr><RegType></RegType><PersonnelID>$PersonnelId</PersonnelID><PersonnelName>$UserName</PersonnelName><AlarmReasonID>$AlarmReasonID</AlarmReasonID><DateTime></DateTime><DiffTime>$DiffTime</DiffTime></TaskMessage>";

	private static final String VISIT_TASK_TEMPLATE = "<TaskMessage><PersonKey><SSN>$SSN</SSN></PersonKey><VisitID>$VisitID</VisitID><RegType>$RegType</RegType><PersonnelID>$PersonnelId</PersonnelID><PersonnelName>$UserName</PersonnelName>$CustomTag<DateTime></DateTime><DiffTime>$DiffTime</DiffTime></TaskMessage>";

	private static final String SERVICE_TEMPLATE = "<Service><DateTime></DateTime><ServiceID>$ServiceID</ServiceID></Service>";

	private static final String VISIT_EXCEPTION_TEMPLATE = "<VisitExceptID>$Guid</VisitExceptID>";

	public TaskMessage tm;

	

	public TaskMessagePost(TaskMessage tm) {
		this.tm = tm;
	}

	public String getData() {
		String msg = null;

		if (tm instanceof AlarmTaskMessage) {
			AlarmTaskMessage atm = (AlarmTaskMessage)tm;

			msg = ALARM_TASK_TEMPLATE;
			msg = StringUtil.replace(msg, "$AlarmCode", LoginRequest.escapeXml(atm.alarmCode));
			msg = StringUtil.replace(msg, "$AlarmNr", LoginRequest.escapeXml(atm.alarmNr));
			msg = StringUtil.replace(msg, "$PersonnelId", LoginRequest.escapeXml(atm.personnelId));
			msg = StringUtil.replace(msg, "$UserName", LoginRequest.escapeXml(atm.operator));
			msg = StringUtil.replace(msg, "$AlarmReasonID", LoginRequest.escapeXml(atm.alarmReasonID));
			// DiffTime is the message's time in the queue, inserted as a number without escaping.
			msg = StringUtil.replace(msg, "$DiffTime", String.valueOf(atm.getTimeSpentInQueue()));
		} else if (tm instanceof VisitTaskMessage) {
			VisitTaskMessage vtm = (VisitTaskMessage)tm;

			msg = VISIT_TASK_TEMPLATE;

			msg = StringUtil.replace(msg, "$SSN", LoginRequest.escapeXml(vtm.ssn));
			msg = StringUtil.replace(msg, "$PersonnelId", LoginRequest.escapeXml(vtm.personnelId));
			msg = StringUtil.replace(msg, "$UserName", LoginRequest.escapeXml(vtm.operator));
			msg = StringUtil.replace(msg, "$VisitID", LoginRequest.escapeXml(vtm.getVisitId()));
			msg = StringUtil.replace(msg, "$DiffTime", String.valueOf(vtm.getTimeSpentInQueue()));

			// Status 1 gives RegType 31 with no extra tag, status 2 gives 36 with one Service
			// element per performed service, and status 3 gives 33 with an optional VisitExceptID.
			// Any other status leaves $RegType and $CustomTag in the text as they stand.
			if (vtm.status == 1) {
				msg = StringUtil.replace(msg, "$RegType", "31");
				msg = StringUtil.replace(msg, "$CustomTag", "");
			} else if (vtm.status == 2) {
				msg = StringUtil.replace(msg, "$RegType", "36");

				StringBuffer sb = new StringBuffer();

				// Services keep their order; for example, IDs "A" and "B" produce two Service
				// elements, A first.
				for (int i = 0; i < vtm.performedServices.size(); i++) {
					sb.append(StringUtil.replace(SERVICE_TEMPLATE, "$ServiceID", LoginRequest.escapeXml((String)vtm.performedServices.elementAt(i))));
				}

				msg = StringUtil.replace(msg, "$CustomTag", sb.toString());
			} else if (vtm.status == 3) {
				msg = StringUtil.replace(msg, "$RegType", "33");

				// With no exception GUID, the custom tag is left empty.
				if (vtm.exceptionGuid != null) {
					msg = StringUtil.replace(msg, "$CustomTag", StringUtil.replace(VISIT_EXCEPTION_TEMPLATE, "$Guid", LoginRequest.escapeXml(vtm.exceptionGuid)));
				} else {
					msg = StringUtil.replace(msg, "$CustomTag", "");
				}
			}
		}

		return msg;
	}
}
