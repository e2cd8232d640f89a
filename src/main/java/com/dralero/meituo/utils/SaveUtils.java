/*
 * Persists app data to files. A FileInfoEntity is stored by Java serialization as <name>.bd under
 * Config.DIR_DATA and read back with toRead, while the two txt writers export text lines to a path
 * the caller gives. saveToLocal runs on its own thread and posts an EventBus event tagged
 * "audio_refulsh" when done, so readers should wait for that event rather than call toRead right
 * after saving. showContentFromUri reads any content Uri as lines of text.
 */
package com.dralero.meituo.utils;

import android.content.Context;
import android.net.Uri;

import com.dralero.meituo.config.Config;
import com.dralero.meituo.entity.FileInfoEntity;
import com.dralero.meituo.orm.DBAudio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SaveUtils {

    //若需要读取 增加类型转换 readobject之前增加强制类型转换后即可
    /**
     * 以Object类型保存至本地
     *
     * @param fileInfoEntity
     */
    public static void saveToLocal(final FileInfoEntity fileInfoEntity, final String fileName) {
        // The write runs on a new thread, so this method returns before the file exists.
        new Thread() {
            public void run() {
                super.run();
                ObjectOutputStream oos = null;
                try {
                    File file = new File(Config.DIR_DATA);
                    if (!file.exists()){
                        file.mkdirs();
                    }
                    // An existing file is deleted first so the stream always starts a fresh file;
                    // with a null entity, only the stream header is written.
                    File file2 = new File(Config.DIR_DATA,fileName+".bd");
                    if (file2.exists()){
                        file2.delete();
                    }
                    oos = new ObjectOutputStream(new FileOutputStream(file2));
                    if (fileInfoEntity != null)
                        oos.writeObject(fileInfoEntity);
                    //刷新
                    oos.flush();
                    oos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (oos != null) {
                        try {
                            oos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Posted after the finally block whether the write succeeded or failed, with an
                // empty string as the payload.
                EventBus.getDefault().post("","audio_refulsh");
            }
        }.start();
    }

    /**
     * 从本地指定路径读取对象
     */
    public static FileInfoEntity toRead(String filename) {
        File filetxt = new File(Config.DIR_DATA, filename + ".bd");
        // Returns null both when no file exists and when deserialization throws; the cast assumes
        // the file holds a FileInfoEntity.
        if (!filetxt.exists()){
            return null;
        }else {
            try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(filetxt))) {
                return (FileInfoEntity) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    //读取Uri指向的文本内容并按行拆分
    public static String[] showContentFromUri(Context context, Uri uri) {
        try (InputStream is  = context.getContentResolver().openInputStream(uri);
             BufferedReader bf = new BufferedReader(new InputStreamReader(is))) {
            String line = null;
            StringBuilder sb = new StringBuilder();
            while((line = bf.readLine()) != null) {
                // A separator goes before each line once the builder holds text, so the joined
                // text has no trailing newline.
                if(!sb.toString().equals("")) {
                    sb.append("\n");
                }
                sb.append(line);
            }
            // Splitting drops trailing empty lines; an empty source gives a one-element array
            // holding "", and an IOException gives null.
            return sb.toString().split("\n");//换行读取文本
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean saveTxtToLocal(FileInfoEntity entity,String path){
        try {
            File file = new File(path);
            if (file.exists())file.delete();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // Loops over the audio array but writes the matching entry of the txts array,
                // stopping at the first null audio slot; audio [a, b, null, d] writes only txts[0]
                // and txts[1]. Lines end in CRLF and use the platform default charset.
                for (int i = 0; i < entity.getAudio().length; i ++){
                    LogUtils.e("-----"+i);
                    if (entity.getAudio()[i] == null)break;
                    fos.write((entity.getTxts()[i]+"\r\n").getBytes());
                }
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    public static boolean saveTxt(List<DBAudio> data,String path){
        try {
            File file = new File(path);
            if (file.exists())file.delete();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                for (int i = 0; i < data.size(); i ++){
                    LogUtils.e("-----"+i);

                    // Only entries whose recorded flag is 1 are exported, each as number, tab,
                    // content and CRLF.
                    if(data.get(i).getRecorded()==1){
                        fos.write((data.get(i).getNo()+"\t"+data.get(i).getContent()+"\r\n").getBytes());
                    }
                }
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

}
