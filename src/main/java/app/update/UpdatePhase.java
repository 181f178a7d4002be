package app.update;

/**
 * The first line UpdateReporter logs for an update run, as its launcher gives it.
 */
public enum UpdatePhase {
    Yes, No
}
