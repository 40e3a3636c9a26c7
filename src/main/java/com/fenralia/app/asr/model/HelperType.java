package com.fenralia.app.asr.model;

/**
 * Kind of a row of the voice assistant's conversation: plain text bubble or result card.
 */
public enum HelperType {
    TxtItem,
    CardItem
}
