/*
 * Abstract base that only passes its DOM node up to NodeWrapper.
 */
package app.update;

import org.w3c.dom.Node;

public abstract class NodeBackedElement extends NodeWrapper {

	protected NodeBackedElement(Node topNode) {
		super(topNode);
	}

}
