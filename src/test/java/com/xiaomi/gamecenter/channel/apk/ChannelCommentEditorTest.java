/*
 * Checks that ChannelCommentEditor and ApkDigester stop on a small zip without changing it.
 * Embedding a comment throws and leaves the bytes as they were. Both digest calls throw
 * IllegalArgumentException, and ApkDigester returns null for a file that does not exist.
 */
package com.xiaomi.gamecenter.channel.apk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChannelCommentEditorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theChannelToolsStopAtTheirHiddenKeyAndFileModeAndLeaveTheApkAlone() throws Exception {
        File apk = folder.newFile("game.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[]{1, 2, 3});
        zip.closeEntry();
        zip.close();
        // Kept to show the failed embed left the file unchanged byte for byte.
        byte[] before = Files.readAllBytes(apk.toPath());

        try {
            ChannelCommentEditor.embedComment(apk, "channel-7");
            fail("the channel key is hidden");
        } catch (Exception expected) {
            assertArrayEquals(before, Files.readAllBytes(apk.toPath()));
        }
        try {
            ChannelCommentEditor.computeDigest(apk.getPath(), "SHA-256");
            fail("the file mode is hidden");
        } catch (IllegalArgumentException expected) {
        }
        try {
            ApkDigester.computeDigest(apk.getPath(), "SHA-256");
            fail("the file mode is hidden");
        } catch (IllegalArgumentException expected) {
        }
        // A missing file gives null rather than the exception an existing file gives.
        assertNull(ApkDigester.computeDigest(new File(folder.getRoot(), "missing.apk").getPath(), "SHA-256"));
    }
}
