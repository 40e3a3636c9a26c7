/*
 * Streams the audio at the given URL with MediaPlayer, preparing it asynchronously and starting
 * playback as soon as it is ready. The button label follows the player state, and the player is
 * released in onDestroy.
 */
package com.talberio.assistantwrite.ui

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.talberio.assistantwrite.R

/** Plays the audio picked in the audio picker (extras "url" and "title"); tapping the button pauses / resumes. */
class AudioPreviewActivity : AppCompatActivity() {

    private var player: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.talberio_activity_audio_preview)
        findViewById<TextView>(R.id.talberio_audio_title).text = intent.getStringExtra("title") ?: ""
        val button = findViewById<TextView>(R.id.talberio_audio_play)
        val url = intent.getStringExtra("url")
        // With no URL the screen stays open, but no player is created and the button gets no
        // listener.
        if (url.isNullOrEmpty()) {
            Toast.makeText(this, "无法播放", Toast.LENGTH_SHORT).show()
            return
        }
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
        // Local flag captured by the listeners; taps before preparation finishes are ignored,
        // since an unprepared player cannot be started.
        var prepared = false
        mediaPlayer.setOnPreparedListener {
            prepared = true
            it.start()
            button.text = "暂停"
        }
        mediaPlayer.setOnCompletionListener { button.text = "播放" }
        mediaPlayer.setOnErrorListener { _, _, _ ->
            Toast.makeText(this, "无法播放", Toast.LENGTH_SHORT).show()
            // Returning true marks the error as handled, so the completion listener is not called
            // after an error.
            true
        }
        try {
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            Toast.makeText(this, "无法播放", Toast.LENGTH_SHORT).show()
        }
        button.setOnClickListener {
            if (!prepared) return@setOnClickListener
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                button.text = "播放"
            } else {
                mediaPlayer.start()
                button.text = "暂停"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing frees the player's resources; player is still null here when no URL was given.
        player?.release()
        player = null
    }
}
