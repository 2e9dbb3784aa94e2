/*
 * Holds one page of skill-training results: a count and a list of nested training items, each
 * carrying picture, title, video path, view count and creation time as strings. The count and the
 * list are set independently, and no code here keeps total equal to the list size.
 */
package com.zalvitro.recruit.bean;

import java.util.List;

public class SkillTrainBean {

    /**
     * Primitive int, 0 when unset, and not derived from zSkillTrainings.
     */
    private int total;
    /**
     * Null until setZlSkillTrainings is called, so callers must check before iterating.
     */
    private List<ZlSkillTrainingsBean> zlSkillTrainings;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the same list reference that was set, so changes through either reference affect
     * both.
     */
    public List<ZlSkillTrainingsBean> getZlSkillTrainings() {
        return zlSkillTrainings;
    }

    public void setZlSkillTrainings(List<ZlSkillTrainingsBean> zlSkillTrainings) {
        this.zlSkillTrainings = zlSkillTrainings;
    }

    /**
     * Static nested class, so items can be created without an outer SkillTrainBean instance.
     */
    public static class ZlSkillTrainingsBean {

        private String id;
        private String backgroundPicture;
        private String titleIntroduce;
        private String videoPath;
        /**
         * Kept as a String. Arithmetic or sorting on this count needs a parse first.
         */
        private String cumulativeNumber;
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBackgroundPicture() {
            return backgroundPicture;
        }

        public void setBackgroundPicture(String backgroundPicture) {
            this.backgroundPicture = backgroundPicture;
        }

        public String getTitleIntroduce() {
            return titleIntroduce;
        }

        public void setTitleIntroduce(String titleIntroduce) {
            this.titleIntroduce = titleIntroduce;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getCumulativeNumber() {
            return cumulativeNumber;
        }

        public void setCumulativeNumber(String cumulativeNumber) {
            this.cumulativeNumber = cumulativeNumber;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
