/*
 * Tree node whose accept calls the visitor's overload for this type and returns that call's
 * result.
 */
package app.update;

public class VisitableNode4 extends AbstractNode {

  public VisitableNode4(int token) {
    super(token);
  }

  public VisitableNode4(NodeContext ctx, int type) {
    super(ctx, type);
  }

  @Override
  public Object accept(NodeVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }

}
