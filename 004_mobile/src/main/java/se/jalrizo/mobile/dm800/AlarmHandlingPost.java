package se.jalrizo.mobile.dm800;

import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.util.StringUtil;

/**
 * Class to send alarm-handling data over to the server. 
 */
public class AlarmHandlingPost extends Post {

    AlarmInfo alarmInfo;

    String status;

    public AlarmHandlingPost(AlarmInfo alarmInfo, String status) {
        
        this.alarmInfo = alarmInfo;
        this.status = status;

    }

    public String getData() {
    	
        // Tags follow a fixed order: AlarmCode, AlarmNr, Status, then the three sender tags when
        // present.
        StringBuffer message = new StringBuffer("<AlarmHandling>");

        StringUtil.appendTagToBuffer(message, "AlarmCode", LoginRequest.escapeXml(alarmInfo.alarmCode));
        StringUtil.appendTagToBuffer(message, "AlarmNr", LoginRequest.escapeXml(alarmInfo.alarmNr));
        // The handling status passed to the constructor, whatever the alarm's status is by the time
        // the post is sent.
        StringUtil.appendTagToBuffer(message, "Status", status);
        
        // sender details are only sent for alarms not coming from DM80
        if (!alarmInfo.isDm80Alarm()) {
        	
	        StringUtil.appendTagToBuffer(message, "SenderID", LoginRequest.escapeXml(alarmInfo.senderId));
	        StringUtil.appendTagToBuffer(message, "SenderIP", alarmInfo.senderIpAddress);
	        StringUtil.appendTagToBuffer(message, "SenderPort", alarmInfo.senderPort);
	        
        }

        message.append("</AlarmHandling>");

        return message.toString();

    }

    public String toString() {

        return new StringBuffer("AlarmHandlingPost-").append(status).toString();

    }

}
