/*
 * Pairs an int errCode, 0 until set, with a list of EventInfo entries; getRecentlyEventList
 * returns the stored reference, which is null until setRecentlyEventList is called.
 */
package direct.contact.entity;

import java.util.List;

public class OfflineEventResult {
    private int errCode;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public List<EventInfo> getRecentlyEventList() {
        return recentlyEventList;
    }

    public void setRecentlyEventList(List<EventInfo> recentlyEventList) {
        this.recentlyEventList = recentlyEventList;
    }

    private List<EventInfo> recentlyEventList;
}
