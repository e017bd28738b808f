package com.sylario.jyx.babydrawchina.e;

import com.sylario.jyx.babydrawchina.bean.WordItem;

/**
 * Receives a single item.
 */
public interface Dispatcher {
    /**
     * Called once per item; nothing here says on which thread or how often.
     */
    void dispatch(WordItem item);
}
