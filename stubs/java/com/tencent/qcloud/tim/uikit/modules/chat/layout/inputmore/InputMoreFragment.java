// Stand-in for Tencent TUIKit's InputMoreFragment (not served by any registry): the "more" panel (photo, file, ...) of the chat input.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore;

import androidx.fragment.app.Fragment;

public class InputMoreFragment extends Fragment {
}
