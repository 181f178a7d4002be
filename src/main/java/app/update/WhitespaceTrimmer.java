/*
 * Trims whitespace in a DOM tree in place once handed to visitNode: text children of the document,
 * elements and entity references are trimmed and removed if nothing remains, and other children
 * are visited recursively. Text, CDATA, comments and processing instructions passed in directly
 * are left unchanged.
 */
package app.update;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class WhitespaceTrimmer extends NodeVisitor2 {
	@Override
	public void visitDocument(Node document) {
		NodeList children = document.getChildNodes();
		// Walks backwards because removeChild shifts the live NodeList; a forward loop would skip
		// the sibling after each removed node.
		for (int i = children.getLength() - 1; i >= 0; i--) {
			Node child = children.item(i);
			short nodeType = child.getNodeType();
			if (nodeType == Node.TEXT_NODE) {
				Text textNode = (Text) child;
				// trim only cuts the ends, so "  a b \n" becomes "a b" with the inner space kept.
				String data = textNode.getData().trim();
				// make sure to remove empty text nodes
				if (data.length() == 0)
					document.removeChild(child);
				else
					textNode.setData(data);
			} else {
				visitNode(child);
			}
		}
	}

	@Override
	public void visitDocumentType(Node documentType) {
		// do nothing
	}

	@Override
	public void visitElement(Node element) {
		NodeList children = element.getChildNodes();
		if (children == null)
			return;

		for (int i = children.getLength() - 1; i >= 0; i--) {
			Node child = children.item(i);
			short nodeType = child.getNodeType();
			if (nodeType == Node.TEXT_NODE) {
				Text textNode = (Text) child;
				String data = textNode.getData().trim();
				// make sure to remove empty text nodes
				if (data.length() == 0)
					element.removeChild(child);
				else
					textNode.setData(data);
			} else {
				visitNode(child);
			}
		}
	}

	@Override
	public void visitEntityReference(Node entityReference) {
		// When enabled is false, entity reference content is left untouched.
		if(!enabled) return;
		NodeList children = entityReference.getChildNodes();
		if (children == null)
			return;
		for (int i = children.getLength() - 1; i >= 0; i--) {
			// DOM marks entity reference content read-only, so removeChild or setData may throw;
			// the catch prints it and continues with the next child.
			try {
				Node child = children.item(i);
				short nodeType = child.getNodeType();
				if (nodeType == Node.TEXT_NODE) {
					Text textNode = (Text) child;
					String data = textNode.getData().trim();
					// make sure to remove empty text nodes
					if (data.length() == 0)
						entityReference.removeChild(child);
					else
						textNode.setData(data);
				} else {
					visitNode(child);
				}
			}catch(Throwable t){
				t.printStackTrace();
			}
		}
	}

	@Override
	public void visitCdataSection(Node cdata) {
		// do nothing
	}

	@Override
	public void visitText(Node text) {
		// do nothing
	}

	@Override
	public void visitProcessingInstruction(Node pi) {
		// do nothing
	}

	@Override
	public void visitComment(Node comment) {
		// do nothing
	}

}
