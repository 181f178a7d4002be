package app.update;

import java.io.Serializable;

/**
 * Serializable so a task can be shipped to another process and run there with invoke().
 */
interface Task extends Serializable {

	Serializable invoke();
}
