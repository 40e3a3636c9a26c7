package com.fenralia.app.model.news;

import java.io.Serializable;

/**
 * The article's own poster-share settings ("share_poster" of the article JSON, read with
 * fastjson).
 */
public class Share_poster implements Serializable {
}
