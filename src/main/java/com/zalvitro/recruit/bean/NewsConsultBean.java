package com.zalvitro.recruit.bean;

import java.util.List;

/**
 * One page of selectAllNews: the news items.
 */
public class NewsConsultBean {

    private List<ZlNewsBean> zlNews;

    public List<ZlNewsBean> getZlNews() {
        return zlNews;
    }

    /**
     * One news item. titlePicture is an image URL and may be empty; officialAccounts is the
     * article's web address (as in BannerBean).
     */
    public static class ZlNewsBean {

        private String titleIntroduce;
        private String titlePicture;
        private String updateTime;
        private String officialAccounts;

        public String getTitleIntroduce() {
            return titleIntroduce;
        }

        public String getTitlePicture() {
            return titlePicture;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getOfficialAccounts() {
            return officialAccounts;
        }
    }
}
