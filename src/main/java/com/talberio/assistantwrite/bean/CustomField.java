/*
 * Holds seven int permission flags for optional manuscript settings, exposed only through getters.
 * The class declares no setters or logic, so the values are set directly on its fields.
 */
package com.talberio.assistantwrite.bean;

/** Which optional manuscript settings the account may use; each flag is 1 when allowed. */
public class CustomField {
    private int articleCopyright;
    private int articleSource;
    private int articleOriginalogo;
    private int timePublish;
    private int timeDown;
    private int articleSummary;
    private int articleClassify;

    public int getArticleCopyright() { return articleCopyright; }
    public int getArticleSource() { return articleSource; }
    public int getArticleOriginalogo() { return articleOriginalogo; }
    public int getTimePublish() { return timePublish; }
    public int getTimeDown() { return timeDown; }
    public int getArticleSummary() { return articleSummary; }
    public int getArticleClassify() { return articleClassify; }
}
