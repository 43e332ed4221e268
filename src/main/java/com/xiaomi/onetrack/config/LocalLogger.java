/*
 * Keeps a per-day log file under the app's files directory, where each entry is a category and
 * content JSON object, encrypted through EventStore, Base64-encoded and appended as one line.
 * enqueueLog queues writes on TaskExecutor. uploadLogs starts a LogCallbackTask, which reads
 * today's entries with readLogs, clears files with clearOldLogs and resets the uploading flag. The
 * volatile hasLogs and uploading flags gate uploads, and a marker file in the files directory also
 * blocks them.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.api.LogCallback;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import stringguard.runtime.core.text.decode.StringDecoder;
import stringguard.runtime.core.text.decode.StringDecoder2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LocalLogger {
    public static final long STATE_ZERO = 0;
    public static final long STATE_ONE = 1;
    public static final long STATE_TWO = 2;
    /**
     * Combined with today's dateFormat string to name the current day's file; writeEntry,
     * clearOldLogs and readLogs all derive the name the same way.
     */
    private static String fileNameFormat = StringDecoder.decode(new byte[]{}, 218);
    /**
     * SimpleDateFormat is not thread-safe, but every use here sits inside a static synchronized
     * method, so they share the class lock.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 199));
    private static boolean debugEnabled = false;
    /**
     * Starts true so the first upload is allowed before any file is checked. It is set true after
     * each successful write or non-empty read, and false when the log directory is missing or ends
     * up empty.
     */
    private static volatile boolean hasLogs = true;
    /**
     * True from the moment uploadLogs schedules a callback task until LogCallbackTask finishes and
     * calls setUploading(false).
     */
    private static volatile boolean uploading = false;
    private static final String DISABLED_MARKER = StringDecoder.decode(new byte[]{}, 45);
    private static final String SPARE_MARKER = StringDecoder2.decode(new byte[]{}, 178);
    public static final String LOG_TAG = StringDecoder2.decode(new byte[]{}, 146);
    public static final String LOG_DIR_NAME = StringDecoder2.decode(new byte[]{}, 46);

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void write(String category, String content) {
        writeEntry(category, content);
    }

    /**
     * The class lock keeps appends from concurrent callers from interleaving within a line. The
     * file is created first, along with its parent directories if they are missing. Failures are
     * logged and swallowed, leaving hasLogs unchanged.
     */
    private synchronized static void writeEntry(String category, String content) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;

        String dateString = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, dateString);

        File file = new File(getLogDir(), fileName);
        try {
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    File parentFile = new File(file.getParentFile().getAbsolutePath());
                    parentFile.mkdirs();
                    file.createNewFile();
                }
            }

            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, 188), category);
            json.put(StringDecoder2.decode(new byte[]{}, 92), content);

            // Each record is one encrypted, Base64-encoded line, so readLogs can decode the file
            // line by line.
            byte[] data = EventStore.encrypt(json.toString());
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(Base64Codec.encode(data));
            bufferedWriter.newLine();

            hasLogs = true;

        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 225) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    /**
     * Returns the value just passed in, not the previous one.
     */
    public static boolean setUploading(boolean uploading) {
        LocalLogger.uploading = uploading;
        return uploading;
    }

    private static String getLogDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 111);
    }

    public static void setDebugEnabled(boolean debug) {
        debugEnabled = debug;
    }

    /**
     * While this file exists, uploadLogs refuses to start an upload.
     */
    public static boolean isMarkerAbsent() {
        File file = new File(AppContext.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, 39));
        return !file.exists();
    }

    public static boolean isUploadAllowed() {
        return !uploading && hasLogs;
    }

    public static void enqueueLog(String category, String content) {
        TaskExecutor.execute(new LogWriteTask(category, content));
    }

    /**
     * Both the check and the flag set happen under the class lock, so two callers cannot both
     * start a task. A null callback or a present marker leaves the flags untouched.
     */
    public synchronized static void uploadLogs(LogCallback callback) {
        if (isUploadAllowed()) {
            if (callback != null && isMarkerAbsent()) {
                uploading = true;
                TaskExecutor.execute(new LogCallbackTask(callback));
            }
        }
    }

    /**
     * When append is true, this creates the first file and removes the second if present; when
     * false, it does the reverse. A creation failure is logged, and the other file is then left as
     * it was.
     */
    public static void setMarker(boolean append) {
        File disabledFile = new File(AppContext.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, 14));
        File spareFile = new File(AppContext.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, 45));

        try {
            if (append) {
                disabledFile.createNewFile();
                if (spareFile.exists()) {
                    spareFile.delete();
                }
            } else {
                spareFile.createNewFile();
                if (disabledFile.exists()) {
                    disabledFile.delete();
                }
            }
        } catch (IOException e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 18) + append + StringDecoder2.decode(new byte[]{}, 86), e);
        }
    }

    /**
     * When checkDate is true, every regular file in the directory is deleted. When it is false,
     * the file whose name matches today's (compared case-insensitively) is kept and the rest are
     * deleted. Subdirectories stay, and hasLogs turns false only when the directory is left
     * completely empty.
     */
    public static synchronized void clearOldLogs(boolean checkDate) {
        try {
            File dir = new File(getLogDir());
            if (!dir.exists() || !dir.isDirectory()) {
                hasLogs = false;
                return;
            }

            String dateString = dateFormat.format(new Date());
            String fileName = String.format(fileNameFormat, dateString);
            File[] files = dir.listFiles();

            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile() && (checkDate || !files[i].getName().equalsIgnoreCase(fileName))) {
                    files[i].delete();
                }
            }

            if (dir.listFiles().length == 0) {
                hasLogs = false;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 9) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when today's file does not exist, otherwise its decoded entries. A line that
     * fails to decode or parse ends reading, keeping the entries read before it.
     */
    public static synchronized List<JSONObject> readLogs() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        String dateString = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, dateString);
        File file = new File(getLogDir(), fileName);

        if (!file.exists()) {
            return null;
        }

        List<JSONObject> jsonObjectList = new ArrayList<JSONObject>();
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String json = EventStore.decrypt(Base64Codec.decode(line));
                JSONObject jsonObject = new JSONObject(json);
                jsonObjectList.add(jsonObject);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 82) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }

        // Keeps only the newest 100 entries: for example, 130 lines yield entries 30 through 129.
        if (jsonObjectList.size() > 100) {
            jsonObjectList = jsonObjectList.subList(jsonObjectList.size() - 100, jsonObjectList.size());
        }

        if (jsonObjectList.size() > 0) {
            hasLogs = true;
        }
        return jsonObjectList;
    }
}
