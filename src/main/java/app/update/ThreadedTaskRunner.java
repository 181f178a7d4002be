/*
 * Runs the runner's task on a new RunnerThread on each start call.
 */
package app.update;

public class ThreadedTaskRunner extends TaskRunner {

    @Override
    public void start() {
        new RunnerThread(this).start();
    }
}
