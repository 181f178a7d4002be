package app.update;

/**
 * The node under which a syntax tree node is built; handed to AbstractNode.
 */
public interface ParentNode {
}
