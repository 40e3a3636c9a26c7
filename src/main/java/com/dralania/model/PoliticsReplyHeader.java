/*
 * Marker row placed above the replies, with no data.
 */
package com.dralania.model;

public class PoliticsReplyHeader implements IPoliticsReplyHeader {
}
