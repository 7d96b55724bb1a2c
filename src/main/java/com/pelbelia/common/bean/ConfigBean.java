package com.pelbelia.common.bean;

import java.util.List;

/**
 * The app config that the server sends at start (company contacts, chat server, share settings).
 */
public class ConfigBean {
    private String company_telephone;
    private String chatserver;
    private String[] share_type;
    private String name_coin;
    private String name_votes;
    private String wechat_official;
    private String company_web;
    private String e_mail;
    private String company_name;
    private List<LevelBean> level;
    private List<LevelBean> levelanchor;
    private String isVideoOpen = "0";
    private String lottery_des;
    private String lottery_gift_svga;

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

    public String getWechat_official() {
        return wechat_official;
    }

    public void setWechat_official(String wechat_official) {
        this.wechat_official = wechat_official;
    }

    public String getCompany_web() {
        return company_web;
    }

    public void setCompany_web(String company_web) {
        this.company_web = company_web;
    }

    public String getE_mail() {
        return e_mail;
    }

    public void setE_mail(String e_mail) {
        this.e_mail = e_mail;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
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

    public String getIsVideoOpen() {
        return isVideoOpen;
    }

    public void setIsVideoOpen(String isVideoOpen) {
        this.isVideoOpen = isVideoOpen;
    }

    /** The gift box lottery's tip line. */
    public String getLotteryDes() {
        return lottery_des;
    }

    public void setLottery_des(String lottery_des) {
        this.lottery_des = lottery_des;
    }

    /** The SVGA file played while a gift box opens. */
    public String getLotteryGiftSvga() {
        return lottery_gift_svga;
    }

    public void setLottery_gift_svga(String lottery_gift_svga) {
        this.lottery_gift_svga = lottery_gift_svga;
    }
}
