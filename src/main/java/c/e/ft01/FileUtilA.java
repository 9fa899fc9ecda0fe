/*
 * Copies files and directory trees on local storage through one buffered byte loop. copyDir walks
 * a directory and hands each plain file to copyFileReplace, which deletes any existing target
 * first, while copyFileNotReplace leaves an existing target untouched and reports true. Both end
 * in copyFileReal, and copyStreamToFile repeats the same loop for a stream the caller opened.
 * Errors are printed and returned as false rather than thrown.
 */
package c.e.ft01;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtilA {
    /**
     * Each subdirectory's target is created before its files are copied, and nested paths are
     * built by joining with "/". The result is true whatever the per-file copies returned.
     */
    public boolean  copyDir(File mSrcDir, String mTarDir) {
        File mTarDirFile = new File(mTarDir);
        if (!mTarDirFile.exists()) {
            mTarDirFile.mkdirs();
        }
        File[] m = mSrcDir.listFiles();
        for (int i = 0; i < m.length; i++) {
            // 是文件夹
            if (m[i].isDirectory()) {
                // 递归调用
                copyDir(m[i], mTarDir + "/" + m[i].getName());
            } else if (m[i].isFile()) {
                copyFileReplace(m[i], mTarDir + "/" + m[i].getName());
            }
        }
        return true;
    }

    public boolean copyFileReplace(File mSrcFile, String mTarFile) {
        File mTarFileFile = new File(mTarFile);
        if (mTarFileFile.exists()) {
            mTarFileFile.delete();
        }
        return copyFileReal(mSrcFile.getAbsolutePath(), mTarFile);
    }

    public boolean copyFileNotReplace(File mSrcFile, String mTarFile) {
        File mTarFileFile = new File(mTarFile);
        if (mTarFileFile.exists()) {
            return true;
        }
        return copyFileReal(mSrcFile.getAbsolutePath(), mTarFile);
    }
    private boolean copyFileReal(String mSrcFileName, String mTarFileName) {
        try (OutputStream fos = new FileOutputStream(mTarFileName);
             InputStream fis = new FileInputStream(mSrcFileName)) {
            byte[] buf = new byte[1024];
            int count = fis.read(buf);
            // The loop stops at the first read returning zero or -1, so a 2500-byte file is
            // written as 1024, 1024 and 452 bytes.
            while (count > 0) {
                fos.write(buf, 0, count);
                count = fis.read(buf);
            }
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Closes the caller's stream, on failure too.
     */
    public boolean copyStreamToFile(InputStream fis, String mTarFileName) {
        try (fis; OutputStream fos = new FileOutputStream(mTarFileName)) {
            byte[] buf = new byte[1024];
            int count = fis.read(buf);
            while (count > 0) {
                fos.write(buf, 0, count);
                count = fis.read(buf);
            }
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
