/*
 * Recursively copies an asset path into a directory on disk. A path whose listing is empty is
 * treated as a file and streamed in 1024-byte chunks; otherwise a matching directory is created
 * under the destination and each child is copied into it. Files that already exist are left
 * untouched, and any exception is printed and swallowed, so a failure ends the copy without
 * notice.
 */
package hik.common.isms.facedetect;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 对文件夹进行操作
 */
class AssetCopier {
    public static void copyAssets(Context context, String assetPath, String pathTo) {
        try {
            //list:返回在此目录中保存的文件名称，这样列出了指定的assets路径
            String assets[] = context.getAssets().list(assetPath);
            //如果没有子文件夹，就是单一文件
            if (assets.length == 0) {
                //打开配置文件
                InputStream is = context.getAssets().open(assetPath);
                byte[] buff = new byte[1024];
                // substring keeps the leading slash, so asset "face/a.bin" with pathTo "/x/face"
                // becomes "/x/face//a.bin", which File resolves to /x/face/a.bin; a name with no
                // slash is used whole, since lastIndexOf returns -1.
                File destFile = new File(pathTo + File.separator + assetPath.substring(assetPath.lastIndexOf('/')));
                if (!destFile.exists()) {
                    destFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(destFile);
                    int n;
                    while ((n = is.read(buff)) != -1) {
                        fos.write(buff, 0, n);
                    }
                    fos.flush();
                    is.close();
                    fos.close();
                }
            } else {
                String sonPath = pathTo + File.separator + assetPath;
                File file = new File(sonPath);
                if (!file.exists()) file.mkdirs();
                for (String son : assets) {
                    String sonFile = assetPath + File.separator + son;
                    copyAssets(context, sonFile, sonPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
