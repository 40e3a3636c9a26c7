package com.dralania.model;

/**
 * One handling step of a politics item.
 */
public interface IPoliticsProgress extends IPoliticsDetail {
    String getContent();

    String getCreateTime_format();
}
