/*
 * Appends serialized trace log batches to a configured file and rotates it once per day. init
 * opens the file in append mode and seeds the shared RollingControl with the file's last-modified
 * time, so a file left from an earlier day is rotated on the first write. Each write asks the
 * control whether the day changed; if it did, the writer is closed, the file is renamed with
 * yesterday's date suffix, and a fresh file is opened at the original path. Each batch is then
 * written as one line and flushed.
 */
package com.baidu.unbiz.monitor.serializer.writer;

import com.baidu.unbiz.monitor.common.Constants;
import com.baidu.unbiz.monitor.config.ConfigIniter;
import com.baidu.unbiz.monitor.config.ConfigKey;
import com.baidu.unbiz.monitor.config.MonitorConfig;
import com.baidu.unbiz.monitor.serializer.LogSerializer;
import com.baidu.unbiz.monitor.serializer.TraceLogNode;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class RollingLogWriter implements LogWriter, ConfigIniter {

    private static final Logger LOGGER = Logger.getLogger(RollingLogWriter.class);

    private String logWriteFile;

    private static final int BUFFER_SIZE=32*1024;

    /**
     * The quoted dot is literal, so the rotated file is the configured path, a dot, then the date,
     * as in path.yyyy-MM-dd.
     */
    private String datePattern = "'.'yyyy-MM-dd";

    private BufferedWriter logWriter = null;

    private RollingControl rollingControl = null;

    private static RollingLogWriter instance;

    private RollingLogWriter(){}

    public static RollingLogWriter getInstance() {
        if (null == instance) {
            synchronized ( RollingLogWriter.class ) {
                if (instance == null) {
                    instance = new RollingLogWriter();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(MonitorConfig monitorConfig) {
        this.logWriteFile = monitorConfig.get(ConfigKey.LOG_SAVE_FILE);

        this.openOrCreateWriter();

        File file = new File(this.logWriteFile);
        if (null != file && file.exists()) {
            long lastModified = file.lastModified();
            Calendar lastModifiedCalendar = Calendar.getInstance();
            lastModifiedCalendar.setTimeInMillis(lastModified);
            // RollingControl.create keeps any instance it already holds, so this seed applies only
            // on first creation or after reset.
            this.rollingControl = RollingControl.create(lastModifiedCalendar.getTime());
        } else {
            this.rollingControl = RollingControl.create(new Date());
        }
    }

    public void write(List<TraceLogNode> traceLogNodeList) {
        if (null == traceLogNodeList || traceLogNodeList.size() <= 0) {
            return;
        }

        // logWriter is null before init, after close, or when opening the file failed; the batch
        // is then dropped.
        if(null == this.logWriter) {
            RollingLogWriter.LOGGER.info("RollingLogWriter.logWriter is null");
            return;
        } else {
            if (this.rollingControl.needChangeDate()) {
                // Closing flushes and releases the file before the rename, and reopening
                // afterwards starts a new file at the original path.
                this.close();

                this.rollCurrentToYesterdayLog();

                this.openOrCreateWriter();
            }
        }

        try {
            String logData = LogSerializer.serialize2String(traceLogNodeList);

            this.writeLog(logData);
        } catch (Exception e) {
            RollingLogWriter.LOGGER.error("RollingLogWriter writeLog has error:", e);
        }
    }

    public void close() {
        // Flush and close are tried separately, so a failed flush still lets the stream close;
        // logWriter is nulled either way, which makes a second close do nothing.
        if (this.logWriter != null) {
            try {
                this.logWriter.flush();
            } catch (IOException e) {
                RollingLogWriter.LOGGER.error("Writer flush failed,", e);
            }
            try {
                this.logWriter.close();
            } catch (IOException e) {
                RollingLogWriter.LOGGER.error("Writer close failed,", e);
            } finally {
                this.logWriter = null;
            }
        }
    }

    private void openOrCreateWriter() {
        try {
            File file = new File(this.logWriteFile);

            File parentFile = file.getParentFile();

            // a bare file name has no parent directory to create
            if (parentFile != null && (!parentFile.exists() || !parentFile.isDirectory())) {
                parentFile.mkdirs();
            }

            // Append mode keeps existing content, so a restart or a failed rename continues the
            // same file. On failure logWriter keeps its previous value, which is null after close.
            FileOutputStream fos = new FileOutputStream(file, true);
            OutputStreamWriter out = new OutputStreamWriter(fos, Constants.CHARSET);
            this.logWriter = new BufferedWriter(out, BUFFER_SIZE);
        } catch (Exception e) {
            RollingLogWriter.LOGGER.error(String.format("openOrCreateWriter[%s] failed", logWriteFile), e);
        }
    }

    private void rollCurrentToYesterdayLog() {
        File oldFile = new File(this.logWriteFile);

        // Yesterday comes from the current time, not the tracked date, so it names the day before
        // the roll.
        Date yesterday = this.rollingControl.addDaysToDate(new Date(), -1);

        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        String yesterdayLog = this.logWriteFile + sdf.format(yesterday);

        File yesterdayFile = new File(yesterdayLog);
        // An existing file for yesterday is deleted first, with up to three tries 10 ms apart, so
        // the rename has a free target.
        if (yesterdayFile.exists()) {
            try {
                for (int i = 0; i< 3; i++) {
                    boolean del = yesterdayFile.delete();
                    if (del) {
                        break;
                    }
                    RollingLogWriter.LOGGER.error("delete failed,"+i);
                    Thread.sleep(10);
                }
            } catch (Exception e1) {
                RollingLogWriter.LOGGER.error("delete Yesterday log failed", e1);
            }
        }

        try {
            // The rename is likewise tried three times; if every try fails, the reopen appends to
            // the unrenamed file.
            for (int i = 0; i < 3; i++) {
                boolean rn = oldFile.renameTo(yesterdayFile);
                if (rn) {
                    break;
                }
                RollingLogWriter.LOGGER.error("rename failed,"+i);
                Thread.sleep(10);
            }
        } catch (Exception e1) {
            RollingLogWriter.LOGGER.error("renameTo Current log failed", e1);
        }
    }

    private void writeLog(String log) {
        try {
            this.logWriter.write(log);
            this.logWriter.newLine();
            this.logWriter.flush();
        } catch (FileNotFoundException e) {
            this.openOrCreateWriter();

            try {
                this.logWriter.write(log);
                this.logWriter.newLine();
                this.logWriter.flush();
            } catch (IOException e1) {
                RollingLogWriter.LOGGER.error("", e1);
            }
        } catch (Exception ex) {
            RollingLogWriter.LOGGER.error("", ex);
        }
    }
}
