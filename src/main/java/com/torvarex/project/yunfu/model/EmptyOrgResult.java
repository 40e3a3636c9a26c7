package com.torvarex.project.yunfu.model;

/**
 * Reply of the organisation actions without data (update-org, user-verify, batch-save,
 * delete-org-member, deal-opration, read-message): {"state":true,"message":"..."}.
 * A default instance (state false) stands for a failed request.
 */
public class EmptyOrgResult {
    public boolean state;
    public String message;

    public boolean isState() {
        return state;
    }

    @Override
    public String toString() {
        return "EmptyOrgResult{state=" + state + ", message='" + message + "'}";
    }
}
