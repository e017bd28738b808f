package com.solmelix.uitl;

/**
 * Run when an explosion ends.
 */
public interface Callback {
    void run();
}
