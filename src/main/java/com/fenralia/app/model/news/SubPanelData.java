package com.fenralia.app.model.news;

import java.io.Serializable;

/**
 * The "data" object of the subscription page reply (read with fastjson), handed to the
 * subscription panel.
 */
public class SubPanelData implements Serializable {
}
