package com.zalvitro.recruit.bean;

/**
 * One home banner. bannerModel: 1 web page (officialAccounts is its URL), 2 legal aid,
 * 3 news, 4 skill training.
 */
public class BannerBean {

    private String bannerPath;//图片地址
    private int bannerModel;//跳转类型
    private String officialAccounts;//公众号文章地址

    public String getBannerPath() {
        return bannerPath;
    }

    public int getBannerModel() {
        return bannerModel;
    }

    public String getOfficialAccounts() {
        return officialAccounts;
    }
}
