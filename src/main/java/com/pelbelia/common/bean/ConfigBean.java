package com.pelbelia.common.bean;

/**
 * The app config that the server sends at start (company contacts, chat server, share settings).
 */
public class ConfigBean {
    private String company_telephone;
    private String chatserver;
    private String name_coin;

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

    public String getName_coin() {
        return name_coin;
    }

    public void setName_coin(String name_coin) {
        this.name_coin = name_coin;
    }
}
