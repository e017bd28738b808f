package com.sylario.jyx.babydrawchina.e;

/**
 * Callback interfaces
 */
public interface Callback {
    /**
     * called when result arrives
     *
     * @param result result
     */
    void onResult(Object result);
}
