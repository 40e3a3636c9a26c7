package com.nortanix

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * Gson type of YftRankActivity.jsonToArrayList's first step: a list of raw JsonObjects.
 */
internal class JsonObjectListType : TypeToken<ArrayList<JsonObject>>()
