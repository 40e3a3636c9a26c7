/*
 * Each call builds new arrays of fixed practice items: five words and three sentences.
 * CnSentActivity keeps the sentence array in a static field, so it shows three pages.
 */
package com.brinolix.cn_eval.config;

import com.brinolix.cn_eval.entity.CNWordsEntity;
import com.brinolix.cn_eval.entity.SentenceEntity;

/** The practice material: words and sentences to read. */
public class TestData {

    public static CNWordsEntity[] getCNWordsInfoTestDatas() {
        return new CNWordsEntity[]{
                new CNWordsEntity("你好"),
                new CNWordsEntity("新闻"),
                new CNWordsEntity("朗读"),
                new CNWordsEntity("普通话"),
                new CNWordsEntity("春天")
        };
    }

    public static SentenceEntity[] getCNSentenceTestDatas() {
        return new SentenceEntity[]{
                new SentenceEntity("今天天气很好。"),
                new SentenceEntity("我们一起学习普通话。"),
                new SentenceEntity("春天来了，花都开了。")
        };
    }
}
