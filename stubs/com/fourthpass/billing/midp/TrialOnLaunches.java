package com.fourthpass.billing.midp;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Stand-in for the billing library's launch-count trial, which no registry serves. Each launch is
 * counted in the record store STORE; once LAUNCHES launches have been used the trial is over. There
 * is no purchase path: the stand-in always answers unpaid.
 */
public final class TrialOnLaunches {

    /** Record store that holds the launch count as one record of four big-endian bytes. */
    public static final String STORE = "trial_launches";
    /** Launches the trial allows. */
    public static final int LAUNCHES = 10;

    private static boolean checkedExpiration = false;

    private TrialOnLaunches() {
    }

    /**
     * Counts this launch and returns true when the trial is over, that is when LAUNCHES launches
     * were already used before this one. A store that cannot be read counts as expired.
     */
    public static boolean expirationOnLaunches(MIDlet midlet) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE, true);
            int used = 0;
            if (rs.getNumRecords() > 0) {
                byte[] b = rs.getRecord(1);
                used = (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
            }
            if (used >= LAUNCHES) {
                return true;
            }
            used++;
            byte[] b = {(byte) (used >> 24), (byte) (used >> 16), (byte) (used >> 8), (byte) used};
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, b, 0, b.length);
            } else {
                rs.addRecord(b, 0, b.length);
            }
            return false;
        } catch (Exception e) {
            return true;
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }

    /** Records that the trial check has run in this VM. */
    public static void setIsCheckedExpiration() {
        checkedExpiration = true;
    }
}
