package com.pelbelia.common.bean;

/**
 * The app config that the server sends at start (company contacts, chat server, share settings).
 */
public class ConfigBean {
    private String company_telephone;
    private String chatserver;
    private String[] share_type;
    private String name_coin;
    private String name_votes;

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

    public String getName_coin() {
        return name_coin;
    }

    public void setName_coin(String name_coin) {
        this.name_coin = name_coin;
    }

    public String getName_votes() {
        return name_votes;
    }

    public void setName_votes(String name_votes) {
        this.name_votes = name_votes;
    }
}
