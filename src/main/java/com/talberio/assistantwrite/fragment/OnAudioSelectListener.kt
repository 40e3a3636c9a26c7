package com.talberio.assistantwrite.fragment

import com.talberio.assistantwrite.bean.Audio

/** Told which audio the user picked in an audio library page. */
interface OnAudioSelectListener {
    fun onSelected(audio: Audio)
}
