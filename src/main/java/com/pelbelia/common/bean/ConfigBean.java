package com.pelbelia.common.bean;

import java.util.List;

/**
 * The app config that the server sends at start (company contacts, chat server, share settings).
 */
public class ConfigBean {
    private String company_telephone;
    private String chatserver;
    private String name_coin;
    private List<LevelBean> level;
    private List<LevelBean> levelanchor;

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

    /** The user levels. */
    public List<LevelBean> getLevel() {
        return level;
    }

    public void setLevel(List<LevelBean> level) {
        this.level = level;
    }

    /** The host levels. */
    public List<LevelBean> getLevelanchor() {
        return levelanchor;
    }

    public void setLevelanchor(List<LevelBean> levelanchor) {
        this.levelanchor = levelanchor;
    }
}
