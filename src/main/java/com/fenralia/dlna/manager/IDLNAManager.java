package com.fenralia.dlna.manager;

import com.fenralia.dlna.controller.play.IDLNAPlayerController;

/**
 * What DLNAPlayService's binder offers: the controller of the renderer chosen for casting.
 */
public interface IDLNAManager {
    IDLNAPlayerController getDLNAPlayerController();
}
