package app.update;

/**
 * Visits the syntax tree nodes; each node calls the method for its own class.
 */
public interface NodeVisitor {

    Object visit(ActionPanelItem node, Object data);

    Object visit(AstNode node, Object data);

    Object visit(Element node, Object data);

    Object visit(ListOption node, Object data);

    Object visit(LiteralNode node, Object data);

    Object visit(ValueNode node, Object data);

    Object visit(ValueNode2 node, Object data);

    Object visit(ValueNode4 node, Object data);

    Object visit(ValueNode5 node, Object data);

    Object visit(VisitableExpression node, Object data);

    Object visit(VisitableNode node, Object data);

    Object visit(VisitableNode2 node, Object data);

    Object visit(VisitableNode3 node, Object data);

    Object visit(VisitableNode4 node, Object data);

    Object visit(VisitableNode5 node, Object data);

    Object visit(VisitableValue node, Object data);

    Object visitValueNode(ValueNode3 node, Object data);
}
