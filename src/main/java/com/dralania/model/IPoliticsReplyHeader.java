package com.dralania.model;

/** Header row above the replies. */
public interface IPoliticsReplyHeader extends IPoliticsDetail {
}
