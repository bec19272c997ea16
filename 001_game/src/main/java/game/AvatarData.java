/*
 * Keeps one avatar description in the MIDP record store "avatardata", always as record 1.
 * saveUserAvatar writes the string's bytes there, and loadUserAvatar reads them back, keeps the
 * text and parses it as semicolon-separated integers into an int array. The string and array
 * getters return null until a load finds a record.
 */
package game;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class AvatarData {

    private String storeName = "avatardata";
    private int[] avatarArrayData;
    private int numberOfRecord = 0;
    private String avatarString;    

    public int[] getAvatarArrayData() {
        return avatarArrayData;
    }

    public int getNumberOfRecord() {
        return numberOfRecord;
    }

    public String getAvatarString() {
        return avatarString;
    }
    
    public void loadUserAvatar() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(storeName, true);
           
            // Counted before the check so an empty store reports 0; records after the first are
            // counted but never read.
            numberOfRecord = rs.getNumRecords();

            if (rs != null && rs.getNumRecords() > 0) {
                byte[] tempBytes = rs.getRecord(1);
                avatarString = new String(tempBytes);
                // A segment that isn't a whole number makes new Integer throw; the catch below
                // swallows it, leaving avatarString updated but avatarArrayData unchanged.
                avatarArrayData = vectorToIntArray(splitToVector(avatarString));
            }

        } catch (Exception e) {
            // the store is closed in finally
        } finally {
            try {
                if (rs != null) {
                    // Marks the store private and not writable by other MIDlet suites before
                    // closing it.
                    rs.setMode(RecordStore.AUTHMODE_PRIVATE, false);
                    rs.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }
    
    public void saveUserAvatar(String ae) throws RecordStoreException {
        RecordStore handle = null;
        try {
            byte[] aa = ae.getBytes();
            byte[] data = new byte[aa.length];

            System.arraycopy(aa, 0, data, 0, aa.length);
            handle = RecordStore.openRecordStore(storeName, true);

            // In a new store the added record gets ID 1, which the else branch and loadUserAvatar
            // rely on.
            if (handle.getNumRecords() <= 0) {
                handle.addRecord(data, 0, data.length);
            } else if (handle.getNumRecords() > 0) {
                handle.setRecord(1, data, 0, data.length);
            }
            numberOfRecord = handle.getNumRecords();
           
        } catch (Exception ex) {
            throw ex;
        } finally {
            try {
                if (handle != null) {
                    handle.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }

    private Vector splitToVector(String tab) {
        int start;
        int end = 0;
        String seg;
        Vector objects = new Vector();
        // Example "3;12;7": segments "3" and "12" are taken here, with end stepped past each
        // semicolon, then "7" below. An empty segment, as from "3;;7" or a trailing ";", throws
        // NumberFormatException.
        while ((end = tab.indexOf(";", start = end)) != -1) {           
            seg = tab.substring(start, end);
            objects.addElement(new Integer(seg));            
            end++;
        }
        // An empty string skips both steps and yields an empty vector.
        if (tab.length() > 0) {            
            seg = tab.substring(start, tab.length());
            objects.addElement(new Integer(seg));
        }

        return objects;
    }

    private static int[] vectorToIntArray(Vector vector) {
        int[] intarray;
        intarray = new int[vector.size()];
        for (int i = 0; i < intarray.length; i++) {
            // Takes elements from the front, so the caller's vector is left empty.
            Integer item = (Integer) vector.firstElement();
            vector.removeElementAt(0);
            intarray[i] = item.intValue();
        }
        return intarray;
    }
}
