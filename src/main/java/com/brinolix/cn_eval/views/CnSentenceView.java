/*
 * Inflates the shared result layout into itself and fills it from the engine's JSON: the overall
 * score in one text view, and fluency, integrity and pron in the other. A missing "result" object
 * hides the block, and a later valid result makes it visible again, so one view can be reused
 * across evaluations.
 */
package com.brinolix.cn_eval.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinolix.cn_eval.R;

import org.json.JSONObject;

/** Result of a sentence evaluation: total, fluency, integrity and pronunciation scores. */
public class CnSentenceView extends LinearLayout {

    private final View mBaseLayout;
    private final TextView mOverall;
    private final TextView mDetails;

    public CnSentenceView(Context context) {
        this(context, null);
    }

    public CnSentenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.cn_eval_view_result, this);
        mBaseLayout = findViewById(R.id.base_layout);
        mOverall = (TextView) findViewById(R.id.cn_eval_overall);
        mDetails = (TextView) findViewById(R.id.cn_eval_details);
    }

    public void setViewInfo(JSONObject resultJson) {
        JSONObject result = resultJson == null ? null : resultJson.optJSONObject("result");
        if (result == null) {
            mBaseLayout.setVisibility(View.GONE);
            return;
        }
        mBaseLayout.setVisibility(View.VISIBLE);
        // optInt gives 0 for a missing key and truncates decimals, so 87.6 shows as 87.
        mOverall.setText(getContext().getString(R.string.cn_eval_overall, result.optInt("overall")));
        // The format string must take three integer arguments in this order: fluency, integrity,
        // pron.
        mDetails.setText(getContext().getString(R.string.cn_eval_sentence_scores,
                result.optInt("fluency"), result.optInt("integrity"), result.optInt("pron")));
    }
}
