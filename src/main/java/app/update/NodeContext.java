package app.update;

/**
 * What a syntax tree node is built in (the builder that creates it); handed to AbstractNode.
 */
public interface NodeContext {
}
