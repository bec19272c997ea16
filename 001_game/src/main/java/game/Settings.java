/*
 * Persists five small settings (card back, vibration, sound level, game speed and a reminder flag)
 * as a five-byte record 1 in the record store named settings. Every constructor first loads the
 * stored values, or defaults if the store is empty. The two constructors with arguments then
 * replace some fields and write all five back, so any field they don't take keeps its stored
 * value.
 */
package game;

import javax.microedition.rms.RecordStore;

public class Settings {

    private String recordStoreName = "settings";
    private int cardBack;
    private int vibration;
    private int soundLevel;
    private int gameSpeed;
    private int reminderFlag;
    /**
     * Record count seen at the last load or save; zero means the store was empty when it was
     * loaded.
     */
    private int numberOfRecord = 0;

    public int getCardBack(){return this.cardBack;}
    public int getVibration(){return this.vibration;}
    public int getSoundLevel(){return this.soundLevel;}
    public int getGameSpeed(){return this.gameSpeed;}
    public int getReminderFlag(){return this.reminderFlag;}
    public int getNumberOfRecord(){return this.numberOfRecord;}

    public Settings(int cardBack, int vibration, int soundLevel, int gameSpeed){
        loadSettings();

        this.cardBack = cardBack;
        this.vibration = vibration;
        this.soundLevel = soundLevel;
        this.gameSpeed = gameSpeed;

        saveSettings();
    }

    public Settings(int reminderFlag){
        loadSettings();

        this.reminderFlag = reminderFlag;
        // Unlike the four-argument constructor, this one catches a save failure and only prints
        // it, so its caller never sees the error.
        try {
            saveSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Settings(){
        loadSettings();
    }


    private void loadSettings(){
        RecordStore rs  = null;

        try {
            rs = RecordStore.openRecordStore(recordStoreName, true); // Open record store for reading or creation(if store doesn't exist)
            this.numberOfRecord = rs.getNumRecords();

            if(rs != null){
                // An empty store yields the defaults: first card back, vibration on, sound and
                // speed at 3, reminder flag 0. These are written only when a constructor saves.
                if(this.numberOfRecord == 0){
                    //puts initial configurations
                    this.cardBack = 0;
                    this.vibration = 1;
                    this.soundLevel = 3;
                    this.gameSpeed = 3;
                    this.reminderFlag = 0;

                }else{
                    byte[] settingsBuf = rs.getRecord(1); //get the contents of record #1

                    // Each setting is one signed byte at a fixed position, read in the same order
                    // that saveSettings writes them.
                    this.cardBack = settingsBuf[0];
                    this.vibration = settingsBuf[1];
                    this.soundLevel = settingsBuf[2];
                    this.gameSpeed = settingsBuf[3];
                    this.reminderFlag = settingsBuf[4];
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (rs != null)
                    rs.closeRecordStore();
            } catch (Exception e) {}
        }
    }

    private void saveSettings(){
        RecordStore rs = null;
        try {
            byte []settings = new byte[5];

            // byteValue keeps only the low eight bits, so a value such as 300 would be stored and
            // read back as 44.
            settings[0] = new Integer(this.cardBack).byteValue();
            settings[1] = new Integer(this.vibration).byteValue();
            settings[2] = new Integer(this.soundLevel).byteValue();
            settings[3] = new Integer(this.gameSpeed).byteValue();
            settings[4] = new Integer(this.reminderFlag).byteValue();

            rs = RecordStore.openRecordStore(recordStoreName, true); // Open record store for reading or creation(if store doesn't exist)

            // The first save adds the record, which gets ID 1 in a fresh store; later saves
            // overwrite record 1. A store holding more than one record is left unwritten.
            if(rs.getNumRecords() <= 0){
                //addRecord(byte[] data,int offset,int numBytes)
                rs.addRecord(settings, 0, settings.length);
            }else if(rs.getNumRecords() == 1){
                //setRecord(int recordId, byte[] newData, int offset, int numBytes)
                rs.setRecord(1, settings, 0, settings.length);
            }

            this.numberOfRecord = rs.getNumRecords();

        } catch (Exception e) {
                // Failures of opening or writing the store leave as unchecked exceptions, which is
                // how the four-argument constructor passes them to its caller.
                throw Settings.<RuntimeException>sneakyThrow(e);
        } finally {
            try {
                if (rs != null)
                    rs.closeRecordStore();
            } catch (Exception e) {}
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
