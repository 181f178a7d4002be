/*
 * Demo task that marks itself cancellable and reports start, then steps its value from 0 to 100
 * with 10 ms pauses before reporting finish.
 */
package app.update;

class DemoTask extends ProgressTask {
    public void execute() {
        setCancellable(true);
        fireStarted();
        for (int i = 0; i <= 100; i++) {
            setValue(i);
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        fireFinished();
    }

    public void cancel() {
        Log.setDebug(true);
        Log.log("CCCCCCCCCCC");
        fireAborted();
    }
}
