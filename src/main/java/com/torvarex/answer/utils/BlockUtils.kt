package com.torvarex.answer.utils

import android.content.Context

/**
 * Questions / answers the user chose not to see ("不想看此条"): their ids are kept in the app's
 * preferences and the lists leave them out.
 */
object BlockUtils {
    private const val PREFS = "answer_block"
    private const val KEY = "blocked_ids"

    @JvmStatic
    fun addUserBlockItem(context: Context?, id: String) {
        if (context == null) return
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val ids = HashSet(prefs.getStringSet(KEY, emptySet()) ?: emptySet())
        ids.add(id)
        prefs.edit().putStringSet(KEY, ids).apply()
    }

    @JvmStatic
    fun getUserBlockedList(context: Context?): Set<String?> {
        if (context == null) return emptySet()
        return HashSet(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(KEY, emptySet()) ?: emptySet())
    }
}
