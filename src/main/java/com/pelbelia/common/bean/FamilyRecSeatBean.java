/*
 * Maps the seat sale JSON onto nested beans. The top object holds the seat list, the picture list
 * and one rule object. Each of these is a static nested class, so the JSON parser can create it
 * without an outer instance. All values are stored as received, and none are checked or converted.
 */
package com.pelbelia.common.bean;

import java.util.List;

/**
 * The family recommendation seats on sale: their pictures, rule text, prices of the first and the
 * other seats, each seat, the sale's status (0 not started, 1 on sale, 2 bought, 3 sold out, else
 * ended) and the seconds left (checktime).
 */
public class FamilyRecSeatBean {
    private List<FamilyRecSeatInfo> family_seat;
    private List<FamilyRecPic> pic;
    private FamilyRecRule family_seat_info;
    /**
     * Prices arrive as text, e.g. "100", and have to be parsed before any arithmetic.
     */
    private String first;
    private String low;
    /**
     * Defaults to 0, so a response without status reads as not started.
     */
    private int status;
    /**
     * Held as a long count of seconds; nothing here counts it down.
     */
    private long checktime;

    public List<FamilyRecSeatInfo> getFamily_seat() {
        return family_seat;
    }

    public void setFamily_seat(List<FamilyRecSeatInfo> family_seat) {
        this.family_seat = family_seat;
    }

    public List<FamilyRecPic> getPic() {
        return pic;
    }

    public void setPic(List<FamilyRecPic> pic) {
        this.pic = pic;
    }

    public FamilyRecRule getFamily_seat_info() {
        return family_seat_info;
    }

    public void setFamily_seat_info(FamilyRecRule family_seat_info) {
        this.family_seat_info = family_seat_info;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getChecktime() {
        return checktime;
    }

    public void setChecktime(long checktime) {
        this.checktime = checktime;
    }

    /**
     * One seat: its id, its price as text and its bought flag.
     */
    public static class FamilyRecSeatInfo {
        private String id;
        private String price;
        /**
         * Read as an int flag, 0 when the server omits it.
         */
        private int is_buy;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }
    }

    /**
     * Wraps one picture address, matching one element of the pic array.
     */
    public static class FamilyRecPic {
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * Wraps the rule text from the family_seat_info object.
     */
    public static class FamilyRecRule {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
