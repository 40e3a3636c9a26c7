package com.brinolix.cn_eval.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.brinolix.cn_eval.R;
import com.brinolix.cn_eval.config.ColorConfig;
import com.brinolix.cn_eval.config.WordConfig;
import com.brinolix.cn_eval.entity.SentenceCode;
import com.brinolix.cn_eval.entity.SentenceEntity;
import com.brinolix.cn_eval.entity.SentenceRealTimeEntity;
import com.brinolix.cn_eval.utils.multiaction_textview.InputObject;
import com.brinolix.cn_eval.utils.multiaction_textview.MultiActionTextView;
import com.brinolix.cn_eval.views.CnSentenceView;

import java.util.List;

import org.json.JSONObject;

/**
 * CNsentencePage的Adapter
 */
public class CNSentencePagerAdapter extends PagerAdapter {

    /**
     * Page views owned by the caller. Index i shows mWordsInfoEntities[i].
     */
    private List<View> mViewList;
    private Context mContext;
    private SentenceEntity[] mWordsInfoEntities;

    public CNSentencePagerAdapter(Context context, List<View> list, SentenceEntity[] sWordsInfoEntities) {
        this.mContext = context;
        this.mViewList = list;
        this.mWordsInfoEntities = sWordsInfoEntities;
    }

    /**
     * This method should return the number of views available.
     *
     * @return The number of views available.
     */
    @Override
    public int getCount() {
        // The page count comes from the view list, so the entity array must be at least as long as
        // it.
        return mViewList.size();
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by {@link #instantiateItem(ViewGroup, int)}
     *
     * @param view   Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if {@code view} is associated with the key object {@code object}
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, as returned by instantiateItem.
        return view == object;
    }

    /**
     * Remove a page for the given position.  The adapter is responsible
     * for removing the view from its container, although it only must ensure
     * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItem(ViewGroup, int)}.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instance that instantiateItem added for this position.
        container.removeView(mViewList.get(position));
    }

    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        View resultSent = view.findViewById(R.id.base_layout);
        //设置不可见，预防View复用造成的错误
        resultSent.setVisibility(View.GONE);
        TextView sequenceNum = (TextView) view.findViewById(R.id.position);
        TextView sourceSent = (TextView) view.findViewById(R.id.title);
        // Shows a one-based counter, for example position 0 of 5 reads "1 / 5".
        sequenceNum.setText((position + 1) + " / " + mWordsInfoEntities.length);
        sourceSent.setText(mWordsInfoEntities[position].oldSent);
        container.addView(view);
        return view;
    }

    public void setResultFromServerCallback(int postion, JSONObject resultJson) {
        View view = mViewList.get(postion);
        // Hands the full result to the page's result view. The title is then re-rendered with
        // per-character colours.
        CnSentenceView sentenceResultView = (CnSentenceView)view.findViewById(R.id.cnSentenceView);

        sentenceResultView.setViewInfo(resultJson);
        TextView sourceSent = (TextView) view.findViewById(R.id.title);
        setPhoneString(sourceSent, resultJson);
    }

    public void setRealTimeString(int position, JSONObject setRealTimeJson) {

        View view = mViewList.get(position);
        // Only the dp_type of each real-time entry is used to choose a colour format.
        List<SentenceRealTimeEntity> realTimeEntityList = WordConfig.getSentenceRealTimeList(setRealTimeJson);
        StringBuilder textBuilder = new StringBuilder();
        //--设置实时评测的音素颜色
        for (int i = 0; i < realTimeEntityList.size(); i++) {
            SentenceRealTimeEntity realTimeEntity = realTimeEntityList.get(i);

            String word = realTimeEntity.charStr.trim();

            int dpType = realTimeEntity.dp_type;

            // Types 0 and 2 use the gray format. Type 1 and any other value use the 666666 format.
            switch (dpType) {
                case 0:
                    textBuilder.append(String.format(ColorConfig.mGrayFormat, word));
                    break;
                case 1:
                    textBuilder.append(String.format(ColorConfig.mcolor_666666_Format, word));
                    break;
                case 2:
                    textBuilder.append(String.format(ColorConfig.mGrayFormat, word));
                    break;
                default:
                    textBuilder.append(String.format(ColorConfig.mcolor_666666_Format, word));
                    break;
            }
        }


        TextView sourceSent = (TextView) view.findViewById(R.id.title);
        // The strings built above are parsed as HTML so that the colour markup takes effect.
        sourceSent.setText(Html.fromHtml(textBuilder.toString()));

    }

    /**
     * html音素解析，将结果在TextView中显示
     *
     * @param sourceSent 上一次设置的sourceSent
     * @param resultJson 服务返回的json数据
     */
    private void setPhoneString(TextView sourceSent, JSONObject resultJson) {

        List<SentenceCode> sentenceCodes = WordConfig.getCnSentenceList(resultJson);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        //设置音素颜色
        String code_totalScore = "";
        // The last entry is never added, so with 4 codes only the first 3 characters are shown and
        // coloured.
        for (int i = 0; i < sentenceCodes.size(); i++) {
            if (i != sentenceCodes.size() - 1) {
                // Span offsets follow code_totalScore, which grows in step with builder because
                // append("") adds nothing. For example, "你" then "好" give spans 0–1 and 1–2.
                int start = code_totalScore.length();
                String word = sentenceCodes.get(i).charStr.trim();

                code_totalScore = code_totalScore + word;
                double score = sentenceCodes.get(i).score;
                int end = code_totalScore.length();
                builder.append(word).append("");

                InputObject inputObject = new InputObject();
                inputObject.setStartSpan(start);
                inputObject.setEndSpan(end);
                inputObject.setStringBuilder(builder);
                // The checks run in order: −1 is gray, below 60 is red, up to 85 is gray, exactly
                // 120 is yellow, and anything else is green. So 120 is tested only after it fails
                // the earlier checks.
                if (score == -1.0) {//漏读
                    inputObject.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));

                } else if (score < 60) {//60分以下红色

                    inputObject.setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));

                } else if (score <= 85) {//60~85分灰色

                    inputObject.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));

                } else if (score == 120) {

                    inputObject.setTextColor(ContextCompat.getColor(mContext, R.color.colorYellow));


                } else {//86分以上绿色

                    inputObject.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreen));

                }
                // Registers the coloured span. The spans take effect when setSpannableText is
                // called after the loop.
                MultiActionTextView.addActionOnTextViewWithoutLink(inputObject);

            }
        }

        MultiActionTextView.setSpannableText(sourceSent,
                builder,
                Color.RED);
    }
}
