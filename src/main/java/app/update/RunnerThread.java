/*
 * Thread body for ThreadedTaskRunner: it runs the runner's task between beforeRun and afterRun,
 * logging any exception the task throws so afterRun still runs. While it runs, both flags of the
 * thread state are switched off under its lock.
 */
package app.update;

class RunnerThread extends Thread {
    final ThreadedTaskRunner runner;

    RunnerThread(ThreadedTaskRunner taskrunner) {
        runner = taskrunner;
    }

    @Override
    public void run() {
        boolean savedPrimary = false;
        boolean savedSecondary = false;
        ThreadState threadState = ThreadStateHolder.get();
        try {
            // turn both flags off while the task runs, restore them afterwards
            if (threadState != null) {
                threadState.lock();
                savedPrimary = threadState.isPrimaryEnabled();
                threadState.setPrimaryEnabled(false);
                savedSecondary = threadState.isSecondaryEnabled();
                threadState.setSecondaryEnabled(false);
            }
            runner.beforeRun();
            try {
                // Exceptions from the task, including an interrupted sleep, are logged here rather
                // than ending the thread before afterRun.
                Thread.sleep(1L);
                runner.getTask().execute();
            } catch (Exception exception) {
                Log.exception(exception);
            }
            runner.afterRun();
        } finally {
            if (threadState != null) {
                threadState.setSecondaryEnabled(savedSecondary);
                threadState.setPrimaryEnabled(savedPrimary);
                threadState.unlock();
            }
        }
    }
}
