package com.fenralia.app.asr.model;

import org.json.JSONObject;

/**
 * One voice command understood by the speech engine's NLU ("results_nlu.results[i]"): domain
 * (e.g. "navigation", "wenzheng", "baoliao") and intent (the target, e.g. a navigate id); object
 * holds the raw slot values, keyed by domain + intent.
 */
public class AsrCmdResultItem {
    public String domain;
    public String intent;
    public double score;
    /** The raw "object" of the result; filled from the org.json result, not by the bean parser. */
    public transient JSONObject object;
}
