/*
 * Tests FileUtils' chat history file and its naming of saved APK files. A chat history written
 * with writeToFile reads back through readFromFile with every field intact, and only the last
 * thirty messages are read. APK paths are named from the last part of the download URL, either
 * under a folder for a game id or prefixed by an app's package and version.
 */
package com.obmebex.sdkall.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Environment;

import com.obmebex.sdkall.sdk.entity.AppInfo;
import com.obmebex.sdkall.sdk.entity.ChatMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Alternates direction 0 and 1 and flag 3 and 4 by index, so both values of each are
     * round-tripped.
     */
    private static ChatMessage message(int i) {
        ChatMessage m = new ChatMessage();
        m.setDirection(i % 2);
        m.setUserName("客服" + i);
        m.setTime("05-01-10:" + i);
        m.setContent("消息" + i);
        m.setFlag(3 + i % 2);
        return m;
    }

    @Test
    public void chatHistoryRoundTripsAndKeepsTheLastThirty() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String file = tmp.newFile("7.txt").getPath();

        List<ChatMessage> two = new ArrayList<>();
        two.add(message(0));
        two.add(message(1));
        FileUtils.writeToFile(two, file);
        // The file is passed by path, so the id 7 does not decide which file is read.
        List<ChatMessage> read = FileUtils.readFromFile(7, file, activity);
        assertEquals(2, read.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(i % 2, read.get(i).getDirection());
            assertEquals("客服" + i, read.get(i).getUserName());
            assertEquals("05-01-10:" + i, read.get(i).getTime());
            assertEquals("消息" + i, read.get(i).getContent());
            assertEquals(3 + i % 2, read.get(i).getFlag());
        }

        List<ChatMessage> many = new ArrayList<>();
        for (int i = 0; i < 35; i++) {
            many.add(message(i));
        }
        FileUtils.writeToFile(many, file);
        read = FileUtils.readFromFile(7, file, activity);
        // Of 35 messages only the last 30 are read back: 35 - 30 = 5, so messages 5 to 34 remain.
        assertEquals(30, read.size());
        assertEquals("消息5", read.get(0).getContent());
        assertEquals("消息34", read.get(29).getContent());

        // a single message replaces the stored history
        FileUtils.writeToFile(message(9), file);
        read = FileUtils.readFromFile(7, file, activity);
        assertEquals(1, read.size());
        assertEquals("消息9", read.get(0).getContent());
    }

    @Test
    public void apkFilesAreNamedFromTheDownloadUrl() {
        // Storage is marked mounted and its directory created, as the APK paths are built under
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        File apk = FileUtils.getSavedApkFile("g1", "http://host/dl/game.apk");
        // The file takes the URL's last segment and sits in a folder named by the given id.
        assertEquals("g1" + File.separator + "game.apk", apk.getParentFile().getName() + File.separator + apk.getName());
        // A URL that does not end in ".apk" gives no file for this overload.
        assertNull(FileUtils.getSavedApkFile("g1", "http://host/dl/game.zip"));

        AppInfo app = new AppInfo();
        app.packageName = "com.x";
        app.versionCode = 3;
        // The app overload prefixes packageName_versionCode_ and turns a ".zip" name into ".apk".
        assertEquals("com.x_3_game.apk", FileUtils.getSavedApkFile(app, "http://host/dl/game.zip").getName());
        // A last segment with no extension gets ".apk" appended.
        assertEquals("com.x_3_download.apk", FileUtils.getSavedApkFile(app, "http://host/download").getName());
    }
}
