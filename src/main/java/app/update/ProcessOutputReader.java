/*
 * Collects a child process's standard output and error as text. The thread wakes every poll
 * interval and appends whatever bytes each stream has ready to its buffer. It repeats until finish
 * clears the running flag, and finish then drains both streams once more. The getters return all
 * text gathered so far.
 */
package app.update;

import java.io.InputStream;

public class ProcessOutputReader extends Thread {
    
    private Process process;
    private InputStream stdout;
    private InputStream stderr;
    private StringBuffer stdoutBuffer = new StringBuffer();
    private StringBuffer stderrBuffer = new StringBuffer();
    
    private boolean running = true;
    /**
     * Milliseconds between polls; 50 unless changed with setPollInterval.
     */
    private int pollInterval = 50;
    
    public void setPollInterval(int interval) {
        this.pollInterval = interval;
    }
    
    public int getPollInterval() {
        return pollInterval;
    }
    
    public ProcessOutputReader(Process process) {
        this.process = process;
        this.stdout = process.getInputStream();
        this.stderr = process.getErrorStream();
    }
    
    @Override
    public void run() {
        while (running) {
            try {
                Thread.sleep(pollInterval);
                drain(stdout, stdoutBuffer);
                drain(stderr, stderrBuffer);
            } catch (Throwable ex) {       
                Log.debugException(ex);
            }
        }
    }
    
    /**
     * Reads only what available reports, so it does not wait for more; each chunk is decoded with
     * the platform default charset.
     */
    private void drain(InputStream input, StringBuffer buffer) throws Exception {
        int avail = input.available();
        if (avail > 0) {
            byte[] read = new byte[input.available()];
            input.read(read);
            String output = new String(read);
            buffer.append(output);
        }
    }
    
    public void finish() {
        running = false;
        
        try {
            drain(stdout, stdoutBuffer);
            drain(stderr, stderrBuffer);
        } catch (Exception ex) {
            Log.debugException(ex);
        }
    }

    public String getStdout() {
        return stdoutBuffer.toString();
    }

    public String getStderr() {
        return stderrBuffer.toString();
    }
}
