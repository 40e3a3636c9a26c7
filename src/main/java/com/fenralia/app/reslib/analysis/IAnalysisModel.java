package com.fenralia.app.reslib.analysis;

/**
 * Kinds of user-behaviour events sent to the analytics server (the header's logtype).
 */
public interface IAnalysisModel {
    enum MessageType {
        register, read, comment, support, share, firstStart, startup, closeDown
    }
}
