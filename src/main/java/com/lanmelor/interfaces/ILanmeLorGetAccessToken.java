package com.lanmelor.interfaces;

/**
 * Receiver of the CMS access token fetched before the self-media requests.
 */
public interface ILanmeLorGetAccessToken {
    void updateAccess_Token(String access_token);

    void updateAccessTokenError(String error);
}
