/*
 * Serves only as the enclosing type for DailyTaskBean and has no fields of its own.
 */
package com.pelbelia.main.bean;

/**
 * The daily task list; each task has an action type ("online" or another), a reward amount and a
 * status: 1 reward taken, 2 done, 3 reward to take, 4 in progress, 5 not done.
 */
public class DailyTaskListBean {

    /**
     * One task as received, getters only; status carries the codes listed for the outer class and
     * amount stays a string.
     */
    public static class DailyTaskBean {
        private String action_type;
        private String name;
        private String des;
        private String amount;
        private int status;

        /**
         * Compared as text, e.g. "online" against any other value.
         */
        public String getAction_type() {
            return action_type;
        }

        public String getName() {
            return name;
        }

        public String getDes() {
            return des;
        }

        public String getAmount() {
            return amount;
        }

        public int getStatus() {
            return status;
        }
    }
}
