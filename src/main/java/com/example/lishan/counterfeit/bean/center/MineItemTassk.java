/*
 * Ties a task_id and a report_id to a status and two detail objects, report_details and
 * task_details, in one holder.
 */
package com.example.lishan.counterfeit.bean.center;

public class MineItemTassk {

    private int task_id;
    private int report_id;
    /**
     * An unset status reads 0.
     */
    private int status;
    /**
     * ReportDetailsBean is not imported, so it must resolve within this package.
     */
    private ReportDetailsBean report_details;
    /**
     * Resolves to the TaskDetailsBean in this package, which holds title, times, contact and
     * telno.
     */
    private TaskDetailsBean task_details;

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getReport_id() {
        return report_id;
    }

    public void setReport_id(int report_id) {
        this.report_id = report_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ReportDetailsBean getReport_details() {
        return report_details;
    }

    public void setReport_details(ReportDetailsBean report_details) {
        this.report_details = report_details;
    }

    public TaskDetailsBean getTask_details() {
        return task_details;
    }

    public void setTask_details(TaskDetailsBean task_details) {
        this.task_details = task_details;
    }
}
