package com.zalvitro.recruit.bean;

/**
 * One skill-training video row, built from a SkillTrainBean entry: title, cover image (thumb),
 * video URL and play count.
 */
public class VideoBean {

    private String title;
    private String thumb;
    private String url;
    private String cumulativeNumber;//播放次数

    public VideoBean(String title, String thumb, String url, String cumulativeNumber) {
        this.title = title;
        this.thumb = thumb;
        this.url = url;
        this.cumulativeNumber = cumulativeNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getCumulativeNumber() {
        return cumulativeNumber;
    }
}
