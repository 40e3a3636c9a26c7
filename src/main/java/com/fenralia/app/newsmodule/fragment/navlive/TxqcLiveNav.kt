/*
 * Hosts a navigation tab with three panes (live video, video on demand and radio), each inflated
 * from a view stub on first use and driven by its own control class that shares one TxqcLiveNavVM.
 * Choosing the tab or resuming the fragment leads to showVideoLiveView. On its first run it builds
 * the live pane, observes contentIdObserver and requests the catalog meta. The returned ids
 * (video_live, video, audio_live) go to the live control at once and are passed to the vod and
 * radio controls when those panes are inflated. The attached and checkInited flags record whether
 * that first build has run, and the selection and visibility of videoLive and videoVod decide
 * which pane is current.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.FragmentTxqcLivenavBinding
import com.fenralia.app.newsmodule.databinding.TxqcAudioliveNavlayoutBinding
import com.fenralia.app.newsmodule.databinding.TxqcVideoliveLeftviewLayoutBinding
import com.fenralia.app.newsmodule.databinding.TxqcVideoliveRightviewLayoutBinding
import com.fenralia.app.newsmodule.view.TxqcLiveNavRadioControl
import com.fenralia.app.newsmodule.view.TxqcVideoLiveLeftViewControl
import com.fenralia.app.newsmodule.view.TxqcVideoLiveRightViewControl

import org.json.JSONObject

class TxqcLiveNav : HqyNavFragment() {
    /**
     * Scoped to this fragment, so the left, right and radio controls all receive the same instance
     * and the same contentIdObserver.
     */
    val txqcLiveNavVm: TxqcLiveNavVM by lazy {
        ViewModelProviders.of(this).get(TxqcLiveNavVM::class.java)
    }
    var fragmentTxqcBinding: FragmentTxqcLivenavBinding?=null
    var txqcVideoLiveLeftViewControl: TxqcVideoLiveLeftViewControl? = null
    var viewVodRightViewControl: TxqcVideoLiveRightViewControl? = null
    var radioControl: TxqcLiveNavRadioControl? = null
    /**
     * Set by showVideoLiveView, and read by choosed to choose between a delayed first build and an
     * immediate refresh.
     */
    var checkInited = false

    protected var catalogItem: CatalogItem? = null
    var catalogId: String? = null

    override fun getLayoutResID(): Int {
        return R.layout.fragment_txqc_livenav;
    }

    override fun initArgs() {
        super.initArgs()
        catalogItem = fragmentArguments?.getParcelable("catalog")
        catalogId = fragmentArguments?.getString("id")
    }

    override fun initView() {
        // Reset so that onResume treats a freshly created view as not yet built.
        attached = false
        fragmentTxqcBinding = FragmentTxqcLivenavBinding.bind(realyContentView!!)
        // Live starts selected, which is the state showVideoLiveView checks before it builds or
        // refreshes anything.
        fragmentTxqcBinding?.videoLive?.isSelected = true
        fragmentTxqcBinding?.videoVod?.isSelected = false

    }

    override fun choosed() {
        super.choosed()
        if (activity != null) {
            // The first build waits 500 ms; if the tab is unchosen within that time, unChosoed
            // removes the same Runnable and the build never runs.
            if (!checkInited) {
                mRootView.postDelayed(delayedShowLive, 500)
            } else {
                showVideoLiveView()
            }
        }
    }

    /**
     * Held in one field so that postDelayed and removeCallbacks refer to the same Runnable
     * instance.
     */
    private val delayedShowLive = Runnable { showVideoLiveView() }

    protected var attached = false

    override fun onResume() {
        super.onResume()
        // Builds the view on resume when it was never attached and this tab was chosen or sits at
        // index 0; otherwise it only resumes playback if live is selected and shown.
        if (!attached && (hadChoosed || navigateIndex == 0)) {
            showVideoLiveView()
        } else if (hadChoosed && fragmentTxqcBinding?.videoLive != null && fragmentTxqcBinding?.videoLive!!.isSelected && fragmentTxqcBinding?.videoLive!!.visibility == View.VISIBLE) {
            txqcVideoLiveLeftViewControl?.resumePlay2()
        }
    }

    override fun onPause() {
        super.onPause()
        // Makes the same call to the left control as unChosoed, so leaving the screen and leaving
        // the tab are handled alike.
        txqcVideoLiveLeftViewControl?.unchoosedHandle()


    }

    override fun onDestroy() {
        super.onDestroy()
        radioControl?.destory()
        attached = false
    }

    private fun showVideoLiveView() {

        attached = true
        checkInited = true
        // "!= false" lets a null binding or null view pass as well as true; only an explicit
        // false, set when vod is chosen, skips the whole method.
        if (fragmentTxqcBinding?.videoLive?.isSelected != false) {
            // The first call inflates the left view stub and registers the listeners once; later
            // calls show the video tabs, hide the vod and radio views and reload live data.
            if (fragmentTxqcBinding?.videoLiveTab?.isInflated == false) {
                fragmentTxqcBinding?.videoLiveTab?.getViewStub()?.inflate()?.let {
                    val txqcVideoliveLeftviewLayoutBinding: TxqcVideoliveLeftviewLayoutBinding = DataBindingUtil.bind<TxqcVideoliveLeftviewLayoutBinding>(it)!!
                    txqcVideoLiveLeftViewControl = TxqcVideoLiveLeftViewControl(viewLifecycleOwner, txqcVideoliveLeftviewLayoutBinding, txqcLiveNavVm, catalogId)
                    // The catalog meta holds the ids used by the live, vod and radio tabs
                    txqcLiveNavVm.contentIdObserver.observe(viewLifecycleOwner, Observer<JSONObject> { jsonObject ->
                        val data = jsonObject.optJSONObject("data")
                        // optString falls back to an empty string, so a meta without video_live,
                        // for example, replaces the "-1" default with "" rather than keeping it.
                        if (data != null) {
                            val metas = data.optJSONObject("meta")
                            if (metas != null) {
                                video_live = metas.optString("video_live", "")
                                video = metas.optString("video", "")
                                audio_live = metas.optString("audio_live", "")
                                txqcVideoLiveLeftViewControl?.catalogId = video_live
                                txqcVideoLiveLeftViewControl?.readyVideoData()
                            }
                        }
                    })
                    // The reply to this request arrives through the observer registered just
                    // above, which then loads the live video data.
                    txqcLiveNavVm.getNavContentList(catalogId.toString(), 1, 1)

                }

                // Listeners are attached only on this first build; the refresh branch below does
                // not attach them again.
                initListener()
            } else{
                // Restores both video tabs, which hideVideoView may have set to GONE for the radio
                // pane, hides the vod and radio panes and reloads the live data.
                fragmentTxqcBinding?.videoVod?.visibility = View.VISIBLE
                fragmentTxqcBinding?.videoLive?.visibility = View.VISIBLE
                viewVodRightViewControl?.hideView()
                radioControl?.let {
                    it.hide()
                }
                txqcVideoLiveLeftViewControl?.readyVideoData()
            }

        }
    }

    override fun unChosoed() {
        super.unChosoed()
            // Cancels a first build still pending from choosed, then lets the left control handle
            // leaving the tab.
            mRootView?.removeCallbacks(delayedShowLive)
            txqcVideoLiveLeftViewControl?.unchoosedHandle()
    }

    private fun initListener() {
        // A view keeps only its last click listener, so the listenRadio handler set further down
        // is the one in effect.
        fragmentTxqcBinding?.listenRadio?.setOnClickListener {
            showVideoLiveView()
        }
        fragmentTxqcBinding?.videoLive?.setOnClickListener {
            // A tap on the tab that is already selected does nothing, so play and hide calls are
            // not repeated.
            if (fragmentTxqcBinding?.videoLive?.isSelected == true) {
                return@setOnClickListener
            }
            fragmentTxqcBinding?.videoLive?.isSelected = true
            fragmentTxqcBinding?.videoVod?.isSelected = false
            txqcVideoLiveLeftViewControl?.resumePlay()
            viewVodRightViewControl?.hideView()
        }
        fragmentTxqcBinding?.videoVod?.setOnClickListener {
            if (fragmentTxqcBinding?.videoVod?.isSelected == true) {
                return@setOnClickListener
            }
            fragmentTxqcBinding?.videoLive?.isSelected = false
            fragmentTxqcBinding?.videoVod?.isSelected = true
            txqcVideoLiveLeftViewControl?.hidePause()
            showVideoVodView()

        }
        fragmentTxqcBinding?.watchTv?.setOnClickListener {
            // The video tabs are GONE only while the radio pane is shown, so watchTv reacts only
            // when leaving radio.
            if (fragmentTxqcBinding?.videoVod?.visibility == View.VISIBLE){
                return@setOnClickListener
            }
            showVideoView()
            radioControl?.hide()
        }
        fragmentTxqcBinding?.listenRadio?.setOnClickListener {
            // Mirrors the watchTv check: a tap while radio is already shown, with the video tabs
            // GONE, does nothing.
            if (fragmentTxqcBinding?.videoVod?.visibility == View.GONE) {
                return@setOnClickListener
            }
            hideVideoView()
            showRadioView()
        }
    }

    /**
     * Stay "-1" until the catalog meta arrives; the vod and radio controls take whichever value is
     * stored when their stubs are inflated.
     */
    var video_live = "-1"
    var video = "-1"
    var audio_live = "-1"

    private fun hideVideoView() {
        fragmentTxqcBinding?.videoVod?.visibility = View.GONE
        fragmentTxqcBinding?.videoLive?.visibility = View.GONE
        viewVodRightViewControl?.hideView()
        txqcVideoLiveLeftViewControl?.hidePause()
    }

    /**
     * Selection is set before the call so the selected check in showVideoLiveView passes and the
     * live pane is refreshed or built.
     */
    private fun showVideoView() {
        fragmentTxqcBinding?.videoVod?.visibility = View.VISIBLE
        fragmentTxqcBinding?.videoLive?.visibility = View.VISIBLE
        fragmentTxqcBinding?.videoLive?.isSelected = true
        fragmentTxqcBinding?.videoVod?.isSelected = false
        viewVodRightViewControl?.hideView()
        showVideoLiveView()

    }

    private fun showRadioView(){
        if (fragmentTxqcBinding != null && fragmentTxqcBinding?.audioLiveTab != null){
            // The radio control is created only when the stub is first inflated, and any earlier
            // instance is destroyed before it is replaced; later calls only show it.
            if(!fragmentTxqcBinding?.audioLiveTab?.isInflated!!){
                fragmentTxqcBinding?.audioLiveTab?.getViewStub()?.inflate()?.let {
                    val txqcAudioliveNavlayoutBinding: TxqcAudioliveNavlayoutBinding = DataBindingUtil.bind<TxqcAudioliveNavlayoutBinding>(it)!!
                    radioControl?.destory()
                    radioControl = TxqcLiveNavRadioControl(viewLifecycleOwner,txqcAudioliveNavlayoutBinding,txqcLiveNavVm, audio_live.toString())
                }
            }
        }
        radioControl?.let {
            it.show()
        }
    }


    private fun showVideoVodView() {
        // Live playback is paused before the vod pane appears.
        txqcVideoLiveLeftViewControl?.hidePause()
        if (fragmentTxqcBinding != null && fragmentTxqcBinding?.videoVodTab != null){
            // The first call inflates the stub, builds the right control with the video id and
            // shows the program. It then returns early so showVideoVodProgram is not called twice;
            // later calls reach only the final line.
            if (!fragmentTxqcBinding?.videoVodTab?.isInflated!!) {
                fragmentTxqcBinding?.videoVodTab?.getViewStub()?.inflate()?.let {
                    val TxqcVideoLiveRightViewDatabind: TxqcVideoliveRightviewLayoutBinding = DataBindingUtil.bind<TxqcVideoliveRightviewLayoutBinding>(it)!!
                    viewVodRightViewControl = TxqcVideoLiveRightViewControl(this,TxqcVideoLiveRightViewDatabind,txqcLiveNavVm, video.toString())
                    viewVodRightViewControl?.showVideoVodProgram()
                }
                return
            }
        }
        viewVodRightViewControl?.showVideoVodProgram()

    }


}
