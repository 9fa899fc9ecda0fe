/*
 * Persists small keyed caches of TableData objects by Java-serializing whole maps into files under
 * an app storage folder. The first CacheFile constructed in a process creates the ttf and Pictures
 * folders and sets the static paths that every cache file name is built on. Each save method first
 * passes the map through addToMap, which caps it with a ring of keys kept inside the same map, and
 * then rewrites its file. The init methods read a map back and give an empty one on any failure.
 */
package com.dalvanex.file.util;

import android.content.Context;

import com.eldero.renjian.application.RenJianApplication;
import com.eldero.renjian.beans.TableData;
import com.eldero.renjian.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

public class CacheFile {
    private Context contextIn =null;
    private static String extStorePath="";
    private static String dicmDir="";
    /**
     * Static flag that stays 0 until the first CacheFile is constructed, so folder setup runs once
     * per process however many instances are made.
     */
    private static int extorapp=0;
    /**
     * Ring capacity that saveMyFavoFile passes as MAX_NUM, so the favourites map keeps at most 36
     * entries; the line below does the same for both cache files.
     */
    int static_Favo_Cnt=36;
    int static_Cache_Cnt=30;
    private static String LogTag = "CacheFile";
    private static String cacheFN="cacheCC.tt";
    private static String cacheYin="cacheCCXZ.tt";
    private static String myFavMapFN="myfavCC.tt";
    public String getDicmDir() {
        return dicmDir;
    }
    public CacheFile(){
        contextIn = RenJianApplication.getContext();
        if (extorapp==0) {
            extorapp=1;
            createAppPath2();
        }
    }

    /**
     * Same folder layout as createAppPath2, but always under internal app storage.
     */
    private void createAppPath() {
        File homeDir = contextIn.getFilesDir();
        File ttfDir=new File(homeDir.getAbsolutePath() + "/ttf");
        if (!ttfDir.exists()){
            LogUtil.i("CacheFile: ", ttfDir.getAbsolutePath());
            ttfDir.mkdirs();
        }
        File dicmDr=new File(homeDir.getAbsolutePath() + "/Pictures");
        if (!dicmDr.exists()){
            LogUtil.i("CacheFile: ", dicmDr.getAbsolutePath());
            dicmDr.mkdirs();
        }
        if (!extStorePath.contains("ttf")) {
            extStorePath = homeDir.getAbsolutePath() + "/ttf/";
            dicmDir=homeDir.getAbsolutePath() + "/Pictures/";
        }
    }

    private void createAppPath2() {
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // becomes the base for both folders.
        File homeDir = contextIn.getExternalFilesDir(null);
        if (homeDir == null) {
            homeDir=contextIn.getFilesDir();
        }
        File ttfDir=new File(homeDir.getAbsolutePath() + "/ttf");
        if (!ttfDir.exists()){
            LogUtil.i(LogTag+": ", ttfDir.getAbsolutePath());
            ttfDir.mkdirs();
        }
        File dicmDr=new File(homeDir.getAbsolutePath() + "/Pictures");
        if (!dicmDr.exists()){
            LogUtil.i(LogTag+": ", dicmDr.getAbsolutePath());
            dicmDr.mkdirs();
        }
        // After the first assignment the path ends in "/ttf/", so later runs keep the paths
        // already set.
        if (!extStorePath.contains("ttf")) {
            extStorePath = homeDir.getAbsolutePath() + "/ttf/";
            dicmDir=homeDir.getAbsolutePath() + "/Pictures/";
        }
    }

    // Keeps at most MAX_NUM entries: "COUNT_CODE" is a ring of keys whose slot 0 holds the next
    // slot to fill; once full, the key in that slot is removed from the map before it is reused.
    public void addToMap(int loci, Map phContCache,TableData tableData,int MAX_NUM,String logInf){
        // With MAX_NUM 3 the ring starts as [1,0,0,0]; adding keys 7, 8 and 9 fills slots 1 to 3
        // and wraps slot 0 back to 1 with COUNT_N at 3, and adding 10 then removes key 7 and
        // writes 10 into slot 1, leaving slot 0 at 2.
        int caCheNo=0;
        int[] myFavoNotes=new int[MAX_NUM+1];
        if (phContCache.get("COUNT_N") == null) {
            phContCache.put("COUNT_N",1);
            for(int i=0;i<=MAX_NUM;i++){
                myFavoNotes[i]=0;
            }
            myFavoNotes[0]=1;
            phContCache.put("COUNT_CODE",myFavoNotes);
            caCheNo=1;
        }else{
            caCheNo=(int)phContCache.get("COUNT_N");
            myFavoNotes=(int[])phContCache.get("COUNT_CODE");
        }
        // The entry goes in before any eviction; a key already present takes a fresh slot as well,
        // so evicting its older slot removes that entry from the map.
        phContCache.put(loci,tableData);
        if (caCheNo >= MAX_NUM) {
            int noOfFirst=myFavoNotes[0];
            // Integer.valueOf makes the removal match the boxed key that put stored under the int
            // loci.
            phContCache.remove(Integer.valueOf(myFavoNotes[noOfFirst]));
            myFavoNotes[noOfFirst]=loci;
            noOfFirst++;
            if (noOfFirst>=MAX_NUM+1) noOfFirst=1;
            myFavoNotes[0]=noOfFirst;
        } else {
            int noOfFirst=myFavoNotes[0];
            myFavoNotes[noOfFirst]=loci;
            noOfFirst++;
            // COUNT_N is the number of slots filled, MAX_NUM once the ring is full.
            phContCache.put("COUNT_N",noOfFirst-1);
            if (noOfFirst>=MAX_NUM+1) noOfFirst=1;
            myFavoNotes[0]=noOfFirst;
        }
    }
    public void saveMyFavoFile(int loci, Map phContCache,TableData tableData){
        addToMap(loci, phContCache, tableData,static_Favo_Cnt,"Favo");
        // The counters live in the same map, so they are written with the entries and pick up
        // where they left off once the map is loaded again.
        writer(phContCache,extStorePath+myFavMapFN);
    }
    public void saveCacheFile(int loci, Map phContCache,TableData tableData){
        addToMap(loci, phContCache, tableData,static_Cache_Cnt,"Cache");
        writer(phContCache,extStorePath+cacheFN);
    }
    public void saveCacheXZFile(int loci, Map phContCache,TableData tableData){
        // Uses the cache capacity of 30 but persists to the file that initMyYinMap reads.
        addToMap(loci, phContCache, tableData,static_Cache_Cnt,"Cache");
        writer(phContCache,extStorePath+cacheYin);
    }

    public static void writerFavoMap(Map phContCache){
        writer(phContCache,extStorePath+myFavMapFN);
    }

    /**
     * Replaces the file with one serialized copy of the whole map; any failure, including a value
     * that is not Serializable, is only printed, so callers get no sign that nothing was written.
     */
    public static void writer(Map phContCache,String fileName){
        File myFavoFile = new File(fileName);
        ObjectOutputStream objcOutputStream=null;
        try {
            objcOutputStream=new ObjectOutputStream(new FileOutputStream(myFavoFile));
            objcOutputStream.writeObject(phContCache);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if (objcOutputStream != null) {
                try {
                    objcOutputStream.flush();
                    objcOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Before any CacheFile exists extStorePath is empty, so the bare name is resolved against the
     * process working directory; only initMyYinMap builds an instance first.
     */
    public static Map initCacheMap(){
        LogUtil.i(LogTag, "initCacheMap:"+extStorePath+cacheFN);
        return initMapFromFile(extStorePath+cacheFN);
    }

    public static Map initMyFavoriteMap(){
        LogUtil.i(LogTag, "initMyFavoriteMap:"+extStorePath+myFavMapFN);
        return initMapFromFile(extStorePath+myFavMapFN);
    }

    public static Map initMyYinMap(){
        if (extStorePath.equals("")) new CacheFile();
        LogUtil.i(LogTag, "initMyFavoriteMap:"+extStorePath+cacheYin);
        return initMapFromFile(extStorePath+cacheYin);
    }

    /**
     * Returns the stored HashMap, or a new empty one when the file is missing or unreadable or
     * holds something that is not a HashMap, since that cast failure lands in the Exception catch.
     */
    private static Map initMapFromFile(String fileName) {
        try (FileInputStream fileInputStream=new FileInputStream(fileName);
             ObjectInputStream objectInputStream=new ObjectInputStream(fileInputStream)) {
            HashMap hashMap=null;
            try {
                hashMap=(HashMap)objectInputStream.readObject();
                return hashMap;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashMap();
    }

    public void readCacheFile(int serialNoFirst, int serialNoFirst2, Map phContCache){
    }



}
