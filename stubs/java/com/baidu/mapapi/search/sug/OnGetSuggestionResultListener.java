// Stand-in for the Baidu Map SDK's OnGetSuggestionResultListener (not served by any registry): receives suggestions.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
