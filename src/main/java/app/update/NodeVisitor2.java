/*
 * Dispatches a DOM node to one abstract visit method per node type, and subclasses decide whether
 * to recurse. A null node is ignored, and types without a case here are only printed to standard
 * output.
 */
package app.update;

import org.w3c.dom.Node;

public abstract class NodeVisitor2 {

	public NodeVisitor2() {
	}

	/**
	 * Not read in this class; WhitespaceTrimmer checks it before touching entity reference
	 * children.
	 */
	protected boolean enabled = true;


	public void visitNode(Node node) {
		if (node == null)
			return;

		short type = node.getNodeType();
		switch (type) {
		case Node.ELEMENT_NODE:
			visitElement(node);
			break;
		case Node.TEXT_NODE:
			visitText(node);
			break;
		case Node.ENTITY_REFERENCE_NODE:
			visitEntityReference(node);
			break;
		case Node.CDATA_SECTION_NODE:
			visitCdataSection(node);
			break;
		case Node.PROCESSING_INSTRUCTION_NODE:
			visitProcessingInstruction(node);
			break;
		case Node.COMMENT_NODE:
			visitComment(node);
			break;
		case Node.DOCUMENT_NODE:
			visitDocument(node);
			break;
		case Node.DOCUMENT_TYPE_NODE:
			visitDocumentType(node);
			break;
		// Reached by attribute, entity, notation and document fragment nodes, which have no visit
		// method.
		default:
			System.out.println("unhandle type of node: " + type);
			break;
		}
	}

	public abstract void visitDocument(Node document);

	public abstract void visitDocumentType(Node documentType);

	public abstract void visitElement(Node element);

	public abstract void visitEntityReference(Node entityReference);

	public abstract void visitCdataSection(Node cdata);

	public abstract void visitText(Node text);

	public abstract void visitProcessingInstruction(Node pi);

	public abstract void visitComment(Node comment);
}
