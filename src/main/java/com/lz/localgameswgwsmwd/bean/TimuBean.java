/*
 * Read-only practice item that Gson fills by field name. Every field is a string, the level
 * included, so lv must be parsed before it can be compared as a number.
 */
package com.lz.localgameswgwsmwd.bean;

/**
 * 练习题目：关卡、题目、两个选项、答案（"A" 或 "B"）与解析
 */
public class TimuBean {
    private String lv;
    private String timu;
    private String optiona;
    private String optionb;
    private String answer;
    private String jiexi;

    public String getLv() {
        return lv;
    }

    public String getTimu() {
        return timu;
    }

    public String getOptiona() {
        return optiona;
    }

    public String getOptionb() {
        return optionb;
    }

    public String getAnswer() {
        return answer;
    }

    public String getJiexi() {
        return jiexi;
    }
}
