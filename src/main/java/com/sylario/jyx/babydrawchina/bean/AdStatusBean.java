package com.sylario.jyx.babydrawchina.bean;

import java.util.List;

/**
 * Reply of the vendor server: the ad-display switch (J_return) or the subject list (isRequest, data).
 */
public class AdStatusBean {
    public boolean J_return;
    public boolean isRequest;
    public List<SubjectBean> data;
}
