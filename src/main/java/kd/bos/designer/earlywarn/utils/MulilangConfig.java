/*
 * Plain bean holding one language's message texts, keyed by langType. The editor picks the entry
 * whose langType matches the request language and saves a JSON array of these beans, so the
 * property names also serve as the JSON keys, for example "title".
 */
package kd.bos.designer.earlywarn.utils;

/**
 * 一种语言的消息配置：标题、单条消息内容、合并消息内容
 */
public class MulilangConfig {
    private String langType;
    private String title;
    private String singleContent;
    private String mergeContent;

    public String getLangType() {
        return langType;
    }

    public void setLangType(String langType) {
        this.langType = langType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSingleContent() {
        return singleContent;
    }

    public void setSingleContent(String singleContent) {
        this.singleContent = singleContent;
    }

    public String getMergeContent() {
        return mergeContent;
    }

    public void setMergeContent(String mergeContent) {
        this.mergeContent = mergeContent;
    }
}
