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

	private static void set(Object o, String n, Object v) {
		String s = v instanceof String ? (String)v : null;
		if (o instanceof Vector) {
			((Vector)o).addElement(v);
		} else if (o instanceof LoginResponse) {
			LoginResponse r = (LoginResponse)o;
			if ("Result".equals(n)) r.accepted = "OK".equals(s);
			else if ("PersonnelID".equals(n)) r.personnelId = s;
			else if ("PersonnelName".equals(n)) r.personnelName = s;
			else if ("Settings".equals(n)) r.settings = (Settings)v;
			else if ("Team".equals(n)) r.teams.addElement(v);
		} else if (o instanceof Settings) {
			Settings st = (Settings)o;
			if ("ActionMode".equals(n)) st.actionMode = "true".equals(s);
			else if ("AlarmMode".equals(n)) st.alarmMode = "true".equals(s);
			else if ("TimeToStoreFinishedVisits".equals(n)) st.timeToStoreFinishedVisits = Integer.parseInt(s);
		} else if (o instanceof Team) {
			if ("ID".equals(n)) ((Team)o).id = s;
			else if ("Name".equals(n)) ((Team)o).name = s;
		} else if (o instanceof RequiredData) {
			RequiredData d = (RequiredData)o;
			if ("TeamID".equals(n)) d.teamId = s;
			else if (v instanceof PersonInfo) d.personInfoList.addElement(v);
			else if (v instanceof Service) d.serviceList.addElement(v);
			else if (v instanceof Visit || v instanceof PersonnelActivity) d.plannedVisits.addElement(v);
		} else if (o instanceof PersonInfo) {
			PersonInfo p = (PersonInfo)o;
			if ("SSN".equals(n)) p.ssn = s;
			else if ("Name".equals(n)) p.name = s;
			else if ("RFID".equals(n)) p.rfid = s;
			else if ("PhoneNo".equals(n)) p.phoneNo = s;
			else if ("DoorCode".equals(n)) p.doorCode = s;
			else if ("KeyInfo".equals(n)) p.keyInfo = s;
			else if ("RouteDescription".equals(n)) p.routeDescription = s;
			else if ("ImportantNotes".equals(n)) p.importantNotes = s;
		} else if (o instanceof Visit) {
			Visit vi = (Visit)o;
			if ("ID".equals(n)) vi.id = s;
			else if ("Name".equals(n)) vi.name = s;
			else if ("PersonKey".equals(n)) vi.personKey = s;
			else if ("StartTime".equals(n)) vi.startTime = CalendarUtil.parseDate(s);
			else if ("Person".equals(n)) vi.pInfo = (PersonInfo)v;
		} else if (o instanceof PersonnelActivity) {
			PersonnelActivity a = (PersonnelActivity)o;
			if ("ID".equals(n)) a.id = s;
			else if ("Name".equals(n)) a.name = s;
			else if ("Description".equals(n)) a.description = s;
			else if ("StartTime".equals(n)) a.startTime = CalendarUtil.parseDate(s);
			else if ("EndTime".equals(n)) a.endTime = CalendarUtil.parseDate(s);
		} else if (o instanceof Service) {
			if ("ID".equals(n)) ((Service)o).id = s;
			else if ("Name".equals(n)) ((Service)o).name = s;
		} else if (o instanceof AlarmInfo) {
			AlarmInfo a = (AlarmInfo)o;
			if ("AlarmCode".equals(n)) a.alarmCode = s;
			else if ("AlarmNr".equals(n)) a.alarmNr = s;
			else if ("Status".equals(n)) a.status = s;
			else if ("Message".equals(n)) a.message = s;
			else if ("SenderID".equals(n)) a.senderId = s;
			else if ("SenderIP".equals(n)) a.senderIpAddress = s;
			else if ("SenderPort".equals(n)) a.senderPort = s;
			else if ("TimeAnswered".equals(n)) a.timeAnswered = CalendarUtil.parseDate(s);
			else if ("TimeClosed".equals(n)) a.timeClosed = CalendarUtil.parseDate(s);
			else if ("Person".equals(n)) a.personInfo = (PersonInfo)v;
			else if ("PlannedVisits".equals(n)) a.plannedVisits = (Vector)v;
			else if ("LatestVisits".equals(n)) a.latestVisits = (Vector)v;
			else if ("LatestAlarms".equals(n)) a.latestAlarms = (Vector)v;
			else if ("Services".equals(n)) a.serviceList = (Vector)v;
			else if ("PerformedServices".equals(n)) a.performedServices = (Vector)v;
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
