package com.pelbelia.common.bean;

/**
 * The app config that the server sends at start (company contacts, chat server, share settings).
 */
public class ConfigBean {
    private String company_telephone;
    private String chatserver;
    private String[] share_type;

    public String getCompany_telephone() {
        return company_telephone;
    }

    public void setCompany_telephone(String company_telephone) {
        this.company_telephone = company_telephone;
    }

    public String getChatserver() {
        return chatserver;
    }

    public void setChatserver(String chatserver) {
        this.chatserver = chatserver;
    }

    /** The keys of the platforms the app may share to ("wx", "wchat", "qq", "qzone", ...). */
    public String[] getShareType() {
        return share_type;
    }

    public void setShare_type(String[] share_type) {
        this.share_type = share_type;
    }
}
