package com.selrelia.category.audio;

/**
 * An audio file of the list: the name shown and the path handed to the player.
 */
public class AudioData {

    private String fileName;
    private String filePath;

    public AudioData(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
