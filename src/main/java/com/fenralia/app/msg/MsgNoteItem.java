package com.fenralia.app.msg;

/**
 * One notification of the user's message list (api/{id}/msg, read by fastjson): ids, title,
 * content, time text and read flag (1 = read); toggle is the row's expanded state on screen.
 */
public class MsgNoteItem {
    public String msg_id;
    public String user_id;
    public String message_title;
    public String message_content;
    public String create_time_format;
    public int is_read;
    /** Whether the row shows the whole content; local only. */
    public transient boolean toggle;
}
