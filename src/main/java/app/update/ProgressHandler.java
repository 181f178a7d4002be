package app.update;

/**
 * The owner of a progress chain that the mains start: complete() enters the first step.
 */
public interface ProgressHandler extends ComponentOwner {

    void complete();
}
