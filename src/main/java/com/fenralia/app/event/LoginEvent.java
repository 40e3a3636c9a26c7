package com.fenralia.app.event;

/**
 * Login state change as the IM manager listens for it (EventBus).
 */
public class LoginEvent {
}
