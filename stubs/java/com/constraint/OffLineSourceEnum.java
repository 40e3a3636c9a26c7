// Stand-in for the SingSound (先声) speech-evaluation SDK's com.constraint.OffLineSourceEnum (vendor AAR, not served by
// any registry): which language's offline resource the on-device engine loads. Only the constant the app uses.
package com.constraint;

public enum OffLineSourceEnum {
    SOURCE_CH
}
