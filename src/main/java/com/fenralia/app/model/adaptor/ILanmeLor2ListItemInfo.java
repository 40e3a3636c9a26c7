/*
 * Contract for a list item exposing a string id and an integer status that can be read and
 * overwritten.
 */
package com.fenralia.app.model.adaptor;

public interface ILanmeLor2ListItemInfo {

    String getSpiderId();

    int getSpiderStatus();

    void setSpiderStatus(int follow);

}
