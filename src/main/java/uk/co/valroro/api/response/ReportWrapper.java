/*
 * Holds one Report, written through a setter and read by direct field access.
 */
package uk.co.valroro.api.response;

import app.kernel.value.Report;

public class ReportWrapper {
    public Report report;

    public void setReport(Report report) {
        this.report = report;
    }
}
