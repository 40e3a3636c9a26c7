package com.torvarex.project.shanshipin.fragment

import com.lanmelor.controler.LanmeLorDetailController

/**
 * Lazy initializer of ShanShiPinAttentionPlus.lanmeLorDetailController: a controller without a detail
 * callback (the fragment only uses its list requests).
 */
internal object LanmeLorDetailControllerInitializer : () -> LanmeLorDetailController {
    override fun invoke(): LanmeLorDetailController = LanmeLorDetailController()
}
