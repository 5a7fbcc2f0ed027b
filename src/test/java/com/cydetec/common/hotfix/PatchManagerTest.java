/*
 * Walks PatchManager through three inits. A patch saved for the running build with its file
 * present is kept, an init for another build drops it, and a re-saved patch whose file was deleted
 * is dropped too. The patch file is created by hand at getPatchFilePath, so only the stored info
 * and the file's existence decide.
 */
package com.cydetec.common.hotfix;

import android.app.Application;

import com.ke.libcore.base.support.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Hotfix state kept by LJHotFixSdk (HotFixInitializer): a stored patch counts only for this build and while its file exists. */
@RunWith(RobolectricTestRunner.class)
public class PatchManagerTest {

    /**
     * Fills the fields savePatchInfo stores; only innerVer varies between the cases.
     */
    private static PatchInfo patch(String innerVer) {
        PatchInfo info = new PatchInfo();
        info.innerVer = innerVer;
        info.md5 = "abc123";
        info.patchVersion = "1";
        return info;
    }

    @Test
    public void appStartsWithoutPatchAndKeepsOnlyAPatchOfThisBuildWithItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PatchManager manager = PatchManager.getInstance();
        // As the app starts: no patch stored, so the original code runs.
        assertEquals(AppConfig.appVersion, manager.getInnerVersion());
        assertFalse(manager.hasPatchInfo());

        manager.savePatchInfo(patch("9.9.9"));
        File file = new File(manager.getPatchFilePath());
        // Parent directories may not exist yet, so they are made before the empty file is created.
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        // Build 9.9.9 matches the patch's innerVer and the file exists, so the patch stays.
        manager.init(app, "device", "9.9.9");
        assertTrue(manager.hasPatchInfo());

        // Another build: the patch is dropped.
        manager.init(app, "device", "10.0.0");
        assertFalse(manager.hasPatchInfo());

        // Same build but the patch file is gone: dropped as well.
        manager.savePatchInfo(patch("9.9.9"));
        assertTrue(file.delete());
        manager.init(app, "device", "9.9.9");
        assertFalse(manager.hasPatchInfo());
    }
}
