/*
 * Read-only question record that Gson fills field by field, since it has no setters. Both the
 * plain and the pinyin-formatted versions of the question and the explanation are kept.
 */
package com.lz.localgameswgwsmwd.bean;

/**
 * 问题：*_py 为带拼音的格式化文本
 */
public class QuestionBean {
    private String qid;
    private String wenti;
    private String wenti_py;
    private String jiexi;
    private String jiexi_py;
    private int locktype;

    public String getQid() {
        return qid;
    }

    public String getWenti() {
        return wenti;
    }

    public String getWenti_py() {
        return wenti_py;
    }

    public String getJiexi() {
        return jiexi;
    }

    public String getJiexi_py() {
        return jiexi_py;
    }

    public int getLocktype() {
        return locktype;
    }
}
