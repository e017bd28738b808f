package com.solmelix.uitl;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/**
 * Copies a saved picture into a public folder.
 */
public class ImageSaver {
    private static final ImageSaver instance = new ImageSaver();

    public static ImageSaver getInstance() {
        return instance;
    }

    /** Copies sourcePath to targetDir/fileName and returns the copy's path. */
    public String saveImage(String sourcePath, String fileName, String targetDir) {
        File target = new File(targetDir, fileName);
        FileUtils.copy(new File(sourcePath), target);
        return target.getAbsolutePath();
    }
}
