package app.update;

/**
 * Receives the output of a started process line by line: its standard output and its error
 * output.
 */
public interface ProcessOutputListener {

    void onOutput(String line);

    void onError(String line);
}
