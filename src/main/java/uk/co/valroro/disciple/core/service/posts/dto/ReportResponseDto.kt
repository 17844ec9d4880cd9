/*
 * Wraps the single report that the report endpoint replies with.
 */
package uk.co.valroro.disciple.core.service.posts.dto

class ReportResponseDto(val report: ReportDto)
