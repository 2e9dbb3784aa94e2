package com.zalvitro.recruit.bean;

import java.util.List;

/**
 * One province of the selectByCity area tree: province → cities (ChildrenBeanX) → districts
 * (ChildrenBean). Ids are Strings because they are passed on as String extras.
 */
public class AreaSelectBean {

    private String id;
    private String name;
    private List<ChildrenBeanX> children;//市

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    /**
     * City level. lat/lng are the city's coordinates, kept as text.
     */
    public static class ChildrenBeanX {

        private String id;
        private String name;
        private String lat;
        private String lng;
        private List<ChildrenBean> children;//区县

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * District level.
         */
        public static class ChildrenBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
