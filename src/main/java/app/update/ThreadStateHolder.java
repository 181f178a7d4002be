package app.update;

/** Holds the one ThreadState that the task runner threads share. */
class ThreadStateHolder {
    private static final ThreadState STATE = new ThreadState();

    static ThreadState get() {
        return STATE;
    }
}
