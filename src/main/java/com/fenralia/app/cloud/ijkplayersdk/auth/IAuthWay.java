package com.fenralia.app.cloud.ijkplayersdk.auth;

/**
 * A custom way of authorising a play URL; when VideoPlayer has one it is used instead of the CDN URLAuth signing.
 */
public interface IAuthWay {
}
