package com.sylario.jyx.babydrawchina;

import java.util.ArrayList;
import java.util.List;

/** The app, noting each text it is asked to speak. */
public class SpeakingApp extends App {
    public final List<String> spoken = new ArrayList<>();

    @Override
    public void speak(String text) {
        spoken.add(text);
        super.speak(text);
    }
}
