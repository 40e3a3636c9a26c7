/*
 * Shows a word result built from WordConfig.getCnSentenceList. The last entry is the total, and
 * the entries before it are characters printed as "char score" pairs two spaces apart.
 */
package com.brinolix.cn_eval.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinolix.cn_eval.R;
import com.brinolix.cn_eval.config.WordConfig;
import com.brinolix.cn_eval.entity.SentenceCode;

import org.json.JSONObject;

import java.util.List;

/** Result of a word evaluation: the total score and the score of each character. */
public class CnWordView extends LinearLayout {

    private final TextView mOverall;
    private final TextView mDetails;

    public CnWordView(Context context) {
        this(context, null);
    }

    public CnWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.cn_eval_view_result, this);
        mOverall = (TextView) findViewById(R.id.cn_eval_overall);
        mDetails = (TextView) findViewById(R.id.cn_eval_details);
    }

    public void setViewInfo(JSONObject resultJson) {
        List<SentenceCode> codes = WordConfig.getCnSentenceList(resultJson);
        // Empty only when the JSON or its result object is missing; otherwise the list holds at
        // least the total entry.
        if (codes.isEmpty()) {
            mOverall.setText("");
            mDetails.setText("");
            return;
        }
        // The cast truncates, so an overall of 78.9 shows as 78.
        mOverall.setText(getContext().getString(R.string.cn_eval_overall, (int) codes.get(codes.size() - 1).score));
        StringBuilder details = new StringBuilder();
        // Stops before the last entry, which is the total. With details 你 90 and 好 80 the text
        // reads "你 90  好 80", and a character with no score prints -1.
        for (int i = 0; i < codes.size() - 1; i++) {
            if (details.length() > 0) {
                details.append("  ");
            }
            details.append(codes.get(i).charStr).append(' ').append((int) codes.get(i).score);
        }
        mDetails.setText(details);
    }
}
