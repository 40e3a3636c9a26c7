package com.dralania.model;

/** Header row above the handling steps. */
public interface IPoliticsProgressHeader extends IPoliticsDetail {
}
