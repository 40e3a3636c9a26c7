/*
 * Lets the user pick one audio item from two tabbed library lists and either preview it or hand it
 * back to the caller. A ViewPager shows two AudioLibraryFragment pages, each loading from a
 * different server URL, and the TabLayout is linked to it. Fragments report a choice through
 * onSelected, which stores it in the shared audio field. Both the preview and done buttons read
 * that field and show a toast while it is still null.
 */
package com.talberio.assistantwrite.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.bean.Audio
import com.talberio.assistantwrite.fragment.AudioLibraryFragment
import com.talberio.assistantwrite.fragment.OnAudioSelectListener
import com.talberio.config.AppConfigManager
import com.talberio.repository.util.ApiUrl
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_audio_pick.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

class AudioPickActivity : AppCompatActivity(), OnAudioSelectListener{

  companion object {
    /**
     * Pages are created on demand: position 1 loads the VMS library URL and every other position
     * loads the general library URL, so with getCount at 2 only page 0 takes the else branch.
     */
    private class FragmentAdapter(ft: FragmentManager):FragmentStatePagerAdapter(ft){
      override fun getItem(position: Int): Fragment {
        return when (position) {
          1 -> {
            AudioLibraryFragment.newInstance(position,ApiUrl.SERVER + ApiUrl.VMS_AUDIO_LIBRARY,1)
          }
          else -> AudioLibraryFragment.newInstance(position,ApiUrl.SERVER + ApiUrl.AUDIO_LIBRARY,1)
        }
      }

      /**
       * Titles must match the page order in getItem; positions outside 0..1 get an empty title.
       */
      override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
          0 -> {
            "素材库"
          }
          1->{
            "VMS音频库"
          }
          else -> ""
        }
      }

      override fun getCount(): Int = 2

    }
  }


  /**
   * Holds the latest choice from either tab; it stays null until a fragment calls onSelected.
   */
  private var audio: Audio?=null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_audio_pick)

    val config = AppConfigManager.getInstance().get()
    // config.theme.color must be a string Color.parseColor accepts, such as "#RRGGBB", or onCreate
    // throws.
    val themeColor = Color.parseColor(config.theme.color)

    window.apply {
      statusBarColor = themeColor
    }

    tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.assistant_picker_button_on))

    // Unselected tabs are drawn in fixed gray; the selected tab uses the same color as the
    // indicator.
    tabLayout.setTabTextColors(Color.parseColor("#999999"),resources.getColor(R.color.assistant_picker_button_on))

    val topbarColor = Color.parseColor(config.theme.topbarColor)
    topBarLayout.backgroundColor = themeColor
    back.textColor = topbarColor
    back.setOnClickListener {
      finish()
    }
    selected_button.text="完成"
    titleTextView.text="音频素材库"
    titleTextView.setTextColor(topbarColor)
    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabReselected(tab: TabLayout.Tab) {
      }
      override fun onTabUnselected(tab: TabLayout.Tab) {
      }
      override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
      }
    })
    // The adapter has to be set before setupWithViewPager, which builds the tabs from the
    // adapter's page titles.
    viewPager.adapter = FragmentAdapter(supportFragmentManager)
    tabLayout.setupWithViewPager(viewPager)

    previewImages.setOnClickListener {
     if (audio==null){
       Toast.makeText(this,"未选择任何内容！",Toast.LENGTH_SHORT).show()
       return@setOnClickListener
     }

      val intent= Intent(this,AudioPreviewActivity::class.java).apply {
        // The null check above guarantees a value here; !! is needed because a mutable property
        // cannot be smart-cast.
        putExtra("url",audio!!.viewAudioUrl)
        putExtra("title",audio!!.title)
      }
      startActivity(intent)
    }

    selected_button.background.setTint(resources.getColor(R.color.assistant_picker_button_on))


    selected_button.setOnClickListener {
      if (audio==null){
        Toast.makeText(this,"未选择任何内容！",Toast.LENGTH_SHORT).show()
        return@setOnClickListener
      }
      val intent=Intent()
      // The caller reads the chosen item from its result Intent under the key "audio".
      intent.putExtra("audio",audio)
      setResult(Activity.RESULT_OK,intent)
      finish()
    }
  }

  /**
   * Called by the fragments; each call replaces the previous choice, and nothing here clears it.
   */
  override fun onSelected(audio: Audio) {
    this.audio=audio
  }

}
