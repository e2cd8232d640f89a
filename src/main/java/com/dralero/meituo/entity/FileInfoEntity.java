/*
 * Serializable holder for a file's name and path, plus several arrays read and written only
 * through plain getters and setters. The name is stored and returned with ".txt" removed. toString
 * covers name, path, txts and audio but leaves out audioTime, audioBw and audioBwALL.
 */
package com.dralero.meituo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class FileInfoEntity implements Serializable {


    private String fileName;
    private String filePath;

    public String getFileName() {
        // String.replace removes every occurrence of ".txt", not only a trailing one, so
        // "a.txt.txt" becomes "a". Calling this before setFileName throws NullPointerException,
        // because fileName is still null.
        if (fileName.contains(".txt")) {
            return fileName.replace(".txt", "");
        }
        return fileName;
    }

    public void setFileName(String fileName) {
        if (fileName.contains(".txt")) {
            this.fileName = fileName.replace(".txt", "");
        } else {
            this.fileName = fileName;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return "FileInfoEntity{" +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", txts=" + Arrays.toString(txts) +
                ", audio=" + Arrays.toString(audio) +
                '}';
    }

    private String[] txts;
    private String[] audio;
    private String[] audioTime;
    /**
     * ArrayList and Short are both serializable, so these arrays of ArrayList<Short> are carried
     * along when the entity is serialized.
     */
    private ArrayList<Short>[] audioBw;
    private ArrayList<Short>[] audioBwALL;


    public String[] getTxts() {
        return txts;
    }

    public void setTxts(String[] txts) {
        this.txts = txts;
    }

    public String[] getAudio() {
        return audio;
    }

    public void setAudio(String[] audio) {
        this.audio = audio;
    }

    public String[] getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String[] audioTime) {
        this.audioTime = audioTime;
    }

    public ArrayList<Short>[] getAudioBw() {
        return audioBw;
    }

    public void setAudioBw(ArrayList<Short>[] audioBw) {
        this.audioBw = audioBw;
    }

    public ArrayList<Short>[] getAudioBwALL() {
        return audioBwALL;
    }

    public void setAudioBwALL(ArrayList<Short>[] audioBwALL) {
        this.audioBwALL = audioBwALL;
    }
}
