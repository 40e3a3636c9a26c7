/*
 * Marker row placed above the handling steps, with no data.
 */
package com.dralania.model;

public class PoliticsProgressHeader implements IPoliticsProgressHeader {
}
