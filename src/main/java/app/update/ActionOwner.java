package app.update;

/** The owner of a dialog whose default action a RunActionListener runs. */
interface ActionOwner {
}
