package com.sylario.jyx.babydrawchina.bean;

/**
 * One quiz option.
 */
public class WordItem {
    public String name;
}
