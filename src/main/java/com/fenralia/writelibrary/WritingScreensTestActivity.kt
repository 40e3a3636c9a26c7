/*
 * Test screen with four buttons, each opening one writing-library screen: the video assistant, the
 * editor, the photo group assistant and the draft box. Each launch is a plain intent with no
 * extras or result handling.
 */
package com.fenralia.writelibrary

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.talberio.assistantwrite.ui.AssistantPhotoGroupActivity
import com.talberio.assistantwrite.ui.AssistantVideoActivity
import com.talberio.assistantwrite.ui.DraftBoxActivity
import com.talberio.tools.EditorActivity

class WritingScreensTestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain mButton through mButton3, because each lookup result is used
        // without a null check.
        setContentView(R.layout.test_aaaaaaa)

        // Inside run the button is the receiver, so the activity is named with a qualified this
        // for the intent context.
        findViewById<Button>(R.id.mButton).run {
            setOnClickListener {
                val intent  = Intent(this@WritingScreensTestActivity,AssistantVideoActivity::class.java)
                startActivity(intent)
            }
        }
        findViewById<Button>(R.id.mButton1).run {
            setOnClickListener {
                val intent  = Intent(this@WritingScreensTestActivity,EditorActivity::class.java)
                startActivity(intent)
            }
        }
        findViewById<Button>(R.id.mButton2).run {
            setOnClickListener {
                val intent  = Intent(this@WritingScreensTestActivity,AssistantPhotoGroupActivity::class.java)
                startActivity(intent)
            }
        }
        findViewById<Button>(R.id.mButton3).run {
            setOnClickListener {
                val intent  = Intent(this@WritingScreensTestActivity,DraftBoxActivity::class.java)
                startActivity(intent)
            }
        }

    }
}
