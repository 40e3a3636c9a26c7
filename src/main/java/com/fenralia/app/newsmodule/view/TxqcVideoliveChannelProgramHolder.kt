/*
 * Holds the program-row binding so the catalog child adapter can fill its title, summary and logo.
 */
package com.fenralia.app.newsmodule.view

import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.databinding.TxqcVideoliveChannelProgramBinding

internal class TxqcVideoliveChannelProgramHolder(
    var binding: TxqcVideoliveChannelProgramBinding
): RecyclerView.ViewHolder(binding.root) {

}
