package com.fenralia.app.appfactory.activity.invite;

/**
 * One row of the invitation history (api invitation log, "data.meta"): the day and how many
 * users were invited on it.
 */
public class InviteHisMeta {
    public String dateTime;
    public String invitNum;
}
