package com.google.android.factory2.model;

import android.util.AttributeSet;
import android.view.View;

/**
 * Base of an attribute handler: keeps the attribute's name, its value as written in XML and,
 * for "@..." references, the resource id.
 */
public abstract class Attribute implements IAttribute {

    /** Names of the attributes the factory looks at. */
    public enum AttributeNameEnum {
        textSize
    }

    public String attrName;
    public String attrValue;
    public int attrValueRefId;

    @Override
    public void init(View view, AttributeSet attrs, String name, String value) {
        attrName = name;
        attrValue = value;
        if (value != null && value.startsWith("@")) {
            try {
                attrValueRefId = Integer.parseInt(value.substring(1));
            } catch (NumberFormatException e) {
                attrValueRefId = 0;
            }
        }
    }
}
