// Stand-in for Tencent TUIKit 4.x (source module of the TIMSDK repo, not served by any registry): custom emoji settings (none).
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
