package se.jalrizo.mobile.dm800.data;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import se.jalrizo.mobile.util.CalendarUtil;
import se.jalrizo.mobile.util.GZIPInputStream;

/**
 * Pull parser over one payload from the DM800 server (gzip-compressed or plain UTF-8 XML). Besides
 * the envelope it reads the children of Data, which are, with their elements:
 * <pre>
 * MELoginResponse: Result (OK or Refused), PersonnelID, PersonnelName, Settings, Team*
 * Settings: ActionMode, AlarmMode (true/false), TimeToStoreFinishedVisits (seconds)
 * Team: ID, Name
 * RequiredData: TeamID, Person*, Visit*, PersonnelActivity*, Service*
 * Person: SSN, Name, RFID, PhoneNo, DoorCode, KeyInfo, RouteDescription, ImportantNotes
 * Visit: ID, Name, PersonKey, StartTime, Person
 * PersonnelActivity: ID, Name, Description, StartTime, EndTime
 * Service: ID, Name
 * Alarm: AlarmCode, AlarmNr, Status, Message, SenderID, SenderIP, SenderPort, TimeAnswered,
 *   TimeClosed, Person, PlannedVisits, LatestVisits (Visit*), LatestAlarms (Alarm*),
 *   Services, PerformedServices (Service*)
 * </pre>
 * Times are in CalendarUtil's form. Unknown elements are skipped.
 */
public class SttXmlParser {
	public static final int START_TAG = XmlPullParser.START_TAG;
	public static final int END_TAG = XmlPullParser.END_TAG;

	private static final String COMPOSITE = "|MELoginResponse|Settings|Team|RequiredData|Person|Visit|PersonnelActivity|Service|Alarm|PlannedVisits|LatestVisits|LatestAlarms|Services|PerformedServices|";

	private final KXmlParser parser = new KXmlParser();

	public SttXmlParser(byte[] payload) throws IOException {
		InputStream in = new ByteArrayInputStream(payload);
		if (payload.length > 1 && payload[0] == (byte)0x1F && payload[1] == (byte)0x8B) {
			in = new GZIPInputStream(in);
		}
		try {
			parser.setInput(in, "UTF-8");
		} catch (XmlPullParserException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	public int nextTag() throws Exception {
		return parser.nextTag();
	}

	public String getName() {
		return parser.getName();
	}

	/** Moves to the start tag name and returns its text, leaving the parser on its end tag. */
	public String nextTextTag(String name) throws Exception {
		parser.nextTag();
		parser.require(START_TAG, null, name);
		return parser.nextText();
	}

	/** On the Error start tag: returns its text, leaving the parser on its end tag. */
	public String parseError() throws Exception {
		return parser.nextText();
	}

	public void require(int type, String name) throws Exception {
		parser.require(type, null, name);
	}

	/**
	 * On the start tag of a child of Data: reads the whole element and returns its object, or null
	 * for an unknown element. The parser is left on the element's end tag.
	 */
	public Object parseData() throws Exception {
		String tag = parser.getName();
		Object obj = newObject(tag);
		if (obj == null) {
			parser.skipSubTree();
			return null;
		}
		while (parser.nextTag() == START_TAG) {
			String name = parser.getName();
			Object value = COMPOSITE.indexOf("|" + name + "|") >= 0 ? parseData() : parser.nextText();
			if (value != null) {
				set(obj, name, value);
			}
		}
		parser.require(END_TAG, null, tag);
		if (obj instanceof RequiredData) {
			linkVisitsToPersons((RequiredData)obj);
		} else if (obj instanceof AlarmInfo && ((AlarmInfo)obj).serviceList != null && ((AlarmInfo)obj).performedServices == null) {
			((AlarmInfo)obj).performedServices = new Vector();
		}
		return obj;
	}

	private static Object newObject(String tag) {
		if ("MELoginResponse".equals(tag)) return new LoginResponse();
		if ("Settings".equals(tag)) return new Settings();
		if ("Team".equals(tag)) return new Team();
		if ("RequiredData".equals(tag)) return new RequiredData();
		if ("Person".equals(tag)) return new PersonInfo();
		if ("Visit".equals(tag)) return new Visit();
		if ("PersonnelActivity".equals(tag)) return new PersonnelActivity();
		if ("Service".equals(tag)) return new Service();
		if ("Alarm".equals(tag)) return new AlarmInfo();
		if (COMPOSITE.indexOf("|" + tag + "|") >= 0) return new Vector();
		return null;
	}

	private static void set(Object obj, String name, Object value) {
		String text = value instanceof String ? (String)value : null;
		if (obj instanceof Vector) {
			((Vector)obj).addElement(value);
		} else if (obj instanceof LoginResponse) {
			LoginResponse r = (LoginResponse)obj;
			if ("Result".equals(name)) r.accepted = "OK".equals(text);
			else if ("PersonnelID".equals(name)) r.personnelId = text;
			else if ("PersonnelName".equals(name)) r.personnelName = text;
			else if ("Settings".equals(name)) r.settings = (Settings)value;
			else if ("Team".equals(name)) r.teams.addElement(value);
		} else if (obj instanceof Settings) {
			Settings st = (Settings)obj;
			if ("ActionMode".equals(name)) st.actionMode = "true".equals(text);
			else if ("AlarmMode".equals(name)) st.alarmMode = "true".equals(text);
			else if ("TimeToStoreFinishedVisits".equals(name)) st.timeToStoreFinishedVisits = Integer.parseInt(text);
		} else if (obj instanceof Team) {
			if ("ID".equals(name)) ((Team)obj).id = text;
			else if ("Name".equals(name)) ((Team)obj).name = text;
		} else if (obj instanceof RequiredData) {
			RequiredData d = (RequiredData)obj;
			if ("TeamID".equals(name)) d.teamId = text;
			else if (value instanceof PersonInfo) d.personInfoList.addElement(value);
			else if (value instanceof Service) d.serviceList.addElement(value);
			else if (value instanceof Visit || value instanceof PersonnelActivity) d.plannedVisits.addElement(value);
		} else if (obj instanceof PersonInfo) {
			PersonInfo p = (PersonInfo)obj;
			if ("SSN".equals(name)) p.ssn = text;
			else if ("Name".equals(name)) p.name = text;
			else if ("RFID".equals(name)) p.rfid = text;
			else if ("PhoneNo".equals(name)) p.phoneNo = text;
			else if ("DoorCode".equals(name)) p.doorCode = text;
			else if ("KeyInfo".equals(name)) p.keyInfo = text;
			else if ("RouteDescription".equals(name)) p.routeDescription = text;
			else if ("ImportantNotes".equals(name)) p.importantNotes = text;
		} else if (obj instanceof Visit) {
			Visit vi = (Visit)obj;
			if ("ID".equals(name)) vi.id = text;
			else if ("Name".equals(name)) vi.name = text;
			else if ("PersonKey".equals(name)) vi.personKey = text;
			else if ("StartTime".equals(name)) vi.startTime = CalendarUtil.parseDate(text);
			else if ("Person".equals(name)) vi.pInfo = (PersonInfo)value;
		} else if (obj instanceof PersonnelActivity) {
			PersonnelActivity a = (PersonnelActivity)obj;
			if ("ID".equals(name)) a.id = text;
			else if ("Name".equals(name)) a.name = text;
			else if ("Description".equals(name)) a.description = text;
			else if ("StartTime".equals(name)) a.startTime = CalendarUtil.parseDate(text);
			else if ("EndTime".equals(name)) a.endTime = CalendarUtil.parseDate(text);
		} else if (obj instanceof Service) {
			if ("ID".equals(name)) ((Service)obj).id = text;
			else if ("Name".equals(name)) ((Service)obj).name = text;
		} else if (obj instanceof AlarmInfo) {
			AlarmInfo a = (AlarmInfo)obj;
			if ("AlarmCode".equals(name)) a.alarmCode = text;
			else if ("AlarmNr".equals(name)) a.alarmNr = text;
			else if ("Status".equals(name)) a.status = text;
			else if ("Message".equals(name)) a.message = text;
			else if ("SenderID".equals(name)) a.senderId = text;
			else if ("SenderIP".equals(name)) a.senderIpAddress = text;
			else if ("SenderPort".equals(name)) a.senderPort = text;
			else if ("TimeAnswered".equals(name)) a.timeAnswered = CalendarUtil.parseDate(text);
			else if ("TimeClosed".equals(name)) a.timeClosed = CalendarUtil.parseDate(text);
			else if ("Person".equals(name)) a.personInfo = (PersonInfo)value;
			else if ("PlannedVisits".equals(name)) a.plannedVisits = (Vector)value;
			else if ("LatestVisits".equals(name)) a.latestVisits = (Vector)value;
			else if ("LatestAlarms".equals(name)) a.latestAlarms = (Vector)value;
			else if ("Services".equals(name)) a.serviceList = (Vector)value;
			else if ("PerformedServices".equals(name)) a.performedServices = (Vector)value;
		}
	}

	/** A visit names its person by PersonKey; it gets the person of the same data. */
	private static void linkVisitsToPersons(RequiredData d) {
		for (int i = 0; i < d.plannedVisits.size(); i++) {
			Object o = d.plannedVisits.elementAt(i);
			if (o instanceof Visit && ((Visit)o).pInfo == null) {
				for (int j = 0; j < d.personInfoList.size(); j++) {
					PersonInfo p = (PersonInfo)d.personInfoList.elementAt(j);
					if (p.ssn != null && p.ssn.equals(((Visit)o).personKey)) {
						((Visit)o).pInfo = p;
					}
				}
			}
		}
	}
}
