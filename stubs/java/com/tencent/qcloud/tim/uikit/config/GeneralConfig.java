// Stand-in for Tencent TUIKit 4.x (source module of the TIMSDK repo, not served by any registry): general UI settings (none used).
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
