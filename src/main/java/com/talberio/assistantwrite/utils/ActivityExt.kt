package com.talberio.assistantwrite.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/** Starts cls for a result, with the bundle as its extras. */
fun openActivityForResult(activity: Activity, cls: Class<*>, bundle: Bundle?, requestCode: Int) {
    val intent = Intent(activity, cls)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    activity.startActivityForResult(intent, requestCode)
}
