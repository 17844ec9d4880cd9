package uk.co.valroro.analytics

import com.google.gson.annotations.SerializedName

/**
 * A batch of events with the app, user and device they come from, sent as JSON to the
 * configuration's analytics URL.
 */
class AnalyticsPacket(
        @SerializedName("application_id") val applicationId: String,
        @SerializedName("version_code") val versionCode: String,
        @SerializedName("platform") val platform: String,
        @SerializedName("account_id") val accountId: String,
        @SerializedName("os_version") val osVersion: String,
        @SerializedName("events") val events: List<AnalyticsEvent>?)
