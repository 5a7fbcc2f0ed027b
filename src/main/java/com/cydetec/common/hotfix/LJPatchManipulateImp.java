/*
 * Supplies the Robust patch loader with a single patch built from PatchManager's current patch
 * info and file path. verifyPatch copies that file into the app cache, and ensurePatchExist always
 * reports the patch present. fetchPatchList sets the local path and name that verifyPatch then
 * uses to build the copy target.
 */
package com.cydetec.common.hotfix;

import android.content.Context;

import com.cydetec.common.hotfix.utils.LogUtil;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LJPatchManipulateImp extends PatchManipulate {
    private static final String TAG = "LJPatchManipulateImp";

    public LJPatchManipulateImp() {

    }

    @Override
    public List<Patch> fetchPatchList(Context context) {
        PatchInfo info = PatchManager.getInstance().getPatchInfo();
        Patch patch = new Patch();
        // The name joins inner version and patch version, for example innerVer "120" and
        // patchVersion "3" give "120-3"; verifyPatch reuses it as the cache file name.
        patch.setName(info.innerVer+"-"+info.patchVersion);
        String patchFilePath = PatchManager.getInstance().getPatchFilePath();
        // strip the 4-character file extension
        patch.setLocalPath(patchFilePath.substring(0,patchFilePath.length()-4));
        // The loaded patch must contain a class with exactly this name.
        patch.setPatchesInfoImplClassFullName("com.cydetec.common.hotfix.patch.PatchesInfoImpl");
        List<Patch> list = new ArrayList<Patch>();
        list.add(patch);
        return list;
    }

    /**
     * Copies the patch into the cache directory before it is loaded.
     * @param context Context.
     * @param patch  patch.
     * @return true once the patch has been copied.
     */
    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        // The copy lands at cache/robust/<name>, so copying the same patch name again overwrites
        // the earlier file.
        patch.setTempPath(context.getCacheDir() + File.separator + "robust" + File.separator
                + patch.getName());
        //copy file
        LogUtil.i(TAG,"patch.getLocalPath() :" + patch.getLocalPath());
        LogUtil.i(TAG,"patch.getTempPath() :" + patch.getTempPath());
        // Any copy failure, including a missing source, becomes a RuntimeException, so this method
        // never returns false.
        try {
            copy(patch.getLocalPath(),patch.getTempPath());
        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException("copy source patch to local patch error, no patch execute in path " + patch.getTempPath());
        }

        return true;

    }
    /**
     * Overwrites the target and creates missing parent directories. The nested finally blocks
     * close the input stream even when the output file cannot be opened.
     */
    public void copy(String fileFrom, String fileTo) throws IOException {
        File in = new File(fileFrom);
        if(!in.exists()){
            throw new RuntimeException("source patch does not exist ");
        }
        File out = new File(fileTo);
        if(!out.getParentFile().exists()){
            out.getParentFile().mkdirs();
        }
        FileInputStream fis = new FileInputStream(in);
        try {
            FileOutputStream fos = new FileOutputStream(out);
            try {
                byte[] buf = new byte[1024];
                int i = 0;
                // read returns -1 at end of file, which ends the loop; with a non-empty buffer it
                // does not return 0.
                while ((i = fis.read(buf)) > 0) {
                    fos.write(buf, 0, i);
                }
            } finally {
                fos.close();
            }
        } finally {
            fis.close();
        }
    }
    /**
     * @return always true.
     */
    @Override
    public boolean ensurePatchExist(Patch patch) {
        return true;
    }
}
