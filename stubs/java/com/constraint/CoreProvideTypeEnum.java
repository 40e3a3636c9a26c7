// Stand-in for the SingSound (先声) speech-evaluation SDK's com.constraint.CoreProvideTypeEnum (vendor AAR, not served
// by any registry): where an evaluation runs, on the vendor's cloud or in the on-device engine.
package com.constraint;

public enum CoreProvideTypeEnum {
    CLOUD("cloud"),
    NATIVE("native");

    private final String value;

    CoreProvideTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
