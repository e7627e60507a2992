/*
 * Holds one result object with a replay string and a list of image entries, each with one
 * image_url. Both nested types are static holders with plain accessors.
 */
package com.example.lishan.counterfeit.bean.center;

import java.util.List;

public class JuBaoDetail {

    private ReportResultBean report_result;
    /**
     * Can be null as well as empty when never set, so code that iterates it needs a null check
     * first.
     */
    private List<ReportImageBean> report_image;

    public ReportResultBean getReport_result() {
        return report_result;
    }

    public void setReport_result(ReportResultBean report_result) {
        this.report_result = report_result;
    }

    public List<ReportImageBean> getReport_image() {
        return report_image;
    }

    public void setReport_image(List<ReportImageBean> report_image) {
        this.report_image = report_image;
    }

    /**
     * Static nested, so it needs no JuBaoDetail instance.
     */
    public static class ReportResultBean {

        private String replay;

        public String getReplay() {
            return replay;
        }

        public void setReplay(String replay) {
            this.replay = replay;
        }
    }

    public static class ReportImageBean {

        private String image_url;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
