package com.fenralia.app.model.utils

import android.content.Context

/**
 * Placeholder images of the state views ("loading", "noContent", "network") as the last server
 * configuration gave them, kept across app starts.
 */
private const val PLACEHOLDER_PREFS = "placeholder_image"

fun savePlaceholderPath(context: Context, type: String, path: String?) {
    context.getSharedPreferences(PLACEHOLDER_PREFS, Context.MODE_PRIVATE).edit().putString(type, path).apply()
}

/**
 * The saved image url of the type, null when none was saved.
 */
fun getPlaceholderPath(context: Context, type: String): String? {
    return context.getSharedPreferences(PLACEHOLDER_PREFS, Context.MODE_PRIVATE).getString(type, null)
}
