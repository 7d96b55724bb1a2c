/*
 * Mirrors one reply with three nested objects, one per notice conversation, each pairing a shared
 * LastMsgInfo with its own unread counter. The counters have different names (sys_count,
 * family_count, notice_count), so each conversation has its own wrapper class. sysNotice holds the
 * official conversation; the system one is sysLog.
 */
package com.pelbelia.common.bean;

/**
 * The three notice conversations (system, family, official): each with its last notice and the
 * count of unread ones.
 */
public class SubscribeConversationMsgBean {
    private SysLastMsgInfo sysLog;
    private FamilyLastMsgInfo familyLog;
    private OfficialLastMsgInfo sysNotice;

    public SysLastMsgInfo getSysLog() {
        return sysLog;
    }

    public void setSysLog(SysLastMsgInfo sysLog) {
        this.sysLog = sysLog;
    }

    public FamilyLastMsgInfo getFamilyLog() {
        return familyLog;
    }

    public void setFamilyLog(FamilyLastMsgInfo familyLog) {
        this.familyLog = familyLog;
    }

    public OfficialLastMsgInfo getSysNotice() {
        return sysNotice;
    }

    public void setSysNotice(OfficialLastMsgInfo sysNotice) {
        this.sysNotice = sysNotice;
    }

    /**
     * Shared by all three wrappers: text and time of the newest notice, both strings as received.
     * getLast returns null when the reply has no last entry, so check before reading it.
     */
    public static class LastMsgInfo {
        private String content;
        private String addtime;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }
    }

    public static class SysLastMsgInfo {
        private LastMsgInfo last;
        /**
         * Unread system notices; an int, so 0 when the reply leaves it out.
         */
        private int sys_count;

        public LastMsgInfo getLast() {
            return last;
        }

        public void setLast(LastMsgInfo last) {
            this.last = last;
        }

        public int getSys_count() {
            return sys_count;
        }

        public void setSys_count(int sys_count) {
            this.sys_count = sys_count;
        }
    }

    public static class FamilyLastMsgInfo {
        private LastMsgInfo last;
        /**
         * Unread family notices; 0 when absent.
         */
        private int family_count;

        public LastMsgInfo getLast() {
            return last;
        }

        public void setLast(LastMsgInfo last) {
            this.last = last;
        }

        public int getFamily_count() {
            return family_count;
        }

        public void setFamily_count(int family_count) {
            this.family_count = family_count;
        }
    }

    public static class OfficialLastMsgInfo {
        private LastMsgInfo last;
        /**
         * Unread official notices; 0 when absent.
         */
        private int notice_count;

        public LastMsgInfo getLast() {
            return last;
        }

        public void setLast(LastMsgInfo last) {
            this.last = last;
        }

        public int getNotice_count() {
            return notice_count;
        }

        public void setNotice_count(int notice_count) {
            this.notice_count = notice_count;
        }
    }
}
