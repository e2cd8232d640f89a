/*
 * A desktop check that deserializes a FileInfoEntity from a fixed Windows path and prints it as
 * JSON with Gson. It prints the clock in milliseconds before and after readObject, so the
 * difference gives the read time. It runs as a plain Java main, outside Android.
 */
package com.dralero.meituo.utils;

import com.google.gson.Gson;
import com.dralero.meituo.entity.FileInfoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class Test {

    public static void main(String[] args) {

        FileInfoEntity fileInfoEntity = toRead();

        System.out.println(new Gson().toJson(fileInfoEntity));

    }


    public static void output(){
    }

    public static FileInfoEntity toRead() {
        File filetxt = new File("D:\\FQingdao123_download.bd");
        if (!filetxt.exists()){
            return null;
        }else {
            try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(filetxt))) {
                System.out.println(System.currentTimeMillis());
                FileInfoEntity e = (FileInfoEntity) ois.readObject();
                System.out.println(System.currentTimeMillis());
                return  e;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
