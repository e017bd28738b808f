package com.sylario.jyx.babydrawchina.bean;

/**
 * One character of the subject list; cyu holds two sentences split by "\r\n".
 */
public class SubjectBean {
    public String id;
    public String name;
    public String textpath;
    public String pinyin;
    public String cizu;
    public String cyu;
    public String info;
}
