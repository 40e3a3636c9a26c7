package com.example.circleandburst.net;

/**
 * Hosts of the tip-off (爆料) service. The circle endpoints take their host from the "base_url"
 * preference instead (JHPreferencesUtils).
 */
public class JHBaseUrl {

    /**
     * Base of the tip-off API (api/site/..., api/catalog/..., api/article/..., api/revelation/...),
     * without a trailing slash.
     */
    public static String burst_url = "";

    /**
     * Full address of the video upload of a tip-off.
     */
    public static String upload_video = "";
}
