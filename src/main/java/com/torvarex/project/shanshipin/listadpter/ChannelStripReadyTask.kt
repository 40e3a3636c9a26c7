package com.torvarex.project.shanshipin.listadpter

/**
 * Posted 500 ms after the channel strip is filled: once the holder sits in the navigation tree,
 * the page-selection logic decides whether the first channel starts (its page is shown) or stays paused.
 */
internal class ChannelStripReadyTask(private val component: ShanShiPinLiveComponent) : Runnable {
    override fun run() {
        component.findLayerWrapper()
        val viewPager = component.secondNav?.viewPager
        if (component.selectPos != -1 && viewPager != null) {
            component.onPageSelected(viewPager.currentItem)
        }
    }
}
