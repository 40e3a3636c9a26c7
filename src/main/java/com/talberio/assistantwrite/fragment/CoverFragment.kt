package com.talberio.assistantwrite.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.utils.MediaSelector
import com.talberio.assistantwrite.viewmodel.CoverViewModel
import com.yalantis.ucrop.UCrop
import com.yoake.photo.manager.bean.Media

/**
 * One ratio page of the cover settings (arguments "ratio", "index", "tag"). Tapping it picks an
 * image: the screen crops the pick to 4:3 (UCrop) and hands the result to the page being picked,
 * which cuts it to its own ratio (CoverCropTarget) and stores the cut in the
 * screen's CoverViewModel.
 */
class CoverFragment : Fragment() {

    internal lateinit var viewModel: CoverViewModel

    private val index: Int
        get() = arguments?.getInt("index") ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_cover, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(CoverViewModel::class.java)
        view.findViewById<ImageView>(R.id.imageView).setOnClickListener { pick() }
        viewModel.coverChanged.observe(viewLifecycleOwner, Observer {
            if (it == index) {
                showCover()
            }
        })
        showCover()
    }

    /** Opens the picker; the screen receives the pick (PICK_COVER_CODE) and crops it. */
    internal fun pick() {
        viewModel.pickingIndex = index
        MediaSelector.Builder(requireActivity())
            .mediaType(Media.IMAGE)
            .max(1)
            .forResult(PICK_COVER_CODE)
            .build()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != UCrop.REQUEST_CROP || viewModel.pickingIndex != index) {
            return
        }
        viewModel.pickingIndex = -1
        if (resultCode == Activity.RESULT_OK && data != null) {
            UCrop.getOutput(data)?.let { show(it) }
        }
    }

    /** Cuts the image at uri to this page's ratio; the cut becomes the page's cover. */
    internal fun show(uri: Uri) {
        Glide.with(this).asBitmap().load(uri).into(CoverCropTarget(this, uri))
    }

    private fun showCover() {
        val view = view ?: return
        val cover = viewModel.coverUris[index] ?: return
        view.findViewById<TextView>(R.id.coverHint).visibility = View.GONE
        Glide.with(this).load(cover).into(view.findViewById(R.id.imageView))
    }

    companion object {
        /** The request code under which NextSettingActivity takes the pick (SET_TITLE_LOGO). */
        const val PICK_COVER_CODE = 121

        fun newInstance(index: Int, ratio: Float, tag: String): CoverFragment = CoverFragment().apply {
            arguments = Bundle().apply {
                putInt("index", index)
                putFloat("ratio", ratio)
                putString("tag", tag)
            }
        }
    }
}
