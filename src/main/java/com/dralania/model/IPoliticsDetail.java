package com.dralania.model;

/**
 * Row of the politics detail list (PoliticsDetailAdapter): the item itself, progress and reply
 * headers, progress steps, replies and the user's rating.
 */
public interface IPoliticsDetail {
}
