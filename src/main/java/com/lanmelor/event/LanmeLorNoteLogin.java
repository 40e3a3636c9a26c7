package com.lanmelor.event;

/**
 * EventBus (sticky) note that the login state changed; self-media screens reload with the new user.
 */
public class LanmeLorNoteLogin {
}
